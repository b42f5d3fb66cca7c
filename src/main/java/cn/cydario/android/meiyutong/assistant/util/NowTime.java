/*
 * Static time helpers that turn milliseconds and dates into display text and parse colon-separated
 * times back into seconds.
 */
package cn.cydario.android.meiyutong.assistant.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具
 */
public class NowTime {

    /**
     * 当前时间戳（毫秒），用作文件名
     */
    public static String stamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 毫秒转为 分:秒，如 65000 → "01:05"
     */
    public static String Sce2Min(int ms) {
        // Truncates to whole seconds and does not cap the minutes: 65999 gives "01:05" and 3725000
        // gives "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 日期格式 yyyy-MM-dd
     */
    public static String day(Date date) {
        // A new formatter is made per call because SimpleDateFormat instances are not thread-safe;
        // it uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * 生日可选范围：[0] 一百年前的今天，[1] 今天
     */
    public static List<Calendar> getTimeLimit() {
        List<Calendar> list = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -100);
        list.add(start);
        // This is a separate Calendar, read a moment after start.
        list.add(Calendar.getInstance());
        return list;
    }

    /**
     * "时:分:秒" 转为秒数，无法解析时为0
     */
    public static int parseTime(String time) {
        try {
            String[] parts = time.trim().split(":");
            int seconds = 0;
            for (String part : parts) {
                // Each part multiplies the running total by 60 before adding: "1:02:03" gives 3723
                // and "01:05" gives 65. Fractions are cut off per part, and empty or null input
                // ends in the catch.
                seconds = seconds * 60 + (int) Float.parseFloat(part);
            }
            return seconds;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
