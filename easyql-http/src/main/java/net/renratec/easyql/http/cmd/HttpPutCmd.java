/*
 * Runs one HTTP PUT described by a command mapper and stores the reply in the shared context. It
 * validates the mapper's checks, builds the URL with its parameters, sets JSON default headers and
 * then the mapper's own headers, and attaches a body. It sends the request on the connection's
 * client and accepts only status 200. It reads the body as text, always closes the response and
 * releases the connection, and stores the body, converted to a map, under the mapper's name.
 */
package net.renratec.easyql.http.cmd;

import java.io.IOException;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.http.HttpClientConnection;
import net.renratec.easyql.http.HttpCmd;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http PUT 命令
 */
public class HttpPutCmd extends AbstractHttpClientCmd implements HttpCmd {
    /**
     * LOG
     */
    private final static Logger log = LoggerFactory.getLogger(HttpPutCmd.class);

    /**
     * 构建Http PUT命令
     *
     * @param httpClientConnector
     *            目标Http访问组件
     */
    public HttpPutCmd(HttpClientConnection httpClientConnector) {
        // Hands the connection to the base class, whose getHttpClient() later supplies both the
        // request config and the client that sends the request.
        super(httpClientConnector);
    }

    /**
     * @see net.renratec.easyql.http.HttpCmd#execute(net.renratec.easyql.mapping.bean.HttpCommandMapper,
     *      net.renratec.easyql.QlContext)
     */
    @Override
    public void execute(HttpCommandMapper mode, QlContext qlContext) {
        // 执行时间
        long timeStart = System.currentTimeMillis();

        // 校验
        this.validCheck(mode.getCheckDefs(), qlContext);

        // 处理请求地址
        String target = this.wrapURLParams(mode, qlContext);

        // Logs the mapper's raw target, not the URL with parameters built by wrapURLParams.
        if (log.isDebugEnabled()) {
            log.debug("Http PUT 请求：{}", mode.getTarget());
        }

        /** 构建PUT请求 */
        HttpPut httpPut = new HttpPut(target);
        // Applies the connection's shared request configuration to this single request.
        httpPut.setConfig(getHttpClient().getConfig());

        // 请求返回
        CloseableHttpResponse response = null;
        // Starts empty; any path that leaves the try normally overwrites it, and failures throw
        // before the result is stored.
        String responseBody = "";
        try {
            // 数据发送格式
            httpPut.addHeader("Content-type", "application/json;charset=UTF-8");
            httpPut.setHeader("Accept", "application/json");

            // Mapper-defined headers are applied after the JSON defaults and are resolved against
            // the context.
            this.setHeaders(httpPut, mode.getHeaders(), qlContext);

            // 构建参数
            buildBodyParam(httpPut, mode.getArgs(), qlContext);

            // 字符串类型的参数
            if (StringKit.isNotBlank(mode.getArgString())) {
                // A non-blank raw argument string replaces any entity already set on the request,
                // so it takes precedence over the mapped args.
                httpPut.setEntity(new StringEntity(mode.getArgString(), Consts.UTF_8));
            }

            // 获取到服务器响应
            response = getHttpClient().getConnection().execute(httpPut);

            // Http响应码
            int status = response.getStatusLine().getStatusCode();

            if (log.isDebugEnabled()) {
                log.debug("Http PUT 响应码为：{}", status);
            }

            // 请求不成功
            if (HttpStatus.SC_OK != status) {
                log.error("Http PUT 请求出错: {}, 原因：{}", status, response.getStatusLine().getReasonPhrase());
                throw new CheckException("Http PUT 请求出错, 状态码：" + status + ", 原因：" + response.getStatusLine());
            }

            // 响应体
            HttpEntity httpEntity = response.getEntity();
            // With no charset given, EntityUtils uses the charset from the entity's content type,
            // or falls back to ISO-8859-1.
            responseBody = EntityUtils.toString(httpEntity);
            if (log.isDebugEnabled()) {
                log.debug("Http PUT 响应内容为：{}", responseBody);
            }
        }
        catch (final IOException e) {
            // 异常
            log.error("Http PUT 请求异常", e);
            // Wraps the I/O failure with the expanded target URL so the caller can see which
            // address failed.
            throw new EasyQlException("连接:" + target + "失败，异常：" + e.getMessage(), e);
        }
        finally {
            // Closing the response first and then releasing the request frees the connection on
            // success and on both error paths.
            if (null != response) {
                try {
                    response.close();
                }
                catch (final IOException e) {
                    log.warn("关闭请求流出错", e);
                }
            }

            if (null != httpPut) {
                httpPut.releaseConnection();
            }

        }

        // The elapsed time also covers validation and header building, not only the network call.
        if (log.isDebugEnabled()) {
            log.debug("Http PUT 耗时：{}", (System.currentTimeMillis() - timeStart));
        }

        // 添加结果集
        qlContext.setResult(mode.getName(), JsonKit.toMap2(responseBody));
    }
}
