package net.renratec.easyql.enums;

/**
 * HTTP 请求方法; the key names the HttpCmd in HttpExecutor. Templates write the constant name,
 * e.g. "httpMethod": "POST".
 */
public enum HttpMethodEnum {
    GET("get"),
    POST("post"),
    PUT("put"),
    DELETE("delete");

    private final String key;

    HttpMethodEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
