/*
 * Trims date text and parses it against a fixed list of patterns. A failure becomes an
 * EasyQlException that names the text.
 */
package net.renratec.easyql.kits.time;

import java.text.ParseException;
import java.util.Date;

import net.renratec.easyql.exception.EasyQlException;

/**
 * 日期文本解析
 */
public final class DateFormatter {

    /**
     * Accepted forms, tried in this order.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * 如：2022-02-09 15:45:36.359, 2022-02-09 15:45:36, 2022-02-09
     */
    public static Date fromString(String text) {
        try {
            // Strict parsing tries each pattern in order and needs the whole text to match, so
            // "2022-02-30" fails instead of rolling over into March. Null text throws at trim.
            return org.apache.commons.lang3.time.DateUtils.parseDateStrictly(text.trim(), PATTERNS);
        } catch (ParseException e) {
            throw new EasyQlException("日期格式不正确：" + text, e);
        }
    }
}
