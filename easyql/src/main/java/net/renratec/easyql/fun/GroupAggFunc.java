/*
 * Groups an array of JSON objects by one field. For each group, it adds rows for values of a
 * second field that occur elsewhere in the input but not in that group. parse takes "group" or
 * "group.agg". execute copies each row into its group's list, then wraps each group as an object
 * holding the group value and a "data" array. Null input returns null, and non-array input is
 * returned unchanged.
 */
package net.renratec.easyql.fun;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>数据分组，并做聚合</p>
 */
public class GroupAggFunc extends AbstractQLFunction {

    private static final Logger log = LoggerFactory.getLogger(GroupAggFunc.class);
    private String groupById;

    private String aggField;

    @Override
    public void parse(String args) {
        // Only the first two dot-separated parts are used. With no dot, the whole text is the
        // group field and no aggregation field is set.
        String[] argsSplit = args.split("\\.");
        if (argsSplit.length > 1) {
            this.groupById = argsSplit[0];
            this.aggField = argsSplit[1];
        } else {
            this.groupById = args;
        }
    }

    @Override
    public JsonNode execute(JsonNode jsonNode) {
        if (null == jsonNode) {
            return jsonNode;
        }
        if (jsonNode instanceof ArrayNode) {
            ArrayNode arrayNode = (ArrayNode) jsonNode;
            Map<String, ArrayNode> map = Utils.newMap();
            arrayNode.forEach(e -> {
                JsonNode keyNode = e.get(groupById);
                log.debug("{} = {}", this.groupById, keyNode);
                // The group value is compared as text, so 1 and "1" land in the same group.
                String key = keyNode.asText();
                ArrayNode groupNode = map.get(key);
                if (groupNode == null) {
                    groupNode = JsonKit.newArrayNode();
                }
                Iterator<String> nodeFields = e.fieldNames();
                ObjectNode tmpNode = JsonKit.newNode();
                while (nodeFields.hasNext()) {
                    String nodeField = nodeFields.next();
                    // The group field is matched ignoring case and is dropped from the copied row
                    // while fields is empty. The wrapper object still carries the group value.
                    if (this.groupById.equalsIgnoreCase(nodeField)) {
                        if (!Utils.isNotEmpty(fields)) {
                            continue;
                        }
                    }

                    JsonKit.setValueToNode(tmpNode, nodeField, e.get(nodeField));
                }
                groupNode.add(tmpNode);
                map.put(key, groupNode);
            });

            ArrayNode resultNode = JsonKit.newArrayNode();
            map.forEach((k, v) -> {
                if (StringKit.isNotEmpty(this.aggField)) {
                    // 缺失的聚合值以0来填充
                    Set<String> aggNodeSet = new HashSet<>(arrayNode.findValuesAsText(this.aggField));
                    List<String> tmpNodesAggs = v.findValuesAsText(this.aggField);
                    aggNodeSet.removeAll(tmpNodesAggs);
                    aggNodeSet.forEach(val -> {
                        ObjectNode tmpNode = JsonKit.newNode();
                        Iterator<String> fieldNames = v.get(0).fieldNames();
                        while (fieldNames.hasNext()) {
                            String fieldName = fieldNames.next();
                            if (fieldName.equals(this.aggField)) {
                                JsonKit.setValueToNode(tmpNode, fieldName, val);
                            } else {
                                JsonKit.setValueToNode(tmpNode, fieldName, 0);
                            }
                        }
                        if (!tmpNode.isEmpty()) {
                            v.add(tmpNode);
                        }
                    });
                }
                ObjectNode objectNode = JsonKit.newNode(this.groupById, k);
                objectNode.set("data", v);
                resultNode.add(objectNode);
            });
            return resultNode;
        }
        return jsonNode;
    }
}
