/*
 * Loads templates from a single JSON file or from every entry of a directory, compiling each one
 * with no explicit URI or method and an apiType of 1.
 */
package net.renratec.easyql.mapping.loader;

import java.io.File;
import java.util.Objects;

import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.file.TxtKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonFileDefinitionLoader extends AbstractDefinitionLoader {

    private static final Logger log = LoggerFactory.getLogger(JsonFileDefinitionLoader.class);

    public JsonFileDefinitionLoader(EasyQlMappingFactory mappingFactory) {
        super(mappingFactory);
    }


    /**
     * easyql 模板配置文件根目录
     *
     * @param basePath 目录或者json文件路径
     */
    @Override
    public void load(String basePath) {
        // A blank path is logged and raised as EasyQlException rather than ignored, unlike
        // StringDefinitionLoader.
        if (StringKit.isBlank(basePath)) {
            if (log.isErrorEnabled()) {
                log.error("EasyQL api 加载json模板文件出错，basePath : {}", basePath);
            }
            throw new EasyQlException("EasyQL api 加载json模板文件出错，basePath 文档目录为空");
        }
        File dir = getTemplateFile(basePath);
        String str;
        // Only the directory's direct entries are read, with no recursion and no filtering by name
        // or extension. listFiles() returning null, as on an I/O error, ends in
        // NullPointerException.
        if (dir.isDirectory()) {
            for (File file : Objects.requireNonNull(dir.listFiles())) {
                str = TxtKit.read(file);
                if (log.isDebugEnabled()) {
                    log.debug("fileName :{},  template: {}", file.getName(), str);
                }
                // Each file's URI comes only from its own "path" key, because null is passed for
                // apiPath.
                compile(str, null, null, 1);
            }
        } else {
            str = TxtKit.read(dir);
            if (log.isDebugEnabled()) {
                log.debug("fileName :{},  template: {}", dir.getName(), str);
            }
            compile(str, null, null, 1);
        }
    }

}
