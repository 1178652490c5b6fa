package net.renratec.easyql.mapping;

/**
 * CLASSPATH and FILE are location prefixes for load.
 */
public interface DefinitionLoader {

    String CLASSPATH = "classpath:";

    String FILE = "file:";

    /**
     * 加载
     *
     * @param location 加载路径
     */
    void load(String location);

    /**
     * 指定类加载器
     *
     * @param classLoader 类加载器
     */
    void setClassLoader(ClassLoader classLoader);
}
