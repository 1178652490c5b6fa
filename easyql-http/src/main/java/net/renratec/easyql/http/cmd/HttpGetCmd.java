/*
 * Performs an HTTP GET for a mapper and puts the parsed reply into the context. Guard checks run
 * first, then the URL is built from context values. The request carries the connection's default
 * timeouts, JSON headers and any mapped headers, and goes through a client over the shared pool. A
 * status other than 200 aborts with CheckException, and I/O failures become EasyQlException.
 * Cleanup in finally returns the connection to the pool either way.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP GET方法
 */
public class HttpGetCmd extends AbstractHttpClientCmd implements HttpCmd
{

    private static final Logger log = LoggerFactory.getLogger(HttpGetCmd.class);

    public HttpGetCmd(HttpClientConnection httpClientConnector)
    {
        super(httpClientConnector);
    }

    @Override
    public void execute(HttpCommandMapper mode, QlContext qlContext)
    {
        long timeStart = System.currentTimeMillis();

        // A failing guard throws here, before the URL is built or anything is sent.
        validCheck(mode.getCheckDefs(), qlContext);

        String target = wrapURLParams(mode, qlContext);

        if (log.isDebugEnabled())
        {
            log.debug("Http GET 请求：{}", mode.getTarget());
        }

        HttpGet httpGet = new HttpGet(target);
        httpGet.setConfig(this.getHttpClient().getConfig());

        CloseableHttpResponse response = null;
        String responseBody = "";

        try
        {
            // These defaults go on first so that mapped headers with the same name, set later by
            // setHeader, replace them.
            httpGet.addHeader("Content-type", "application/json;charset=UTF-8");
            httpGet.setHeader("Accept", "application/json");

            setHeaders(httpGet, mode.getHeaders(), qlContext);

            response = this.getHttpClient().getConnection().execute(httpGet);

            int status = response.getStatusLine().getStatusCode();

            if (log.isDebugEnabled())
            {
                log.debug("Http GET 响应码为：{}", status);
            }

            // Only exactly 200 succeeds. The CheckException thrown here bypasses the IOException
            // catch but still passes through finally.
            if (HttpStatus.SC_OK != status)
            {
                log.error("Http GET 请求出错: {}, 原因：{}", status, response.getStatusLine().getReasonPhrase());
                throw new CheckException("Http GET请求出错, 状态码：" + status + ", 原因：" + response.getStatusLine());
            }

            HttpEntity httpEntity = response.getEntity();

            responseBody = EntityUtils.toString(httpEntity);

            if (log.isDebugEnabled())
            {
                log.debug("Http GET 响应内容为：{}", responseBody);
            }

        } catch (IOException e)
        {
            log.error("Http GET 请求异常", e);
            throw new EasyQlException("连接:" + target + "失败，异常：" + e.getMessage(), e);
        } finally
        {
            // The response is closed only if execute returned one; releaseConnection then hands
            // the connection back to the pool.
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

            if (null != httpGet)
            {
                httpGet.releaseConnection();
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("Http POST 耗时：{}", System.currentTimeMillis() - timeStart);
        }

        // Reached only after the body was read; the body is converted by JsonKit.toMap2 and stored
        // under the mapper's name.
        qlContext.setResult(mode.getName(), JsonKit.toMap2(responseBody));

    }
}
