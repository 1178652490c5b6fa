/*
 * Rounds floating-point JSON numbers to a fixed number of decimal places. parse reads the scale
 * from its first argument, and execute applies it with the rounding mode, returning a DecimalNode.
 * Integers, text and JSON null are left as they are.
 */
package net.renratec.easyql.fun;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.DecimalNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.NumericNode;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>浮点数点数定位，四舍五入保留</p>
 */
public class DecimalFormatFunc extends AbstractQLFunction {

    private static final Logger log = LoggerFactory.getLogger(DecimalFormatFunc.class);
    /**
     * 新的小数点，默认为两位小数，就是：n位小数
     */
    private int newScale = 2;
    /**
     * 进位方式，默认为：四舍五入
     */
    private RoundingMode roundingMode = RoundingMode.HALF_UP;

    /**
     * @param args 参数为小数位数（整数），roundingMode:默认HALF_UP， 如：
     *             <ul>
     *             <li>@decimal_format:2</li>
     *             </ul>
     */
    @Override
    public void parse(String args) {
        if (StringKit.isBlank(args)) {
            return;
        }
        // Only the first comma-separated piece sets the scale. A blank argument or a blank first
        // piece keeps the default of 2.
        String[] tmp = args.split(",");
        if (StringKit.isBlank(tmp[0])) {
            return;
        }
        // The piece must be digits only, so "-1", "1.5" or " 3" fall through to the exception. A
        // digit string beyond int range makes Integer.valueOf throw NumberFormatException instead.
        if (tmp[0].matches("\\d+")) {
            this.newScale = Integer.valueOf(tmp[0]);
            if (tmp.length > 1 && StringKit.isNotBlank(tmp[1])) {
                // TODO 处理舍入方式
            }
            return;
        }

        if (log.isErrorEnabled()) {
            log.error("参数：{} 转换成数字失败", tmp[0]);
        }
        throw new EasyQlException("参数：" + tmp[0] + " 非数字");
    }

    @Override
    public JsonNode execute(JsonNode jsonNode) {
        if (jsonNode.isNull()) {
            return jsonNode;
        }

        if (jsonNode.isFloat() || jsonNode.isDouble() || jsonNode.isFloatingPointNumber()) {
            // NaN cannot become a BigDecimal, so it maps to JSON null.
            if (((NumericNode) jsonNode).isNaN()) {
                return NullNode.getInstance();
            }
            // With scale 2 and HALF_UP, 3.14159 becomes 3.14 and 2.5 becomes 2.50. An integer such
            // as 7 skips this branch and stays 7.
            BigDecimal bigDecimal = jsonNode.decimalValue().setScale(this.newScale, this.roundingMode);
            return new DecimalNode(bigDecimal);
        }
        if (jsonNode.isBigDecimal()) {
            BigDecimal bigDecimal = jsonNode.decimalValue().setScale(this.newScale, this.roundingMode);
            return new DecimalNode(bigDecimal);
        }
        return jsonNode;
    }
}
