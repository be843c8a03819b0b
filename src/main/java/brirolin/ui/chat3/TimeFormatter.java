/*
 * Turns a past date into a relative label from the whole minutes elapsed, and falls back to a
 * yyyy-MM-dd date at 30 days or more.
 */
package brirolin.ui.chat3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相对时间：刚刚, N分钟前, N小时前, N天前, then the date.
 */
public class TimeFormatter {

    public static String formatTimeAgo(Date date) {
        if (date == null) return "";
        // Integer division truncates, so 119 minutes gives 1小时前 and 1439 gives 23小时前.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
