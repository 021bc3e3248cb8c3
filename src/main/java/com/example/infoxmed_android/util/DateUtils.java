/*
 * Formats and parses dates with SimpleDateFormat in Locale.CHINA and the device's default time
 * zone, building a new formatter on each call.
 */
package com.example.infoxmed_android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format_day = "yyyy-MM-dd";
    public static String format_sign = "yyyyMMdd";
    private static final String format_second = "yyyy-MM-dd HH:mm:ss";

    /** 今天，按 pattern 格式化 */
    public static String getDay(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getDateToMinuteString(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 发表时间：毫秒时间戳按天显示，"2020-01-01T…" 取日期部分，其他原样 */
    public static String getDateToMinuteStrings(String time) {
        if (time == null) {
            return "";
        }
        // An all-digit string is read as a millisecond timestamp. A value like yyyy-MM-ddTHH:mm:ss
        // keeps only the part before T.
        if (time.matches("\\d+")) {
            return getDateToMinuteString(format_day, Long.parseLong(time));
        }
        return time.contains("T") ? time.substring(0, time.indexOf("T")) : time;
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String StringData() {
        return getDay(format_second);
    }

    /** "yyyy-MM-dd HH:mm:ss"（或只有日期）转毫秒，无法解析为 0 */
    public static long parseToTimestamp(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.replace('T', ' ');
        // The pattern is chosen by length: a 10-character yyyy-MM-dd value uses the day pattern,
        // and anything longer uses the seconds pattern.
        String pattern = text.length() > format_day.length() ? format_second : format_day;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd" 转毫秒，无法解析为 0 */
    public static long dateToLong(String date) {
        try {
            return new SimpleDateFormat(format_day, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 社区时间：刚刚、N分钟前、N小时前、N天前，超过 7 天显示日期 */
    public static String formatCommunityTime(long time) {
        // A time in the future gives a negative diff and shows as 刚刚.
        long diff = System.currentTimeMillis() - time;
        long minute = 60 * 1000L;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < 60 * minute) {
            // Integer division truncates: 90 minutes shows as 1小时前, and 59 seconds already counts
            // as 刚刚.
            return diff / minute + "分钟前";
        } else if (diff < 24 * 60 * minute) {
            return diff / (60 * minute) + "小时前";
        } else if (diff < 7 * 24 * 60 * minute) {
            return diff / (24 * 60 * minute) + "天前";
        }
        // At 7 days or more, the plain yyyy-MM-dd date is shown.
        return getDateToMinuteString(format_day, time);
    }

    /** 秒数转时长：0 为 "0"，其余为 "X小时Y分钟" 或 "Y分钟" */
    public static String convertSecondsToTime(int seconds) {
        if (seconds <= 0) {
            return "0";
        }
        // Example: 3725 s gives 1小时2分钟, and 59 s gives 0分钟.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
