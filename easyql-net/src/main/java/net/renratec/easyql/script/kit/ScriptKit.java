/*
 * Helpers for the script engine: classifying tokens against symbol and keyword lists, turning
 * parsed ValueDef values into Jackson nodes, building an ObjectNode from named values, parsing
 * assert calls, and converting and substituting strings. buildObjectNodeByValues relies on
 * createJsonNode returning null as its signal to resolve the raw text through the QlContext
 * instead. replaceArg uses getOrgArg to build each "#{name}" placeholder and jsonToStr to render
 * the value that replaces it. All members are static, so no state is carried between calls.
 */
package net.renratec.easyql.script.kit;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.exception.CheckException;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.objs.ValueDef;
import net.renratec.easyql.script.run.asserts.AssertVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>ScriptKit is 脚本相关工具类</p >
 *
 */
public final class ScriptKit {

    private static final Logger log = LoggerFactory.getLogger(ScriptKit.class);

    /**
     * Operator symbols; isOpt needs an exact match, so a combined token such as "+=" is not an
     * operator here.
     */
    public static final List<String> optFlag     = Arrays.asList("+", "-", "*", "/", "^", "%", ">", "<", "&", "|");
    public static final List<String> NO_SPACE_CHAR = Arrays.asList("=", "+", "-", "/", "%", "#", "$", "{", "}", "(", "[", "]", ";", ".", ",", "!", ">", "<", "^", ":");
    public static final List<String> SPLIT_CHAR    = Arrays.asList("{", "}", "(", ")", "[", "]", ".", "!");

    public static final List<String> keywords = Arrays.asList("var", "if", "assert", "setting", "exit", "else", "return",
            "request", "dateKit", "header", "cookie", "session", "body", "contentType");

    public static final boolean isOpt(String flag) {
        return optFlag.contains(flag);
    }

    public static final boolean isNoSpace(String flag) {
        return NO_SPACE_CHAR.contains(flag);
    }

    /**
     * Tests the suffix against NO_SPACE_CHAR, not optFlag: "a=" and "x+" give true, while "x*"
     * gives false because "*" appears only in optFlag.
     */
    public static final Boolean endsWithOptChar(String flag) {
        for (String s : NO_SPACE_CHAR) {
            if (flag.endsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like endsWithOptChar, this tests only the suffix. For example, "obj." counts as a split
     * char.
     */
    public static final Boolean isSplitChar(String flag) {
        for (String s : SPLIT_CHAR) {
            if (flag.endsWith(s)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isKeyword(String input) {
        // The fixed keyword list is checked first; any name that ScriptTypeEnum.get resolves to a
        // non-null entry also counts as a keyword.
        Boolean is = keywords.contains(input);
        if (!is) {
            ScriptTypeEnum typeEnum = ScriptTypeEnum.get(input);
            is = null != typeEnum;
        }
        return is;
    }

    public static JsonNode createJsonNode(ValueDef valueDef) {
        // Returns null when there is no real value, which buildObjectNodeByValues takes as the cue
        // to resolve the raw text from the context.
        if (valueDef.getRealValue() == null) {
            return null;
        }
        // Any value whose text parses as JSON becomes a parsed node before the declared type is
        // consulted, so a STRING holding {"a":1} yields an ObjectNode, not a TextNode.
        if (StringKit.isJson(valueDef.getRealValue().toString())) {
            return JsonKit.toJsonNode(valueDef.getRealValue().toString());
        }

        // Each cast assumes the real value's Java class matches the declared ValueTypeEnum; a
        // mismatch throws ClassCastException.
        if (Objects.equals(ValueTypeEnum.STRING, valueDef.getValueTypeEnum())) {
            return new TextNode((String) valueDef.getRealValue());
        } else if (Objects.equals(ValueTypeEnum.BOOLEAN, valueDef.getValueTypeEnum())) {
            return BooleanNode.valueOf((Boolean) valueDef.getRealValue());
        } else if (Objects.equals(ValueTypeEnum.INT, valueDef.getValueTypeEnum())) {
            return new IntNode((Integer) valueDef.getRealValue());
        } else if (Objects.equals(ValueTypeEnum.DECIMAL, valueDef.getValueTypeEnum())) {
            return new DecimalNode((BigDecimal) valueDef.getRealValue());
        } else if (Objects.equals(ValueTypeEnum.HTTP, valueDef.getValueTypeEnum()) ||
                Objects.equals(ValueTypeEnum.SQL, valueDef.getValueTypeEnum())) {
            return new TextNode((String) valueDef.getRealValue());
        } else {
            throw new CheckException("不支持此种类型: " + valueDef.getValueTypeEnum().getType() + "转换成JsonNode");
        }
    }

    public static void buildObjectNodeByValues(ObjectNode objectNode, Map<String, ValueDef> maps,
            QlContext qlContext) {
        for (String fieldName : maps.keySet()) {
            ValueDef tmpValueDef = maps.get(fieldName);
            JsonNode tmpNode = createJsonNode(tmpValueDef);
            // Null means the definition carried no literal value, so the raw text must be resolved
            // against qlContext.
            if (null == tmpNode) {
                // 没有找到解析成JsonNode, 最为可能的情况是, 要从qlContext 中取值
                if (tmpValueDef.getValue().indexOf("(") > -1 && tmpValueDef.getValue().indexOf(")") > -1) {
                    Object t = qlContext.execute(tmpValueDef.getValue());
                    JsonKit.setValueToNode(objectNode, fieldName, t);
                } else if (tmpValueDef.getValue().indexOf("[") > -1 && tmpValueDef.getValue().indexOf("]") > -1) {
                    Object t = qlContext.execute(tmpValueDef.getValue());
                    JsonKit.setValueToNode(objectNode, fieldName, t);
                } else {
                    tmpNode = qlContext.getValue(tmpValueDef.getValue());
                    JsonKit.setValueToJsonNode(objectNode, fieldName, tmpNode);
                }
            } else {
                JsonKit.setValueToJsonNode(objectNode, fieldName, tmpNode);
            }
        }
    }

    public static AssertVo parseAssertFunc(String input) {
        if (StringKit.isBlank(input)) {
            return null;
        }
        // Example: "assert.eq(a,1)" gives dotIndex 6 and bracketIndex 9, so method is "eq" and
        // input is "a,1"; the last character is dropped on the assumption that it is the closing
        // bracket, and text without "(" makes substring throw.
        int dotIndex = input.indexOf(".");
        int bracketIndex = input.indexOf("(");
        AssertVo assertVo = new AssertVo();
        assertVo.setMethod(input.substring(dotIndex + 1, bracketIndex));
        assertVo.setInput(input.substring(bracketIndex + 1, input.length() - 1));
        return assertVo;
    }

    /**
     * Each arg is replaced where it stands in org as "#{arg}", the form getOrgArg builds. Only the
     * first occurrence of each arg is replaced, and args with no value in qlContext, or with no
     * such placeholder in org, stay as written.
     */
    public static String replaceArg(String org, List<String> args, QlContext qlContext) {
        if (Utils.isNotEmpty(args)) {
            // Example: org "id=#{id}" with id bound to IntNode 5 becomes "id=5"; text values go in
            // without quotes because jsonToStr uses asText.
            StringBuilder sb = new StringBuilder(org);
            for (String arg : args) {
                JsonNode value = qlContext.getValue(arg);
                int start = sb.indexOf(getOrgArg(arg));
                if (null != value && start > -1) {
                    sb.replace(start, start + getOrgArg(arg).length(), jsonToStr(value));
                }
            }
            return sb.toString();
        }
        return org;
    }

    public static String getOrgArg(String arg) {
        return "#{".concat(arg).concat("}");
    }

    /**
     * Objects and arrays are serialized as JSON, scalars give their plain text, and null gives an
     * empty string.
     */
    public static String jsonToStr(JsonNode jsonNode) {
        if (null == jsonNode) {
            return "";
        }
        if (jsonNode.isContainerNode()) {
            return JsonKit.toJson(jsonNode);
        }
        return jsonNode.asText();
    }

    /**
     * Order matters: strings StringKit.isNumeric accepts become numbers before the JSON test is
     * reached. Up to nine characters become Integer, since any nine-digit value fits in an int,
     * while "1234567890" (ten characters) becomes Long. Blank input returns an empty string, not
     * null.
     */
    public static Object converter(String str) {
        if (StringKit.isBlank(str)) {
            return "";
        }

        if (StringKit.isNumeric(str)) {
            if (str.length() > 9) {
                return Long.valueOf(str);
            }

            return Integer.valueOf(str);
        }

        if (StringKit.isDouble(str)) {
            return new BigDecimal(str);
        }

        if (StringKit.isJson(str)) {
            return JsonKit.toJsonNode(str);
        }

        return str;
    }

    public static List<String> split(String input, String sp) {
        List<String> result = Utils.newList();
        if (StringKit.isBlank(input)) {
            return result;
        }
        // sp is a regular expression, as with String.split, so "." or "|" must be escaped;
        // trailing empty pieces are dropped and each remaining piece is trimmed.
        String[] strings = input.split(sp);
        for (String s : strings) {
            result.add(s.trim());
        }
        return result;
    }
}
