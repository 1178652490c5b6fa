/*
 * Spring Boot wiring that takes effect only when QlConfiguration is on the classpath. It reads the
 * easyql.*, redis.*, project.prefix and running.environment properties and builds the
 * configuration, the cache, the mapping and executor factories, and the string definition loader.
 * It also registers the EasyQL servlet and filter on one shared URL pattern. getBaseUrl rewrites
 * the easyQlApiPath field in place, and it is safe to call repeatedly, so every bean that needs
 * the pattern sees the same value whichever bean is created first. When the servlet bean is built,
 * every QlExecutor bean in the context is registered into the ExecutorFactory.
 */
package net.renratec.easyql.springmvc;

import io.swagger.models.Swagger;

import java.util.List;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.cache.QlCache;
import net.renratec.easyql.cache.QlMemoryCache;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.http.HttpExecutor;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.loader.StringDefinitionLoader;
import net.renratec.easyql.springmvc.cache.QlRedisCache;
import net.renratec.easyql.springmvc.cache.RedisClient;
import net.renratec.easyql.springmvc.swagger.SwaggerEnhance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

import springfox.documentation.spring.web.DocumentationCache;
import springfox.documentation.spring.web.plugins.DocumentationPluginsManager;

@ConditionalOnClass(QlConfiguration.class)
public class EasyQLAutoConfiguration {

    private final static Logger log = LoggerFactory.getLogger(EasyQLAutoConfiguration.class);

    /**
     * easyql api的servlet路径
     */
    @Value("${easyql.api.path:}")
    private String easyQlApiPath;

    /**
     * easyql接口的返回码字段描述
     */
    @Value("${easyql.api.result.describe:}")
    private String apiResultDescribe;

    /**
     * easyql接口的成功码
     */
    @Value("${easyql.api.success.code:}")
    private String apiSuccessCode;

    /**
     * apiSuccessCode的类型对比规则
     */
    @Value("${easyql.api.success.code.type:}")
    private String apiSuccessCodeType;
    /**
     * redis服务器地址
     */
    @Value("${redis.ips:}")
    private String redisIps;
    /**
     * redis服务器密码
     */
    @Value("${redis.password:}")
    private String redisPwd;

    /**
     * redis的key的前缀，用于防止多应用使用同一个redis时出现KEY冲突
     */
    @Value("${project.prefix:}")
    private String projectPrefix;

    /**
     * 运行环境
     */
    @Value("${running.environment:1}")
    private Integer appEnv;

    /**
     * An application that defines its own QlConfiguration bean replaces this one. The property
     * values may be empty strings, because every property here defaults to empty except
     * running.environment, which defaults to 1.
     */
    @Bean
    @ConditionalOnMissingBean(QlConfiguration.class)
    public QlConfiguration qlConfiguration() {
        // This changes easyQlApiPath in place. The registration beans call it too, for an
        // application that defines its own QlConfiguration.
        getBaseUrl();

        QlConfiguration qlConfiguration = new QlConfiguration();
        qlConfiguration.setApiSuccessCode(apiSuccessCode);
        qlConfiguration.setApiSuccessCodeType(apiSuccessCodeType);
        qlConfiguration.setCustomResultDescribe(apiResultDescribe);
        qlConfiguration.setAppEnv(appEnv);
        return qlConfiguration;
    }

    @Bean
    @ConditionalOnMissingBean(QlCache.class)
    public QlCache qlCache() {
        // A blank redis.ips selects the in-process QlMemoryCache. Any other value builds a
        // Redis-backed cache from the address, the password and the project prefix.
        if (StringKit.isBlank(redisIps)) {
            log.info("未配置redis.ips，使用MemoryCache作为缓存，一般用于开发环境");
            return new QlMemoryCache();
        }
        log.info("配置redis.ips，使用Redis作为缓存，用于生产环境");
        RedisClient redisClient = new RedisClient(redisIps, redisPwd, 1000);
        redisClient.setPrefix(projectPrefix);
        // builder() is called only after the prefix is set, and before the client is wrapped in
        // QlRedisCache.
        redisClient.builder();
        return new QlRedisCache(redisClient);
    }

    @Bean
    public InterceptorRegistry interceptorRegistry() {
        return new InterceptorRegistry();
    }

    @Bean
    public EasyQlMappingFactory easyQlMappingFactory(QlCache qlCache) {
        return new EasyQlMappingFactory(qlCache);
    }

    @Bean
    public StringDefinitionLoader StringDefinitionLoader(EasyQlMappingFactory easyQlMappingFactory, ExecutorFactory executorFactory) {
        // The executor factory is attached to the mapping factory before the loader is created, so
        // the loader receives a mapping factory that is already wired.
        easyQlMappingFactory.setExecutorFactory(executorFactory);
        return new StringDefinitionLoader(easyQlMappingFactory);
    }

    @Bean
    @ConditionalOnMissingBean(ExecutorFactory.class)
    public ExecutorFactory executorFactory() {
        return new ExecutorFactory();
    }

    /**
     * Because it is exposed as a QlExecutor bean, HttpExecutor appears in the executors list of
     * the servlet bean and is registered into the factory there.
     */
    @Bean
    public QlExecutor httpExecutor() {
        return new HttpExecutor();
    }

    /**
     * 注入easyql servlet
     *
     * @param mappingFactory
     * @param executorFactory
     * @param qlConfiguration
     * @return
     */
    @Bean
    @ConditionalOnClass({QlConfiguration.class, EasyQlMappingFactory.class, ExecutorFactory.class})
    public ServletRegistrationBean<EasyQLServlet> getServletRegistrationBean(
            EasyQlMappingFactory mappingFactory,
            ExecutorFactory executorFactory,
            QlConfiguration qlConfiguration,
            List<QlExecutor> executors) {
        // The servlet shares the same mapping factory, executor factory and configuration beans as
        // the rest of the context.
        ServletRegistrationBean<EasyQLServlet> bean = new ServletRegistrationBean(new EasyQLServlet(mappingFactory, executorFactory, qlConfiguration));
        getBaseUrl();
        bean.addUrlMappings(easyQlApiPath);

        // 启动时，自动将spring容器中的executor注册到executorFactory中
        if (Utils.isNotEmpty(executors)) {
            // Each executor registers itself through its own registry method. This runs once, when
            // the servlet registration bean is created.
            executors.stream().forEach(e -> e.registry(executorFactory));
        }

        return bean;
    }

    /**
     * 创建EasyQLServletFilter filter对象
     *
     * @param qlConfiguration
     * @return
     */
    @Bean
    @ConditionalOnBean(QlConfiguration.class)
    public FilterRegistrationBean<EasyQLServletFilter> getServletFilterRegistrationBean(QlConfiguration qlConfiguration) {
        if (log.isDebugEnabled()) {
            log.debug("try to init EasyQLServletFilter ....: qlConfiguration==null: {}", qlConfiguration == null);
        }
        // The filter is mapped to the same normalized pattern as the servlet, so it applies to
        // every EasyQL API request.
        FilterRegistrationBean<EasyQLServletFilter> bean = new FilterRegistrationBean(new EasyQLServletFilter(qlConfiguration));
        getBaseUrl();
        bean.addUrlPatterns(easyQlApiPath);
        return bean;
    }

    /**
     * 适当转化 easyQlApiPath
     */
    private void getBaseUrl() {
        // 已转化过（以 * 结尾）则不再处理
        if (StringKit.isNotBlank(easyQlApiPath) && easyQlApiPath.endsWith("*")) {
            // A value that already ends with "*" counts as normalized, which makes later calls do
            // nothing.
            return;
        }
        if (StringKit.isBlank(easyQlApiPath)) {
            log.info("未指定easyql api的工作路径，采用默认工作路径: {}", EasyQlConst.DEFAULT_API_PREFIX);
            easyQlApiPath = EasyQlConst.DEFAULT_API_PREFIX;
        } else {
            log.info("easyql api的工作路径为：{}", easyQlApiPath);
        }
        if (!easyQlApiPath.endsWith("/")) {
            easyQlApiPath += "/";
        }
        if (!easyQlApiPath.endsWith("*")) {
            easyQlApiPath += "*";
        }
    }

    @Bean
    @Primary
    @ConditionalOnClass(Swagger.class)
    public SwaggerEnhance swaggerEnhance(
            Environment environment,
            DocumentationCache documentationCache,
            DocumentationPluginsManager pluginsManager) {
        return new SwaggerEnhance(environment, documentationCache, pluginsManager);
    }

    @Bean
    public EasyQLMappingLoader easyQLMappingLoader() {
        return new EasyQLMappingLoader();
    }

}
