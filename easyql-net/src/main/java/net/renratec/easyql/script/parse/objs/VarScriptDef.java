/*
 * Represents a parsed var statement tagged VAR. The inherited left holds the variable name and
 * right holds the raw text after '='. wrap classifies that text with the same ordered checks as
 * ValueDef.wrap, setting rightType. For booleans and numbers it also stores the converted object
 * in rightRealValue. HTTP, SQL, OBJECT and LIST values leave rightRealValue as it was. rightToken
 * holds a nested ScriptDef for the right side when one is set.
 */
package net.renratec.easyql.script.parse.objs;

import java.math.BigDecimal;

import lombok.Data;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * <<变量的值代表>>
 * <p>
 * 例如：var x; 例如：var x = xxxx; 例如：foo[0].test 例如：foo[一个变量].test 例如：javascript 的val x = foo(一个变量);
 */
@Data
public class VarScriptDef extends ScriptDef {

    /**
     * 右边的字符串
     */
    private String right;

    /**
     * 变量实际的值
     */
    private Object rightRealValue;

    /**
     * 右边的表达式
     */
    private ScriptDef rightToken;

    /**
     * 变量类型
     */
    private ValueTypeEnum rightType = ValueTypeEnum.STRING;

    public VarScriptDef() {
        this.setScriptDefType(ScriptTypeEnum.VAR);
    }

    /**
     * 将值进行转换
     *
     * @param value
     *         字符串值
     */
    public void wrap(final String value) {
        // right is stored before classification, so it always keeps the raw text whatever type is
        // chosen.
        this.right = value;

        // The first matching check wins: 'TRUE' gives Boolean true with type BOOLEAN, and '42'
        // gives INT before the decimal check is ever reached.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            this.rightRealValue = Boolean.valueOf(value);
            this.rightType = ValueTypeEnum.BOOLEAN;
        } else if (StringKit.isNumeric(value)) {
            // As in ValueDef.wrap, more than nine digits are parsed as a Long.
            if (value.length() > 9) {
                // E.g. '9876543210' (ten digits) gives Long 9876543210L with type Long, while
                // '987654321' takes the INT branch below.
                this.rightRealValue = Long.valueOf(value);
                this.rightType = ValueTypeEnum.Long;
            } else {
                this.rightRealValue = Integer.valueOf(value);
                this.rightType = ValueTypeEnum.INT;
            }
        } else if (StringKit.isDouble(value)) {
            // BigDecimal keeps the exact text digits, so '0.10' stays scale 2 rather than turning
            // into a binary double.
            this.rightRealValue = new BigDecimal(value);
            this.rightType = ValueTypeEnum.DECIMAL;
        } else if (StringUtils.startsWithIgnoreCase(value, "http://") || StringUtils.startsWithIgnoreCase(value, "https://")) {
            // 检测是否是HTTP协议
            this.rightType = ValueTypeEnum.HTTP;
        } else if (StringUtils.startsWithIgnoreCase(value, "select") || StringUtils.startsWithIgnoreCase(value, "update") || StringUtils
                .startsWithIgnoreCase(value, "insert") || StringUtils.startsWithIgnoreCase(value, "delete")) {
            // 是不是SQL
            this.rightType = ValueTypeEnum.SQL;
        } else {
            // Only the leading character decides OBJECT or LIST; a plain word matching nothing
            // keeps the previous rightType, STRING for a fresh object.
            if (value.startsWith("{")) {
                // 如果是对象的话
                // {}  花括号
                this.rightType = ValueTypeEnum.OBJECT;
            } else if (value.startsWith("[")) {
                // 如果是数组的话
                // [] 中括号
                this.rightType = ValueTypeEnum.LIST;
            }
        }
    }
}
