/*
 * Resolves which IResultDescribe supplies result field names, from an explicit class name, the
 * global configuration or a built-in default. A static map keyed by class name is checked first;
 * names not found there are loaded by reflection.
 */
package net.renratec.easyql.response;

import java.util.HashMap;
import java.util.Map;

import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.kits.StringKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 结果描述缓存
 *
 */
public class ResultDescribeKit {
    private static final Logger log = LoggerFactory.getLogger(ResultDescribeKit.class);
    public static final String DEFAULT = "default";
    /**
     * Seeded once in the static block with the default entry under the key default; get only reads
     * this map.
     */
    private static Map<String, IResultDescribe> cache = new HashMap<>();

    static {
        cache.put(DEFAULT, new DefaultResultDescribe());
    }

    /**
     * 获取对应的处理类
     *
     * @param qlConfiguration 全局上下文
     * @param className       返回全路径类名称
     * @return 返回接口实现类
     */
    public static IResultDescribe get(QlConfiguration qlConfiguration, String className) {
        // An explicit class name wins; a blank one falls back to the configured custom name, and
        // if that is blank too the default is returned.
        if (StringKit.isBlank(className)) {
            className = qlConfiguration.getCustomResultDescribe();
        }
        if (StringKit.isBlank(className)) {
            return cache.get(DEFAULT);
        }
        IResultDescribe iResultDescribe = cache.get(className);
        if (null != iResultDescribe) {
            return iResultDescribe;
        }
        // The class is loaded through this class's loader and needs an accessible no-argument
        // constructor; a missing class or a failed instantiation is logged and the default is
        // returned instead.
        try {
            Class clazz = ResultDescribeKit.class.getClassLoader().loadClass(className);
            return (IResultDescribe) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            log.error("ClassNotFoundException : {}", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            log.error("IllegalAccessException : {}", e.getMessage(), e);
        } catch (InstantiationException e) {
            log.error("InstantiationException : {}", e.getMessage(), e);
        }
        return cache.get(DEFAULT);
    }
}
