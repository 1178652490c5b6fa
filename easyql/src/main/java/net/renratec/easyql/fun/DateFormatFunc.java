/*
 * Formats a JSON date value into text using a pattern that parse can replace. Numbers are read as
 * epoch milliseconds, and text is first converted by DateFormatter.fromString. Both then go
 * through a SimpleDateFormat built from the current pattern. Null passes through, and any other
 * node type throws.
 */
package net.renratec.easyql.fun;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.renratec.easyql.EasyQlConst;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.time.DateFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>日期格式化: date_format</p>
 */
public class DateFormatFunc extends AbstractQLFunction {

    private static final Logger log = LoggerFactory.getLogger(DateFormatFunc.class);
    /**
     * 日期转换后的格式
     */
    private String format = EasyQlConst.DEFAULT_DATE_FORMAT;

    /**
     * @param args 参数，日期格式，如：
     *             <ul>
     *             <li>yyyy-MM-dd HH:mm:ss 年-月-日 时：分：秒</li>
     *             <li>yyyy-MM 年-月</li>
     *             </ul>
     */
    @Override
    public void parse(String args) {
        // A blank argument keeps the default pattern from EasyQlConst.
        if (StringKit.isBlank(args)) {
            return;
        }
        this.format = args;
    }

    /**
     * @param jsonNode 将 2022-02-09 15:45:36.359 -> yyyy-mm-dd hh:mm:ss
     */
    @Override
    public JsonNode execute(JsonNode jsonNode) {
        if (null == jsonNode) {
            return jsonNode;
        }
        if (jsonNode.isArray()) {
            log.warn("参数是数组，无法进行格式化");
            throw new EasyQlException("参数是数组，无法进行格式化");
        }

        // A number such as 0 is taken as milliseconds since the epoch and rendered in the JVM
        // default time zone.
        if (jsonNode.isNumber()) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String dateTimeString = sdf.format(new Date(jsonNode.longValue()));
            return new TextNode(dateTimeString);
        }
        if (jsonNode.isTextual()) {
            String dateText = jsonNode.asText();
            Date date = DateFormatter.fromString(dateText);
            // A new formatter is built on every call, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String dateTimeString = sdf.format(date);
            return new TextNode(dateTimeString);
        }
        // Booleans, objects and other nodes that are neither numbers nor text end here.
        throw new EasyQlException("参数非日期格式，无法进行格式化");
    }
}
