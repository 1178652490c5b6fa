/*
 * Holds JSON object nodes keyed by integer index to build a result, with index 0 as the default
 * node that put(key, value) fills; getAll gathers every held node into one array.
 */
package net.renratec.easyql.kits;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

public class ObjectNodeBuilder {

    public static final int DEFAULT_INDEX = 0;

    /**
     * 是否为结果集返回数组
     */
    private boolean array = false;

    /**
     * 对象模板，用于自定义返回实体对象反序列化
     */
    private ObjectNode objectTemplate;

    private Map<Integer, JsonNode> tempCache = Utils.newMap();

    public ObjectNodeBuilder() {
        this.array = false;
        this.tempCache.put(DEFAULT_INDEX, JsonKit.newNode());
    }

    /**
     * Unlike the no-arg constructor, this one seeds no default node, so getDefault and put(key,
     * value) find nothing at index 0 until put(0, node) is called.
     */
    public ObjectNodeBuilder(Boolean array) {
        this.array = array;
    }


    public ObjectNode getNode(Integer index) {
        return (ObjectNode) tempCache.get(index);
    }

    /**
     * Replaces any node already held at that index.
     */
    public void put(Integer index, ObjectNode node) {
        tempCache.put(index, node);
    }

    public void put(String key, Object value) {
        JsonKit.setValueToNode((ObjectNode) tempCache.get(DEFAULT_INDEX), key, value);
    }

    public ObjectNode getDefault() {
        return (ObjectNode) tempCache.get(DEFAULT_INDEX);
    }

    public ArrayNode getAll() {
        ArrayNode arrayNode = JsonKit.newArrayNode();
        tempCache.forEach((k, v) -> arrayNode.add(v));
        return arrayNode;
    }

    public boolean isArray() {
        return array;
    }

    public ObjectNode getObjectTemplate() {
        return objectTemplate;
    }

    public void setObjectTemplate(ObjectNode objectTemplate) {
        this.objectTemplate = objectTemplate;
    }
}
