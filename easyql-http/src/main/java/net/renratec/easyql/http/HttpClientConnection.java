/*
 * Sets up a pooled Apache HttpClient stack for the HTTP commands. init registers plain http and
 * default-TLS https socket factories, then builds a PoolingHttpClientConnectionManager sized by
 * maxConnection and maxPerRoute, with a default socket read timeout. It also starts a monitor
 * thread bound to that pool. getConnection wraps the shared pool in a client that carries the
 * request timeouts from getConfig and a retry handler. The setters only store values: pool sizes
 * and soTimeout take effect when init runs again, while the three request timeouts are read on
 * each getConfig call.
 */
package net.renratec.easyql.http;

import javax.net.ssl.SSLContext;

import net.renratec.easyql.http.base.HttpClientConnectionMonitorThread;
import net.renratec.easyql.http.base.QlHttpRequestRetryHandler;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HttpClient连接管理类
 *
 */
public class HttpClientConnection {

    private static final Logger log = LoggerFactory.getLogger(HttpClientConnection.class);

    /**
     * Timeouts are in milliseconds, the unit RequestConfig and SocketConfig take; the pool default
     * allows 500 connections across all routes.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    public static final int DEFAULT_READ_TIMEOUT = 10000;
    public static final int DEFAULT_CONNECTION_REQUEST_TIMEOUT = 5000;
    public static final int DEFAULT_MAX_CONNECTION = 500;

    // 客户端总并行链接最大数
    private Integer maxConnection = DEFAULT_MAX_CONNECTION;

    // 客户端每个路由的最大并发数
    private Integer maxPerRoute = 20;

    // 指客户端和服务器建立连接的timeout
    private Integer connectTimeout = DEFAULT_CONNECT_TIMEOUT;

    // 请求获取数据的timeout
    private Integer readTimeout = DEFAULT_READ_TIMEOUT;

    //指从连接池获取连接的timeout
    private Integer connectionRequestTimeout = DEFAULT_CONNECTION_REQUEST_TIMEOUT;

    //Socket层次
    private Integer soTimeout = DEFAULT_READ_TIMEOUT;

    /**
     * Replaced on each init; every client built by getConnection borrows from the current
     * instance, so its limits are shared by all of them.
     */
    private PoolingHttpClientConnectionManager connectionManager;

    private HttpClientConnectionMonitorThread monitorThread;

    /**
     * Calling init here means a new object already has a live pool and a running monitor thread
     * built from the default field values.
     */
    public HttpClientConnection() {
        this.init();
    }

    /**
     * 获取客户端连接(重试)
     *
     * @return 链接
     */
    public CloseableHttpClient getConnection() {
        // A new client object is built on every call, but it borrows connections from the shared
        // pool; the config set here is only a default, which a request's own setConfig overrides.
        return HttpClients.custom().setConnectionManager(this.connectionManager)
                .setDefaultRequestConfig(getConfig())
                .setRetryHandler(new QlHttpRequestRetryHandler())
                .build();
    }

    /**
     * httpclient的简单封装
     */
    public void init() {
        // 再次初始化时，先关闭原连接池和它的监控线程
        if (null != this.connectionManager) {
            // Stopping the old monitor and shutting down the old pool before building a new one
            // keeps a re-init from leaving the previous thread and connections alive.
            this.monitorThread.interrupt();
            this.connectionManager.shutdown();
        }
        RegistryBuilder<ConnectionSocketFactory> registryBuilder = RegistryBuilder.create();
        ConnectionSocketFactory plainSf = new PlainConnectionSocketFactory();
        registryBuilder.register("http", plainSf);
        //使用系统默认的信任证书和主机名校验
        try {
            // createDefault uses the JVM's default trust material; a failure is logged and
            // rethrown unchecked, ending init before a new pool is created.
            SSLContext sslContext = SSLContexts.createDefault();
            registryBuilder.register("https", new SSLConnectionSocketFactory(sslContext));
        } catch (Exception e) {
            log.error("初始化httpClient出错", e);
            throw new RuntimeException("HttpClient初始化异常" + e.getMessage());
        }

        Registry<ConnectionSocketFactory> registry = registryBuilder.build();

        // 设置连接池
        this.connectionManager = new PoolingHttpClientConnectionManager(registry);

        // 设置连接池大小
        this.connectionManager.setMaxTotal(this.maxConnection);
        // With the defaults, at most 20 connections go to one route at once, while up to 500 can
        // be open across all routes.
        this.connectionManager.setDefaultMaxPerRoute(this.maxPerRoute);

        SocketConfig defaultSocketConfig = SocketConfig.custom().setSoTimeout(soTimeout).build();
        this.connectionManager.setDefaultSocketConfig(defaultSocketConfig);

        // 开启监控线程,对异常和空闲线程进行关闭
        this.monitorThread = new HttpClientConnectionMonitorThread(this.connectionManager);
        this.monitorThread.start();
    }


    /**
     * 获取http请求超时时间配置
     *
     * @return 请求配置
     */
    public RequestConfig getConfig() {
        // Built fresh on each call, so the three timeout setters affect the next caller without
        // re-running init.
        return RequestConfig.custom().setConnectTimeout(this.connectTimeout).setSocketTimeout(this.readTimeout)
                .setConnectionRequestTimeout(this.connectionRequestTimeout).build();
    }

    public void setMaxConnection(Integer maxConnection) {
        this.maxConnection = maxConnection;
    }

    public void setMaxPerRoute(Integer maxPerRoute) {
        this.maxPerRoute = maxPerRoute;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectionRequestTimeout(Integer connectionRequestTimeout) {
        this.connectionRequestTimeout = connectionRequestTimeout;
    }

    public void setSoTimeout(Integer soTimeout) {
        this.soTimeout = soTimeout;
    }
}
