package net.renratec.easyql.kits;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类. The checks are also called from OGNL expressions (see ExecutorFactory), where the
 * arguments are the plain Java values of the context.
 */
public final class StringKit {

    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    public static boolean isNull(Object obj) {
        return null == obj;
    }

    /**
     * null, an empty map or list, or blank text count as empty.
     */
    public static boolean objectIsEmpty(Object obj) {
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof List) {
            return ((List) obj).isEmpty();
        }
        return null == obj || isBlank(obj.toString());
    }

    public static boolean equals(String str1, String str2) {
        return StringUtils.equals(str1, str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return StringUtils.equalsIgnoreCase(str1, str2);
    }

    /**
     * Digits only, e.g. "123"; "-1" and "1.5" are not numeric.
     */
    public static boolean isNumeric(String str) {
        return StringUtils.isNotEmpty(str) && StringUtils.isNumeric(str);
    }

    /**
     * A decimal such as "12.5" or "-0.25".
     */
    public static boolean isDouble(String str) {
        return null != str && str.matches("-?\\d+\\.\\d+");
    }

    /**
     * True only for object or array text, e.g. "{...}" or "[...]".
     */
    public static boolean isJson(String str) {
        if (isBlank(str)) {
            return false;
        }
        String text = str.trim();
        return (text.startsWith("{") && text.endsWith("}")) || (text.startsWith("[") && text.endsWith("]"));
    }

    /**
     * 为空时返回默认值
     */
    public static String getValue(String value, String defaultValue) {
        return isBlank(value) ? defaultValue : value;
    }

    /**
     * The content of every {...} in order, whatever comes before the brace: "id=#{id} and n=${n}"
     * gives [id, n].
     */
    public static List<String> execute(String str) {
        List<String> result = Utils.newList();
        if (isBlank(str)) {
            return result;
        }
        int start = str.indexOf("{");
        while (start > -1) {
            int end = str.indexOf("}", start);
            if (end < 0) {
                break;
            }
            result.add(str.substring(start + 1, end));
            start = str.indexOf("{", end);
        }
        return result;
    }

    /**
     * 首字母大写
     */
    public static String captureName(String name) {
        return StringUtils.capitalize(name);
    }
}
