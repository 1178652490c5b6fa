/*
 * Coerces script values toward int, long, decimal or double and takes absolute values, accepting
 * Jackson nodes, boxed numbers and numeric strings. Null becomes a zero, while a value that cannot
 * be converted is returned unchanged rather than rejected, so callers receive an Object and must
 * check its class. Each method stands alone and keeps no state.
 */
package net.renratec.easyql.script.kit;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;

import net.renratec.easyql.kits.StringKit;

public class TypeKit {

    /**
     * Long and big-integer nodes are narrowed through intValue, so values beyond int range come
     * back altered.
     */
    public static Object toInt(Object value) {
        if (null == value) {
            return 0;
        }

        if (value instanceof JsonNode) {
            JsonNode tmp = (JsonNode) value;
            if (tmp.isInt() || tmp.isLong() || tmp.isShort() || tmp.isBigInteger()) {
                return tmp.intValue();
            } else {
                return value;
            }
        }

        if (value instanceof Integer) {
            return value;
        }

        if (StringKit.isNumeric(value.toString())) {
            return Integer.valueOf(value.toString());
        }

        return value;
    }

    /**
     * Only int and long nodes and numeric String instances are converted; a boxed Integer, for
     * example, comes back as the same Integer, not a Long.
     */
    public static Object toLong(Object value) {
        if (null == value) {
            return 0L;
        }

        if (value instanceof JsonNode) {
            JsonNode tmp = (JsonNode) value;
            if (tmp.isInt() || tmp.isLong()) {
                return tmp.longValue();
            } else {
                return value;
            }
        }

        if (value instanceof Long) {
            return value;
        }

        if (value instanceof String) {
            if (StringKit.isNumeric(value.toString())) {
                return Long.valueOf(value.toString());
            } else {
                return value;
            }
        }

        return value;
    }

    public static Object toDecimal(Object value) {
        // Null yields the Double 0.0, not a BigDecimal, unlike the converted results below.
        if (null == value) {
            return 0.0;
        }

        if (value instanceof JsonNode) {
            JsonNode tmp = (JsonNode) value;
            if (tmp.isInt() || tmp.isLong() || tmp.isDouble() || tmp.isFloat() || tmp.isBigDecimal()) {
                return tmp.decimalValue();
            } else {
                return value;
            }
        }

        if (value instanceof BigDecimal) {
            return value;
        }

        if (StringKit.isNumeric(value.toString())) {
            return new BigDecimal(value.toString());
        }

        return value;
    }

    public static Object toDouble(Object value) {
        if (null == value) {
            return 0.0;
        }

        if (value instanceof JsonNode) {
            JsonNode tmp = (JsonNode) value;
            if (tmp.isInt() || tmp.isLong() || tmp.isDouble() || tmp.isFloat() || tmp.isBigDecimal()) {
                return tmp.doubleValue();
            } else {
                return value;
            }
        }

        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).doubleValue();
        }

        if (value instanceof Double) {
            return value;
        }

        if (StringKit.isNumeric(value.toString())) {
            return Double.valueOf(value.toString());
        }

        return value;
    }

    /**
     * Result type follows input: int and short nodes and Integer stay int, long nodes and Long
     * stay long, big-integer nodes go through longValue, and decimal kinds, BigDecimal and numeric
     * strings come back as double, so the string "-3" gives 3.0.
     */
    public static Object abs(Object value) {
        if (null == value) {
            return 0.0;
        }

        if (value instanceof JsonNode) {
            JsonNode tmp = (JsonNode) value;
            if (tmp.isInt() || tmp.isShort()) {
                return Math.abs(tmp.intValue());
            } else if (tmp.isLong()) {
                return Math.abs(tmp.longValue());
            } else if (tmp.isBigInteger()) {
                return Math.abs(tmp.longValue());
            } else if (tmp.isDouble() || tmp.isFloat() || tmp.isBigDecimal()) {
                return Math.abs(tmp.doubleValue());
            } else {
                return value;
            }
        }

        if (value instanceof BigDecimal) {
            return Math.abs(((BigDecimal) value).doubleValue());
        }

        if (value instanceof Double) {
            return Math.abs(((Double) value).doubleValue());
        }

        if (value instanceof Integer) {
            return Math.abs(((Integer) value).intValue());
        }

        if (value instanceof Long) {
            return Math.abs(((Long) value).longValue());
        }

        if (StringKit.isNumeric(value.toString())) {
            return Math.abs(Double.valueOf(value.toString()));
        }

        return value;
    }
}
