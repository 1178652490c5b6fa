/*
 * Groups an array of JSON objects by the text of one field and returns one object per group,
 * holding the group value and a "data" array of the group's rows. parse sets the group field and
 * an optional field list. execute copies each row and uses that list only to decide whether the
 * group field itself is kept. Null input returns null, and non-array input is returned unchanged.
 */
package net.renratec.easyql.fun;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>数据分组</p>
 */
public class GroupByFunc extends AbstractQLFunction {

    private static final Logger log = LoggerFactory.getLogger(GroupByFunc.class);
    /**
     * 分组字段
     */
    private String groupById;

    @Override
    public void parse(String args) {
        // With a comma, the text before it is the group field and the text after it is split on
        // "|" into fields. Without a comma, the whole args becomes the group field.
        int dotIndex = args.indexOf(",");
        if (dotIndex > -1) {
            this.groupById = args.substring(0, dotIndex).trim();
            String fieldTmp = args.substring(dotIndex + 1).trim();
            // Only the whole remainder is trimmed, so "dept, dept | name" yields the pieces "dept
            // " and " name".
            String[] fields = fieldTmp.split("\\|");
            this.fields = Arrays.asList(fields);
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
                // asText makes the key textual, so numeric 1 and text "1" share a group, and the
                // wrapper holds the value as text.
                String key = keyNode.asText();
                ArrayNode groupNode = map.get(key);
                if (groupNode == null) {
                    groupNode = JsonKit.newArrayNode();
                }
                Iterator<String> nodeFields = e.fieldNames();
                ObjectNode tmpNode = JsonKit.newNode();
                while (nodeFields.hasNext()) {
                    String nodeField = nodeFields.next();
                    // The group field matches ignoring case but is kept only if fields contains
                    // its exact name. For example, after parsing "dept,dept|name" each row keeps
                    // dept; otherwise dept is dropped from the rows.
                    if (this.groupById.equalsIgnoreCase(nodeField)) {
                        if (Utils.isNotEmpty(fields) && fields.contains(nodeField)) {
                        } else {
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
                ObjectNode objectNode = JsonKit.newNode(this.groupById, k);
                objectNode.set("data", v);
                resultNode.add(objectNode);
            });
            return resultNode;
        }
        return jsonNode;
    }
}
