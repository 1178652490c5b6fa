/*
 * Pairs a required interceptor with a sort order, default 0, that the registry ranks it by;
 * passing null to the constructor throws NullPointerException.
 */
package net.renratec.easyql.interceptor;

public class InterceptorInfo {

    private APIInterceptor apiInterceptor;

    private int order = 0;

    public InterceptorInfo(APIInterceptor apiInterceptor) {
        if (apiInterceptor == null) {
            throw new NullPointerException("Interceptor is required");
        }
        this.apiInterceptor = apiInterceptor;
    }

    public APIInterceptor getApiInterceptor() {
        return this.apiInterceptor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
