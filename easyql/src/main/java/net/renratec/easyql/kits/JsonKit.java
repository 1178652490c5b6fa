/*
 * Wraps one shared, preconfigured Jackson ObjectMapper that builds nodes, turns values into trees,
 * and reads or writes JSON text. Each Jackson parse or write failure is rethrown as the unchecked
 * EasyQlException with Jackson's message. toJsonNode, toList and toMap2 answer blank text without
 * parsing: a MissingNode, an empty list or an empty map instead of an error.
 */
package net.renratec.easyql.kits;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.exception.EasyQlException;

/**
 * JSON 工具类. Dates are written as text: java.util.Date as "yyyy-MM-dd HH:mm:ss" in the local
 * zone, java.time values in ISO form.
 */
public final class JsonKit {

    /**
     * Built once and shared by every method here, so any change to its settings affects all
     * callers. Unknown properties are ignored when binding beans. Floats are read as BigDecimal
     * and nodes keep exact decimals, so 12.340 stays 12.340 instead of passing through a double.
     * java.time values are written as text because timestamps are turned off.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
            .setNodeFactory(JsonNodeFactory.withExactBigDecimals(true))
            .setDateFormat(new SimpleDateFormat(EasyQlConst.DEFAULT_DATE_FORMAT))
            .setTimeZone(TimeZone.getDefault());

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static ArrayNode newArrayNode() {
        return MAPPER.createArrayNode();
    }

    public static ObjectNode newNode() {
        return MAPPER.createObjectNode();
    }

    public static ObjectNode newNode(String key, String value) {
        return newNode().put(key, value);
    }

    public static void setValueToJsonNode(ObjectNode node, String key, JsonNode value) {
        node.set(key, value);
    }

    /**
     * Any Java value, JsonNode included; null becomes JSON null.
     */
    public static void setValueToNode(ObjectNode node, String key, Object value) {
        node.set(key, toTree(value));
    }

    public static JsonNode toTree(Object value) {
        // A JsonNode is used as it is, not converted, so the same node instance ends up inside the
        // parent. Any other value goes through valueToTree.
        return value instanceof JsonNode ? (JsonNode) value : MAPPER.valueToTree(value);
    }

    public static String toJson(Object value) {
        // The checked Jackson error becomes unchecked, so callers need no throws clause.
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new EasyQlException("转换JSON出错：" + e.getMessage(), e);
        }
    }

    /**
     * Blank text gives a MissingNode.
     */
    public static JsonNode toJsonNode(String json) {
        if (StringKit.isBlank(json)) {
            // A MissingNode instead of null, so callers can keep chaining path calls;
            // isMissingNode tells it apart from a JSON null.
            return MissingNode.getInstance();
        }
        try {
            return MAPPER.readTree(json);
        } catch (JsonProcessingException e) {
            throw new EasyQlException("解析JSON出错：" + e.getOriginalMessage(), e);
        }
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new EasyQlException("解析JSON出错：" + e.getOriginalMessage(), e);
        }
    }

    /**
     * Blank text gives an empty list.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (StringKit.isBlank(json)) {
            return Utils.newList();
        }
        try {
            // The element type is built at runtime from clazz because erasure drops T from
            // List<T>. For example, "[{...}]" with User.class gives a List of User.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (JsonProcessingException e) {
            throw new EasyQlException("解析JSON出错：" + e.getOriginalMessage(), e);
        }
    }

    /**
     * The values are plain Java values (String, Number, Boolean, LinkedHashMap, ArrayList), whatever
     * V says.
     */
    public static <V> Map<String, V> toMap(String json) {
        // The raw LinkedHashMap.class makes Jackson bind nested objects as LinkedHashMap and
        // arrays as ArrayList. The unchecked conversion to Map<String, V> never checks V. Blank
        // text is not special-cased here, unlike toMap2.
        return toBean(json, LinkedHashMap.class);
    }

    /**
     * Like toMap for a response body; blank text gives an empty map.
     */
    public static Map<String, Object> toMap2(String json) {
        // A new empty LinkedHashMap, so a response without a body can still be read as a map.
        if (StringKit.isBlank(json)) {
            return Utils.newMap();
        }
        return toMap(json);
    }
}
