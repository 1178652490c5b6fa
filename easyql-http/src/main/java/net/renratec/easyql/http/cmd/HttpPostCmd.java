/*
 * Sends an HTTP POST for a mapper and stores the reply in the context. After the guard checks and
 * URL substitution, it uses timeouts taken from the mapper itself. It sets the JSON headers and
 * mapped headers, then builds a body from the mapped arguments or a raw argument string. Only
 * status 200 is accepted; the body is read, the connection is released in finally, and the parsed
 * result is saved under the mapper's name.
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
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP POST方法
 */
public class HttpPostCmd extends AbstractHttpClientCmd implements HttpCmd
{

    private static final Logger log = LoggerFactory.getLogger(HttpPostCmd.class);

    public HttpPostCmd(HttpClientConnection httpClientConnector)
    {
        super(httpClientConnector);
    }

    @Override
    public void execute(HttpCommandMapper mode, QlContext qlContext)
    {
        long timeStart = System.currentTimeMillis();

        // Guards are evaluated first, so a failing check sends no request.
        validCheck(mode.getCheckDefs(), qlContext);

        String target = wrapURLParams(mode, qlContext);

        if (log.isDebugEnabled())
        {
            log.debug("Http POST 请求：{}", mode.getTarget());
        }

        HttpPost httpPost = new HttpPost(target);
        // Unlike GET and DELETE, these limits come from the mapper rather than from
        // HttpClientConnection.getConfig, so each POST mapping sets its own connect, socket and
        // pool-wait timeouts.
        RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(mode.getConnectionRequestTimeout())
                .setConnectTimeout(mode.getConnectTimeout())
                .setSocketTimeout(mode.getSocketTimeout()).build();
        httpPost.setConfig(requestConfig);

        CloseableHttpResponse response = null;
        String responseBody = "";

        try
        {
            // Mapped headers are set afterwards and replace these defaults when the names match.
            httpPost.addHeader("Content-type", "application/json;charset=UTF-8");
            httpPost.setHeader("Accept", "application/json");

            setHeaders(httpPost, mode.getHeaders(), qlContext);

            // The argument list is serialized first; a non-blank argString then replaces that
            // entity, so the raw string wins when both are present.
            buildBodyParam(httpPost, mode.getArgs(), qlContext);

            if (StringKit.isNotBlank(mode.getArgString()))
            {
                httpPost.setEntity(new StringEntity(mode.getArgString(), Consts.UTF_8));
            }

            response = this.getHttpClient().getConnection().execute(httpPost);

            int status = response.getStatusLine().getStatusCode();

            if (log.isDebugEnabled())
            {
                log.debug("Http POST 响应码为：{}", status);
            }

            // Any code other than 200, including 201, throws CheckException. The IOException catch
            // does not take it, but finally still cleans up.
            if (HttpStatus.SC_OK != status)
            {
                log.error("Http POST请求出错: {}, 原因：{}", status, response.getStatusLine());
                throw new CheckException("Http POST请求出错, 状态码：" + status + ", 原因：" + response.getStatusLine());
            }

            HttpEntity httpEntity = response.getEntity();

            responseBody = EntityUtils.toString(httpEntity);

            if (log.isDebugEnabled())
            {
                log.debug("Http POST 响应内容为：{}", responseBody);
            }

        } catch (IOException e)
        {
            log.error("Http POST请求异常", e);
            throw new EasyQlException("连接:" + target + "失败，异常：" + e.getMessage(), e);
        } finally
        {
            // Closing the response and releasing the request returns the connection to the shared
            // pool on success and on failure.
            if (null != response)
            {
                try
                {
                    response.close();
                } catch (IOException e)
                {
                    log.warn("关闭请求流出错", e);
                }
            }

            if (null != httpPost)
            {
                httpPost.releaseConnection();
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("Http POST 耗时：{}", System.currentTimeMillis() - timeStart);
        }

        // Runs only when the request succeeded; the body is converted by JsonKit.toMap2 and stored
        // under the mapper's name.
        qlContext.setResult(mode.getName(), JsonKit.toMap2(responseBody));
    }
}
