/*
 * Accepts the "cache" template section without error.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.mapping.QLCompileMapper;

/**
 * 描述: 缓存定义
 */
public class CacheNode extends AbstractQlNode {

    public CacheNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    /**
     * Leaves the mapper untouched, so cache settings in a template currently have no effect.
     */
    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        // 可以在此做一些处理
    }
}
