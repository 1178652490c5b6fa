/*
 * Reads EasyQL script templates, compiles each one through a shared EasyQlScriptParser into a
 * QLCompileMapper, and stores it in the mapping factory's cache under a key that
 * EasyQlConst.getKey builds from the mapper's uri. Templates come either from disk, as a single
 * file or as every entry of a directory, or from an in-memory string whose uri, method and API
 * type the caller supplies.
 */
package net.renratec.easyql.script.loader;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.file.TxtKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.loader.AbstractDefinitionLoader;
import net.renratec.easyql.script.EasyQlScriptParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptDefinitionLoader extends AbstractDefinitionLoader {

    private static final Logger log = LoggerFactory.getLogger(ScriptDefinitionLoader.class);

    private EasyQlScriptParser easyQlScriptParser;

    public ScriptDefinitionLoader(EasyQlMappingFactory mappingFactory) {
        super(mappingFactory);
        this.easyQlScriptParser = new EasyQlScriptParser(mappingFactory.getExecutorFactory());
    }

    public void load(String basePath) {
        // A blank path is logged and rejected with EasyQlException before any file access.
        if (StringKit.isBlank(basePath)) {
            if (log.isErrorEnabled()) {
                log.error("EasyQL api 加载script模板文件出错，basePath : {}", basePath);
            }
            throw new EasyQlException("EasyQL api 加载script模板文件出错，basePath 文档目录为空");
        }

        File dir = getTemplateFile(basePath);
        if (dir.isDirectory()) {
            // listFiles returns null when the directory cannot be read, which requireNonNull turns
            // into a NullPointerException; only the directory's direct entries are read.
            for (File file : Objects.requireNonNull(dir.listFiles())) {
                List<String> strs = TxtKit.readTxt(file);
                if (log.isDebugEnabled()) {
                    log.debug("fileName :{},  template: {}", file.getName(), strs);
                }

                QLCompileMapper qlCompileMapper = this.easyQlScriptParser.parse(strs);
                this.mappingFactory.getMappingCache().set(EasyQlConst.getKey(qlCompileMapper.getUri()), qlCompileMapper, 0);
            }
        } else {
            List<String> strs = TxtKit.readTxt(dir);
            if (log.isDebugEnabled()) {
                log.debug("fileName :{},  template: {}", dir.getName(), strs);
            }

            QLCompileMapper qlCompileMapper = this.easyQlScriptParser.parse(strs);
            this.mappingFactory.getMappingCache().set(EasyQlConst.getKey(qlCompileMapper.getUri()), qlCompileMapper, 0);
        }
    }

    public void load(String input, String uri, String method, Integer apiType) {
        // Lines are split on "\n" only, so text with Windows line endings keeps a trailing "\r" on
        // each line.
        String[] inputs = input.split("\n");
        QLCompileMapper qlCompileMapper = this.easyQlScriptParser.parse(Arrays.asList(inputs));
        // The given uri replaces whatever the parsed script set, so the cache key comes from the
        // caller's uri.
        qlCompileMapper.setUri(uri);
        qlCompileMapper.setMethod(method);
        qlCompileMapper.setApiType(apiType);
        this.mappingFactory.getMappingCache().set(EasyQlConst.getKey(qlCompileMapper.getUri()), qlCompileMapper, 0);
    }
}
