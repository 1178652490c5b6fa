package net.renratec.easyql.http.base;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * 请求重试: HttpClient's own rules, up to 3 retries, and a request that was already sent is not
 * sent again.
 */
public class QlHttpRequestRetryHandler extends DefaultHttpRequestRetryHandler
{
    public QlHttpRequestRetryHandler()
    {
        super(3, false);
    }
}
