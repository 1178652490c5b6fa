/*
 * At startup this bean gives the shared mapping factory its executor factory, a Spring-backed type
 * support and the interceptor registry, then builds a template loader by reflection and has it
 * load the API templates. Spring fills the property values and autowired beans, and the aware
 * callbacks supply the class loader and application context; afterPropertiesSet relies on all of
 * them already being set. Blank properties are swapped for constants stored back into the same
 * fields, so later log lines show the values actually used. If the loader class cannot be resolved
 * or instantiated, a RuntimeException is thrown during bean initialisation.
 */
package net.renratec.easyql.springmvc;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.DefinitionLoader;
import net.renratec.easyql.mapping.EasyQlMappingFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Loads the API templates at startup, after injection and the aware callbacks have run.
 */
public class EasyQLMappingLoader implements ApplicationContextAware, BeanClassLoaderAware, InitializingBean {
    private final static Logger  log = LoggerFactory.getLogger(EasyQLMappingLoader.class);

    /**
     * The empty default turns an unset property into a blank string, which loadClass replaces with
     * EasyQlConst.DEFAULT_API_MAPPING_LOADER.
     */
    @Value("${easyql.mapping.loader.class:}")
    private String               easyqlMappingLoaderClass;

    /**
     * Blank also means unset here; loadApiTemplateMapping falls back to
     * EasyQlConst.DEFAULT_API_TEMPLATE_DIR.
     */
    @Value("${easyql.mapping.path:}")
    private String               easyqlMappingPath;

    /**
     * In EasyQLAutoConfiguration this singleton bean is also passed to the EasyQL servlet, so
     * components set on it here are seen by that servlet.
     */
    @Autowired
    private EasyQlMappingFactory mappingFactory;
    @Autowired
    private ExecutorFactory      executorFactory;
    @Autowired
    private InterceptorRegistry  interceptorRegistry;
    private ApplicationContext   applicationContext;

    /**
     * Set by setBeanClassLoader before afterPropertiesSet runs; loadClass resolves the configured
     * loader class through it.
     */
    private ClassLoader          classLoader;

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Start timestamp for the log line below, which covers both the wiring and the template
        // loading.
        long start = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("start to load the api template ...");
        }

        // 置入相关组件
        mappingFactory.setExecutorFactory(executorFactory);
        // applicationContext is already set here, because Spring calls ApplicationContextAware
        // before InitializingBean.
        mappingFactory.setTypeSupport(new SpringTypeSupport(applicationContext));
        mappingFactory.setInterceptorRegistry(interceptorRegistry);

        // 加载api模式
        loadApiTemplateMapping(mappingFactory);
        // The value logged is elapsed milliseconds, e.g. start 1000 and now 1250 gives 250.
        log.info("start load api template in {} ms", System.currentTimeMillis() - start);
    }

    /**
     * get the template definition and load it
     */
    private void loadApiTemplateMapping(EasyQlMappingFactory mappingFactory) {
        // 获取模板加载类
        DefinitionLoader loader = loadClass(mappingFactory);
        // The default template location is "jsonTemplate".
        if (StringKit.isBlank(easyqlMappingPath))
            easyqlMappingPath = EasyQlConst.DEFAULT_API_TEMPLATE_DIR;

        log.info("easyql.mapping.path :  {}", easyqlMappingPath);
        // The loader is never null here, because loadClass either returns an instance or throws.
        loader.load(easyqlMappingPath);
    }

    /**
     * 加载类，反射实例化
     *
     * @return
     */
    private DefinitionLoader loadClass(EasyQlMappingFactory mappingFactory) {
        // The default is written back into the field, so a later call sees a non-blank value and
        // takes the else branch.
        if (StringKit.isBlank(easyqlMappingLoaderClass)) {
            easyqlMappingLoaderClass = EasyQlConst.DEFAULT_API_MAPPING_LOADER;
            log.info("未配置easyql.mapping.loader.class, 使用默认的API模板加载类：{}", easyqlMappingLoaderClass);
        } else {
            log.info("API模式加载类：{}", easyqlMappingLoaderClass);
        }
        try {
            // This uses the bean class loader. The class needs a public constructor taking
            // EasyQlMappingFactory. If it does not implement DefinitionLoader, the cast throws
            // ClassCastException, which none of the handlers below catch.
            Class clazz = classLoader.loadClass(easyqlMappingLoaderClass);
            Constructor constructor = clazz.getConstructor(EasyQlMappingFactory.class);
            // The mapping factory passed in becomes the loader's target, so the definitions it
            // loads are registered on the shared factory.
            return (DefinitionLoader) constructor.newInstance(mappingFactory);
        } catch (ClassNotFoundException e) {
            if (log.isErrorEnabled()) {
                log.error("{} not found.", easyqlMappingLoaderClass, e);
            }
        } catch (NoSuchMethodException e) {
            if (log.isErrorEnabled()) {
                log.error("DefinitionLoader constructor not found error", e);
            }
        } catch (IllegalAccessException e) {
            if (log.isErrorEnabled()) {
                log.error("illegal access to constructor", e);
            }
        } catch (InstantiationException e) {
            if (log.isErrorEnabled()) {
                log.error("instantiation on constructor error", e);
            }
        } catch (InvocationTargetException e) {
            if (log.isErrorEnabled()) {
                log.error("cannot invocation on constructor", e);
            }
        }

        // Every reflection failure is logged and ends here, so startup stops instead of running
        // without templates.
        throw new RuntimeException(easyqlMappingLoaderClass + " 加载类并实例化出错.");
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
