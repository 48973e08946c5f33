/*
 * Reformats and compares server timestamps in "yyyy-MM-dd HH:mm:ss". Every parse goes through one
 * private helper that returns null rather than throwing, so callers get "" or false on bad input.
 */
package net.ralrivel.project.corelib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 把服务端时间（"yyyy-MM-dd HH:mm:ss"）转成 format 格式；无法解析时返回空串
     */
    public static String formatTime(String time, String format) {
        Date date = parse(time);
        return date == null ? "" : date2String(format, date);
    }

    public static String date2String(String format, Date date) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * end 早于 now 时返回 true（如互评截止时间已过）；任一无法解析返回 false
     */
    public static boolean compareDate(String end, String now) {
        Date endDate = parse(end);
        Date nowDate = parse(now);
        // before is strict, so equal times give false.
        return endDate != null && nowDate != null && endDate.before(nowDate);
    }

    /** 当天日期 yyyy-MM-dd */
    public static String getStringDateShort() {
        return date2String(DEFAULT_DATE_FORMAT, new Date());
    }

    private static Date parse(String time) {
        try {
            // Only a ParseException is caught, and parse ignores any text after the seconds field.
            return StringUtil.isEmpty(time) ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
