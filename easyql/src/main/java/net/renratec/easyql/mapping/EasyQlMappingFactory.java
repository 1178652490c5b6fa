/*
 * Holds the shared pieces of the mapping layer: a required cache plus an executor factory, type
 * support and interceptor registry given through setters, which stay null until set.
 */
package net.renratec.easyql.mapping;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.cache.QlCache;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.CheckKit;
import net.renratec.easyql.support.TypeSupport;

public class EasyQlMappingFactory {

    /**
     * 执行工厂
     */
    private ExecutorFactory executorFactory;

    private TypeSupport typeSupport;

    /**
     * 对象缓存
     */
    private final QlCache mappingCache;


    private InterceptorRegistry interceptorRegistry;

    private QlCache dataCache;

    public EasyQlMappingFactory(QlCache mappingCache) {
        // Fails with EasyQlException when no cache is given.
        CheckKit.isNull(mappingCache, "QlCache cannot be null");
        this.mappingCache = mappingCache;
        // The data cache is the same instance as the mapping cache and no setter replaces it, so
        // both getters return one object.
        this.dataCache = mappingCache;
    }

    public QlCache getMappingCache() {
        return mappingCache;
    }

    public QlCache getDataCache() {
        return dataCache;
    }

    public void setExecutorFactory(ExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;
    }

    public ExecutorFactory getExecutorFactory() {
        return executorFactory;
    }


    public TypeSupport getTypeSupport() {
        return typeSupport;
    }

    public void setTypeSupport(TypeSupport typeSupport) {
        this.typeSupport = typeSupport;
    }

    public InterceptorRegistry getInterceptorRegistry() {
        return interceptorRegistry;
    }

    public void setInterceptorRegistry(InterceptorRegistry interceptorRegistry) {
        this.interceptorRegistry = interceptorRegistry;
    }
}
