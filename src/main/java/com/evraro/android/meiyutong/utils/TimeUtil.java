/*
 * Formats a chat timestamp given in milliseconds against local midnight of the current day.
 */
package com.evraro.android.meiyutong.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class TimeUtil {

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getChatTimeStr(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date date = time.getTime();
        // today now holds local midnight, so anything from midnight on, future times included,
        // shows as today.
        if (!time.before(today)) return format("HH:mm", date);
        // Read before the shift below, so that on the first of January the year is still the
        // current one.
        int year = today.get(Calendar.YEAR);
        // Moving midnight back a day gives the start of yesterday: at 10:00 on the 5th, 23:30 on
        // the 4th is not before 00:00 on the 4th, so it shows "昨天 23:30".
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!time.before(today)) return "昨天 " + format("HH:mm", date);
        if (time.get(Calendar.YEAR) == year) return format("MM-dd HH:mm", date);
        return format("yyyy-MM-dd HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
