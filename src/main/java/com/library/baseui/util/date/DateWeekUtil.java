package com.library.baseui.util.date;

import java.util.Date;

/**
 * Weekday text of a date, e.g. "三" for a Wednesday.
 */
public class DateWeekUtil {

    /**
     * Same as DateUtil.getWeekName, so Sunday gives "日".
     */
    public static String getWeekText(Date date) {
        return DateUtil.getWeekName(date);
    }
}
