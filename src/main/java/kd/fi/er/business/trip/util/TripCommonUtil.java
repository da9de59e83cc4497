/*
 * Parses and formats dates with SimpleDateFormat, giving null for blank text, unparseable text and
 * null dates instead of throwing; convertToDate picks the pattern for supplier time text from the
 * text's shape.
 */
package kd.fi.er.business.trip.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * 商旅日期工具
 */
public class TripCommonUtil {

    /**
     * 按格式读日期, 空白或读不出时返回 null
     */
    public static Date strToDate(String text, String pattern) {
        return strToDate(text, pattern, Locale.getDefault());
    }

    public static Date strToDate(String text, String pattern, Locale locale) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            // A new formatter on each call, as SimpleDateFormat is not thread-safe; parse reads
            // only a leading match, so trailing text is accepted.
            return new SimpleDateFormat(pattern, locale).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按格式输出日期, 空日期返回 null
     */
    public static String date2TimeStamp(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 读供应商的时间文本:yyyy-MM-dd HH:mm:ss(可带 .SSS)或仅日期
     */
    public static Date convertToDate(String text) {
        // A dot picks milliseconds; more than ten trimmed characters, as in 2026-12-01 08:00:00,
        // picks date and time; otherwise date only.
        if (text != null && text.contains(".")) {
            return strToDate(text, "yyyy-MM-dd HH:mm:ss.SSS");
        }
        if (text != null && text.trim().length() > 10) {
            return strToDate(text, "yyyy-MM-dd HH:mm:ss");
        }
        return strToDate(text, "yyyy-MM-dd");
    }
}
