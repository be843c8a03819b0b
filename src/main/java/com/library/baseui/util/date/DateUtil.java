package com.library.baseui.util.date;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates counted from today and the weekday names.
 */
public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1. Sunday is 1, so index 0 gives "日".
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTime() {
        return DateFormatUtil.format(new Date(), DateFormatUtil.FORMAT_FULL);
    }

    /**
     * The same time of day, days after today (negative: before).
     */
    public static Date getDateAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls over month and year ends, e.g. January 31 plus 1 day gives February 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Same as getDateAfter.
     */
    public static Date daysFromToday(int days) {
        return getDateAfter(days);
    }

    /**
     * Weekday of the date as the Chinese numeral ("一" .. "六", "日" for Sunday).
     */
    public static String getWeekName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatDate(Date date, String pattern) {
        return DateFormatUtil.format(date, pattern);
    }
}
