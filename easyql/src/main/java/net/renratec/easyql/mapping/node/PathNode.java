/*
 * Copies the "path" section's text onto the mapper as its URI.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.mapping.QLCompileMapper;

public class PathNode extends AbstractQlNode {

    public PathNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        String uri = getString(jsonNode);
        // This URI becomes the cache key unless compile() receives a non-blank apiPath, which
        // overrides it.
        qlCompileMapper.setUri(uri);
    }
}
