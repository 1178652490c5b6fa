/*
 * Reduces an array to its first element and returns any other node unchanged; parse ignores its
 * arguments.
 */
package net.renratec.easyql.fun;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

/**
 * <p>从数据列表中取出一条，默认取第一个</p>
 */
public class SelectOne extends AbstractQLFunction {

    @Override
    public void parse(String args) {
    }

    @Override
    public JsonNode execute(JsonNode jsonNode) {
        if (null == jsonNode) {
            return jsonNode;
        }
        if (jsonNode instanceof ArrayNode) {
            ArrayNode arrayNode = (ArrayNode) jsonNode;
            // An empty array yields null here, since ArrayNode.get returns null for a missing
            // index.
            return arrayNode.get(0);
        }
        return jsonNode;
    }
}
