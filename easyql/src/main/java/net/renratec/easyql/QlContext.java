package net.renratec.easyql;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.temporal.Temporal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.QLCompileMapper;

import ognl.Ognl;
import ognl.OgnlException;

/**
 * 一次请求的变量池. A variable keeps the value it was set to until it is first read as JSON with
 * getValue; from then on it is a JsonNode, so a node read that way can be changed in place.
 * java.util.Date and java.time values stay as they are. Expressions run with OGNL over
 * getArgs(), the variables as plain Java values, e.g. a SQL row with its Timestamp.
 */
public class QlContext {

    @Getter
    @Setter
    private QLCompileMapper qlCompileMapper;

    @Getter
    @Setter
    private ExecutorFactory executorFactory;

    /**
     * 为真时不再执行后面的命令
     */
    @Getter
    private Boolean end = Boolean.FALSE;

    private final Map<String, Object> args = Utils.newMap();

    private final Map<String, Boolean> flags = Utils.newMap();

    /**
     * 循环体中的临时值, cleared after each iteration
     */
    private final Map<String, Object> tempCache = Utils.newMap();

    public void setArg(String name, Object value) {
        args.put(name, value);
    }

    /**
     * 命令的结果, read like any other variable
     */
    public void setResult(String name, Object value) {
        setArg(name, value);
    }

    /**
     * 请求体的字段作为顶层变量; anything but an object is ignored.
     */
    public void setArgs(JsonNode body) {
        if (null != body && body.isObject()) {
            body.fields().forEachRemaining(e -> args.put(e.getKey(), e.getValue()));
        }
    }

    /**
     * A list of {name: value} objects becomes one object under the given name, e.g. the headers
     * are read as header.xxx.
     */
    public void setArgs(String name, JsonNode nodes) {
        ObjectNode objectNode = JsonKit.newNode();
        nodes.forEach(e -> objectNode.setAll((ObjectNode) e));
        args.put(name, objectNode);
    }

    /**
     * Reads a path such as "user.name" or "list[0].id". A field read on an array is read on each of
     * its elements, giving a List of JsonNode: "users.id" gives the ids of all users. null when the
     * path leads nowhere.
     */
    public <T> T getValue(String path) {
        if (StringKit.isBlank(path)) {
            return null;
        }
        Object value = null;
        String[] parts = path.trim().split("\\.");
        for (int i = 0; i < parts.length; i++) {
            String[] names = parts[i].split("\\[");
            value = i == 0 ? toNode(names[0]) : field(value, names[0]);
            for (int j = 1; j < names.length && null != value; j++) {
                value = index(value, Integer.parseInt(names[j].substring(0, names[j].indexOf(']')).trim()));
            }
            if (null == value) {
                return null;
            }
        }
        return (T) value;
    }

    /**
     * The value as an Integer, when it is one; otherwise the default.
     */
    public Integer getIntValue(String var, Integer defaultValue) {
        Object value = getValue(var);
        if (value instanceof JsonNode && StringKit.isNumeric(((JsonNode) value).asText())) {
            return Integer.valueOf(((JsonNode) value).asText());
        }
        return defaultValue;
    }

    /**
     * 执行OGNL表达式, e.g. "name != null" or "@net.renratec.easyql.kits.StringKit@isBlank(id)".
     */
    public <T> T execute(String express) {
        try {
            return (T) Ognl.getValue(express, getArgs());
        } catch (OgnlException e) {
            throw new EasyQlException("表达式执行出错：" + express + "，" + e.getMessage(), e);
        }
    }

    /**
     * 计算公式, e.g. "price*q+5"
     */
    public Object executeFormula(String formula) {
        return execute(formula);
    }

    /**
     * The variables as plain Java values: maps, lists, strings, numbers, booleans, dates.
     */
    public Map<String, Object> getArgs() {
        Map<String, Object> root = Utils.newMap();
        args.forEach((k, v) -> root.put(k, v instanceof JsonNode ? JsonKit.getMapper().convertValue(v, Object.class) : v));
        return root;
    }

    public void setFlag(String name, boolean value) {
        flags.put(name, value);
    }

    public void removeFlag(String name) {
        flags.remove(name);
    }

    public void clearTempCache() {
        tempCache.clear();
    }

    private JsonNode toNode(String name) {
        Object value = args.get(name);
        if (null == value || value instanceof JsonNode) {
            return (JsonNode) value;
        }
        JsonNode node = JsonKit.toTree(value);
        if (!(value instanceof Date || value instanceof Temporal)) {
            args.put(name, node);
        }
        return node;
    }

    private Object field(Object value, String name) {
        if (value instanceof List || (value instanceof JsonNode && ((JsonNode) value).isArray())) {
            List<Object> result = Utils.newList();
            ((Iterable<?>) value).forEach(e -> {
                Object child = field(e, name);
                if (child instanceof List) {
                    result.addAll((List<?>) child);
                } else if (null != child) {
                    result.add(child);
                }
            });
            return result;
        }
        return value instanceof JsonNode ? ((JsonNode) value).get(name) : null;
    }

    private Object index(Object value, int i) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            return i < list.size() ? list.get(i) : null;
        }
        return ((JsonNode) value).get(i);
    }
}
