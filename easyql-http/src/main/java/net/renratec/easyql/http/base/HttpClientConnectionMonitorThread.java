package net.renratec.easyql.http.base;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.HttpClientConnectionManager;

/**
 * 连接池监控线程: closes expired connections and those idle for 30 seconds, every 5 seconds. A
 * daemon thread, so it does not keep the JVM alive.
 */
public class HttpClientConnectionMonitorThread extends Thread
{
    private final HttpClientConnectionManager connectionManager;

    public HttpClientConnectionMonitorThread(HttpClientConnectionManager connectionManager)
    {
        super("easyql-http-connection-monitor");
        this.connectionManager = connectionManager;
        setDaemon(true);
    }

    @Override
    public void run()
    {
        try
        {
            while (!isInterrupted())
            {
                TimeUnit.SECONDS.sleep(5);
                connectionManager.closeExpiredConnections();
                connectionManager.closeIdleConnections(30, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e)
        {
            interrupt();
        }
    }
}
