/*
 * Compiles template strings held in memory. It can also pass an explicit URI, method and apiType,
 * and drop a cached mapping by URI.
 */
package net.renratec.easyql.mapping.loader;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringDefinitionLoader extends AbstractDefinitionLoader {

    private static final Logger log = LoggerFactory.getLogger(StringDefinitionLoader.class);

    public StringDefinitionLoader(EasyQlMappingFactory mappingFactory) {
        super(mappingFactory);
    }

    /**
     * template字符串
     *
     * @param input template模板字符串
     */
    @Override
    public void load(String input) {
        // Blank input is silently ignored instead of raising an error.
        if (StringKit.isBlank(input)) {
            return;
        }
        // Uses the same defaults as the JSON file loader: no URI or method override and apiType 1.
        compile(input, null, null, 1);
    }

    /**
     * 加载字符串模板
     *
     * @param input   模板内容
     * @param uri     uri
     * @param method  请求方法
     * @param apiType 接口类型
     */
    public void load(String input, String uri, String method, Integer apiType) {
        if (StringKit.isBlank(input)) {
            return;
        }
        // Non-blank uri and method replace the template's own "path" and "method" values inside
        // compile().
        compile(input, uri, method, apiType);
    }

    /**
     * 清除缓存
     *
     * @param path uri
     */
    public void remove(String path) {
        // Builds the key with the same EasyQlConst.getKey call compile() uses, so passing the
        // compiled URI removes that entry.
        mappingFactory.getMappingCache().remove(EasyQlConst.getKey(path));
    }
}
