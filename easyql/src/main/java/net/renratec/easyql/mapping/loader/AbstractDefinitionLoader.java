/*
 * Compiles JSON API templates into QLCompileMapper objects and stores them in the mapping
 * factory's cache, keyed by URI. The constructor registers one QlNode handler per known top-level
 * template key. compile() sends each top-level field of a template to its handler, which fills the
 * shared mapper. Explicit URI and method arguments are applied afterwards. getTemplateFile() turns
 * a prefixed path string into a File for the concrete loaders.
 */
package net.renratec.easyql.mapping.loader;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.kits.CheckKit;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.DefinitionLoader;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.QlNode;
import net.renratec.easyql.mapping.node.CacheNode;
import net.renratec.easyql.mapping.node.CommandsNode;
import net.renratec.easyql.mapping.node.EncodingNode;
import net.renratec.easyql.mapping.node.InputNode;
import net.renratec.easyql.mapping.node.MethodNode;
import net.renratec.easyql.mapping.node.PathNode;
import net.renratec.easyql.mapping.node.ResponseNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 加载器抽象, 实现类都需继承该类
 **/
public abstract class AbstractDefinitionLoader implements DefinitionLoader {

    private static final Logger log = LoggerFactory.getLogger(AbstractDefinitionLoader.class);

    protected ClassLoader classLoader;
    protected EasyQlMappingFactory mappingFactory;
    /**
     * Maps lower-case top-level template keys to the node that parses that section; the
     * constructor fills it and compile() only reads it.
     */
    protected Map<String, QlNode> nodeParseMap = Utils.newMap();


    /**
     * 初始化节点处理map
     *
     * @param mappingFactory 工厂
     */
    public AbstractDefinitionLoader(EasyQlMappingFactory mappingFactory) {
        // The factory is checked first because every node below is built from its executor
        // factory.
        CheckKit.isNull(mappingFactory, "EasyQlMappingFactory cannot be null");
        this.mappingFactory = mappingFactory;
        // All seven handlers share the same executor factory; adding a template section means
        // registering a new key here.
        nodeParseMap.put("path", new PathNode(mappingFactory.getExecutorFactory()));
        nodeParseMap.put("method", new MethodNode(mappingFactory.getExecutorFactory()));
        nodeParseMap.put("encoding", new EncodingNode(mappingFactory.getExecutorFactory()));
        nodeParseMap.put("input", new InputNode(mappingFactory.getExecutorFactory()));
        nodeParseMap.put("commands", new CommandsNode(mappingFactory.getExecutorFactory()));
        nodeParseMap.put("cache", new CacheNode(mappingFactory.getExecutorFactory()));
        nodeParseMap.put("response", new ResponseNode(mappingFactory.getExecutorFactory()));
    }


    /**
     * 模板转化
     *
     * @param template 模板信息
     */
    protected void compile(String template, String apiPath, String method, Integer apiType) {
        // The template string must be JSON. If its root is not an object, fieldNames() yields
        // nothing, and an empty mapper is cached.
        JsonNode qlRequestNode = JsonKit.toJsonNode(template);
        QLCompileMapper qlCompileMapper = new QLCompileMapper();
        qlCompileMapper.setApiType(apiType);
        // Fields are handled in document order, and every handler writes into the same mapper
        // instance.
        Iterator<String> nodeFieldNames = qlRequestNode.fieldNames();
        while (nodeFieldNames.hasNext()) {
            String key = nodeFieldNames.next();
            // Keys are lower-cased before lookup, so "Path", "PATH" and "path" all reach PathNode.
            QlNode qlNode = nodeParseMap.get(key.toLowerCase());
            if (null != qlNode) {
                if (log.isDebugEnabled()) {
                    log.debug("{} --> {}", key, qlNode.getClass().getName());
                }
                qlNode.parse(qlCompileMapper, qlRequestNode.get(key));
            } else {
                // Unknown keys are only logged and skipped, so a misspelled section silently has
                // no effect.
                if (log.isWarnEnabled()) {
                    log.warn("{} 找不到对应的QlNode处理", key);
                }
            }
        }
        // 如果apiPath 不为空，则设置 uri
        if (StringKit.isNotBlank(apiPath)) {
            // Runs after the loop, so a non-blank apiPath overrides any "path" value from the
            // template.
            qlCompileMapper.setUri(apiPath);
        }
        // 如果method不为空，则设置
        if (StringKit.isNotBlank(method)) {
            // Likewise overrides the template's "method" value when non-blank.
            qlCompileMapper.setMethod(method);
        }
        // The cache key comes from the final URI, so a caller's apiPath decides where the mapper
        // is stored; the mapper is stored with a third argument of 0.
        mappingFactory.getMappingCache().set(EasyQlConst.getKey(qlCompileMapper.getUri()), qlCompileMapper, 0);
    }

    @Override
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }


    /**
     * 获取文件, 需要注意的是上下文类加载器
     *
     * @param inputPath 文件路径
     * @return 返回定义配置文件
     */
    protected File getTemplateFile(String inputPath) {
        // A CLASSPATH-prefixed path has the prefix removed and is resolved as a class-loader
        // resource.
        if (inputPath.startsWith(CLASSPATH)) {
            inputPath = inputPath.substring(CLASSPATH.length());
            String realPath = getRealPath(inputPath);
            return new File(realPath);
        } else if (inputPath.startsWith(FILE)) {
            inputPath = inputPath.substring(FILE.length());
            return new File(inputPath);
        } else {
            // Any unprefixed path is treated like a classpath resource.
            String realPath = getRealPath(inputPath);
            return new File(realPath);
        }
    }

    /**
     * Resolves the resource through the injected class loader when one was set, otherwise through
     * this class's loader. A missing resource makes requireNonNull throw NullPointerException. The
     * File is built from the URL's path component.
     */
    private String getRealPath(String inputPath) {
        if (null == classLoader) {
            return Objects.requireNonNull(getClass().getClassLoader().getResource(inputPath)).getPath();
        } else {
            return Objects.requireNonNull(classLoader.getResource(inputPath)).getPath();
        }
    }
}
