/*
 * Sends an HTTP DELETE described by a mapper and stores the reply in the context. It runs the
 * guard checks, builds the URL from context values, and applies the connection's default timeouts,
 * the JSON headers and the mapped headers. It then executes through a client over the shared pool.
 * Only status 200 counts as success. After the body is read, the finally block releases the
 * response and the connection, and the parsed body is saved under the mapper's name.
 */
package net.renratec.easyql.http.cmd;

import java.io.IOException;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.http.HttpClientConnection;
import net.renratec.easyql.http.HttpCmd;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.bean.HttpCommandMapper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http Delete执行器
 */
public class HttpDeleteCmd extends AbstractHttpClientCmd implements HttpCmd
{

    private static final Logger log = LoggerFactory.getLogger(HttpDeleteCmd.class);

    public HttpDeleteCmd(HttpClientConnection httpClientConnector)
    {
        super(httpClientConnector);
    }

    @Override
    public void execute(HttpCommandMapper mode, QlContext qlContext)
    {
        long timeStart = System.currentTimeMillis();

        // Checks run before any network work, so a failing guard sends no request.
        validCheck(mode.getCheckDefs(), qlContext);

        String target = wrapURLParams(mode, qlContext);

        if (log.isDebugEnabled())
        {
            log.debug("Http DELETE 请求：{}", mode.getTarget());
        }

        HttpDelete httpDelete = new HttpDelete(target);
        httpDelete.setConfig(this.getHttpClient().getConfig());

        CloseableHttpResponse response = null;
        String responseBody = "";

        try
        {
            // Mapped headers are applied after these defaults, so a mapped Content-type or Accept
            // replaces them.
            httpDelete.addHeader("Content-type", "application/json;charset=UTF-8");
            httpDelete.setHeader("Accept", "application/json");

            setHeaders(httpDelete, mode.getHeaders(), qlContext);

            response = this.getHttpClient().getConnection().execute(httpDelete);

            int status = response.getStatusLine().getStatusCode();

            if (log.isDebugEnabled())
            {
                log.debug("Http DELETE 响应码为：{}", status);
            }

            // Any other code, 204 included, throws CheckException. It is not an IOException, so
            // the catch does not take it, but the finally cleanup still runs.
            if (HttpStatus.SC_OK != status)
            {
                log.error("Http DELETE 请求出错: {}, 原因：{}", status, response.getStatusLine().getReasonPhrase());
                throw new CheckException("Http DELETE请求出错, 状态码：" + status + ", 原因：" + response.getStatusLine());
            }

            HttpEntity httpEntity = response.getEntity();

            responseBody = EntityUtils.toString(httpEntity);

            if (log.isDebugEnabled())
            {
                log.debug("Http DElETE 响应内容为：{}", responseBody);
            }

        } catch (IOException e)
        {
            log.error("Http DELETE 请求异常", e);
            throw new EasyQlException("连接:" + target + "失败，异常：" + e.getMessage(), e);
        } finally
        {
            // Closing the response and then releasing the request returns the connection to the
            // shared pool, whether the call succeeded or threw.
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

            if (null != httpDelete)
            {
                httpDelete.releaseConnection();
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("Http POST 耗时：{}", System.currentTimeMillis() - timeStart);
        }

        qlContext.setResult(mode.getName(), JsonKit.toMap2(responseBody));
    }
}
