/*
 * Wraps the rest of the filter chain and turns an EasyQlException escaping it into a JSON error
 * body. Other exceptions pass through unchanged.
 */
package net.renratec.easyql.springmvc;

import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.response.IResultDescribe;
import net.renratec.easyql.response.ResultDescribeKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * easyql api 的错误处理: a request the dispatcher refuses (unknown path, wrong method) gets the
 * JSON error answer, with code "404" for an unknown path and "500" otherwise.
 */
public class EasyQLServletFilter implements Filter {
    private final static Logger log = LoggerFactory.getLogger(EasyQLServletFilter.class);

    private final QlConfiguration qlConfiguration;

    public EasyQLServletFilter(QlConfiguration qlConfiguration) {
        this.qlConfiguration = qlConfiguration;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        try {
            chain.doFilter(request, response);
        } catch (EasyQlException e) {
            log.warn("请求被拒绝：{}", e.getMessage());
            // The success, code and message field names come from the configured result
            // description, so this body has the same shape as ordinary API answers.
            IResultDescribe resultDescribe = ResultDescribeKit.get(qlConfiguration, null);
            Map<String, Object> responseMap = Utils.newMap();
            responseMap.put(resultDescribe.getResultBooleanName(), false);
            // A NotFoundException answers "404", and any other EasyQlException gets the default
            // error code. The code goes only in the body; the HTTP status is not set here.
            responseMap.put(resultDescribe.getResultCodeName(), e instanceof NotFoundException ? "404" : IResultDescribe.DEFAULT_ERROR_CODE);
            responseMap.put(resultDescribe.getResultDescriptionName(), e.getMessage());
            // The encoding must be set before getWriter, since the writer's charset is fixed when
            // it is first obtained.
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/json");
            response.getWriter().write(JsonKit.toJson(responseMap));
        }
    }
}
