/*
 * Left-pads a month value with a zero to two digits; parse takes no arguments.
 */
package net.renratec.easyql.fun;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;

import net.renratec.easyql.exception.EasyQlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>月份补0 格式化</p>
 */
public class MonthFormatFunc extends AbstractQLFunction {

    private static final Logger log = LoggerFactory.getLogger(MonthFormatFunc.class);

    @Override
    public void parse(String args) {
    }


    @Override
    public JsonNode execute(JsonNode jsonNode) {
        if (null == jsonNode) {
            return jsonNode;
        }
        if (jsonNode.isArray()) {
            log.warn("参数是数组，无法进行格式化");
            throw new EasyQlException("参数是数组，无法进行格式化");
        }

        // intValue truncates, so 3.7 becomes "03". Zero, negatives and values of 10 or more come
        // back unchanged as numbers.
        if (jsonNode.isNumber()) {
            int value = jsonNode.intValue();
            if (value < 10 && value > 0) {
                return new TextNode("0" + value);
            }
            return jsonNode;
        }

        if (jsonNode.isTextual()) {
            String dateText = jsonNode.asText();
            // Any single character is padded, so "5" gives "05"; longer text is left unchanged.
            if (dateText.length() == 1) {
                return new TextNode("0" + dateText);
            }
            return jsonNode;
        }
        // Booleans, objects and other nodes that are neither numbers nor text throw.
        throw new EasyQlException("参数月数据（1\u301c12）格式，无法进行格式化");
    }
}
