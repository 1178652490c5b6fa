package net.renratec.easyql.interceptor;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.renratec.easyql.QlContext;

/**
 * 接口处理拦截器
 * 通过实现该接口，可以设置请求和结果的拦截器，可以在数据库sql执行之前，与执行完后对请求和sql结果进行处理
 **/
public interface APIInterceptor {

    /**
     * 前置处理
     *
     * @param request 请求
     * @param response 返回结果
     * @param qlContext 上下文请求参数
     * @return 是否继续处理
     * @throws IOException e
     */
    boolean preHandler(HttpServletRequest request, HttpServletResponse response, QlContext qlContext) throws IOException;

    /**
     * 后置处理方法
     *
     * @param request 请求参数
     * @param response 返回的结果
     * @param qlContext 上下文参数
     * @throws IOException E
     */
    void postHandler(HttpServletRequest request, HttpServletResponse response, QlContext qlContext) throws IOException;

}
