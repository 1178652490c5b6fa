package net.renratec.easyql.support;

import java.util.Map;

/**
 * 特殊类型过渡存储器
 * Type namage
 */
public interface TypeSupport {

    /**
     * 获取指定类型的实例. return parame instence of cass by type.
     * @param type type name
     * @param <T> class type
     * @return return parame instence of cass by type.
     */
    <T> T getType(String type);

    /**
     * 获取指定 class type
     * @param obj class type
     */
    <T> T getType(Class<T> obj);

    /**
     * Takes a raw Class, so the map values come back as Object and callers must cast them.
     */
    Map<String, Object> getBeanOfType(Class beanClass);
}
