/*
 * Holds one raw value string and classifies it. wrap stores the text and picks a ValueTypeEnum by
 * running its checks in a fixed order, so the first match wins. Only booleans and numbers also get
 * a converted object in realValue; HTTP, SQL, OBJECT and LIST set just the type. Text that matches
 * no check keeps the previous type, which is STRING on a fresh object. params is a separate list
 * filled only through addParam.
 */
package net.renratec.easyql.script.parse.objs;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ValueTypeEnum;

import org.apache.commons.lang3.StringUtils;

/**
 * <<方法的值 ValueEturn ValueForeach  ValueRhs>>,
 * <p>
 * 用于快速的判断是什么类型的值，以及参数的判断
 * </p>
 */
@Data
public class ValueDef implements Serializable {
    /**
     * 值类型
     */
    private ValueTypeEnum valueTypeEnum = ValueTypeEnum.STRING;

    /**
     * 值
     */
    private String value;

    /**
     * 转换后的值
     */
    private Object realValue;

    /**
     * 值中的参数
     */
    private List<String> params = Utils.newList();

    /**
     * 将值进行转换
     *
     * @param value
     *         字符串值
     */
    @JsonIgnore
    public void wrap(final String value) {
        this.value = value;

        // Booleans are tested first, then plain digits, then decimals, so '12' becomes INT even if
        // StringKit.isDouble would also accept it.
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            this.realValue = Boolean.valueOf(value);
            this.valueTypeEnum = ValueTypeEnum.BOOLEAN;
        } else if (StringKit.isNumeric(value)) {
            // Length alone picks the type: '123456789' (nine characters) becomes Integer, while
            // '1234567890' becomes Long even though 1234567890 fits in an int; digits beyond
            // Long's range make Long.valueOf throw NumberFormatException.
            if (value.length() > 9) {
                // 可能是长整数
                this.realValue = Long.valueOf(value);
                this.valueTypeEnum = ValueTypeEnum.Long;
            } else {
                // 一定是整数
                this.realValue = Integer.valueOf(value);
                this.valueTypeEnum = ValueTypeEnum.INT;
            }
        } else if (StringKit.isDouble(value)) {
            // BigDecimal keeps the exact digits of the text, e.g. '0.10' keeps scale 2 instead of
            // becoming a binary double.
            this.realValue = new BigDecimal(value);
            this.valueTypeEnum = ValueTypeEnum.DECIMAL;
        } else if (StringUtils.startsWithIgnoreCase(value, "http://") || StringUtils.startsWithIgnoreCase(value, "https://")) {
            // 检测是否是HTTP协议
            this.valueTypeEnum = ValueTypeEnum.HTTP;
        } else if (StringUtils.startsWithIgnoreCase(value, "select") || StringUtils.startsWithIgnoreCase(value, "update") || StringUtils
                .startsWithIgnoreCase(value, "insert") || StringUtils.startsWithIgnoreCase(value, "delete")) {
            // 是不是SQL
            this.valueTypeEnum = ValueTypeEnum.SQL;
        } else {
            // Only the first character is checked here; a value starting with neither '{' nor '['
            // falls through with its type unchanged.
            if (value.startsWith("{")) {
                // 如果是对象的话
                // {}  花括号
                this.valueTypeEnum = ValueTypeEnum.OBJECT;
            } else if (value.startsWith("[")) {
                // 如果是数组的话
                // [] 中括号
                this.valueTypeEnum = ValueTypeEnum.LIST;
            }
        }
    }

    /**
     * 增加一个参数
     *
     * @param param
     *         参数
     */
    public void addParam(final String param) {
        this.params.add(param);
    }

}
