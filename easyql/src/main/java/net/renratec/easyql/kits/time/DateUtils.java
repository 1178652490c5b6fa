package net.renratec.easyql.kits.time;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

/**
 * 日期工具类, called by the script date functions and through dateKit.xxx(...) as OGNL static
 * calls. Dates are given and returned as "yyyy-MM-dd" text.
 */
public final class DateUtils {

    /**
     * 判断指定时间是否在当前时间之后
     */
    public static Boolean afterNow(String date) {
        return DateFormatter.fromString(date).after(new Date());
    }

    /**
     * 取得月的最后一天
     */
    public static String getLastDayOfMonth(String date) {
        return toLocalDate(date).with(TemporalAdjusters.lastDayOfMonth()).toString();
    }

    /**
     * 取得年的最后一天
     */
    public static String getLastDayOfYear(String date) {
        return toLocalDate(date).with(TemporalAdjusters.lastDayOfYear()).toString();
    }

    /**
     * 取得最新的统计日：比当前日大，取前一天，其他还是那个时间
     */
    public static String getLastestDay(String date) {
        LocalDate day = toLocalDate(date);
        LocalDate today = LocalDate.now();
        return day.isAfter(today) ? today.minusDays(1).toString() : day.toString();
    }

    private static LocalDate toLocalDate(String date) {
        return DateFormatter.fromString(date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
