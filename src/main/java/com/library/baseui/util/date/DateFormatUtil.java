package com.library.baseui.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with SimpleDateFormat patterns, parses date texts, and writes durations in seconds
 * as minutes:seconds.
 */
public class DateFormatUtil {

    /** Date only, e.g. 2024-03-07. */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String PATTERN_DATE = DATE_PATTERN;
    public static final String DEFAULT_PATTERN = DATE_PATTERN;
    public static final String DATE_FORMAT = DATE_PATTERN;
    public static final String FORMAT_SHORT = DATE_PATTERN;
    public static final String FORMAT4 = DATE_PATTERN;
    public static final String DISPLAY_FORMAT = DATE_PATTERN;
    public static final String NOTICE_TIME_FORMAT = DATE_PATTERN;
    public static final String RECORD_TIME_FORMAT = DATE_PATTERN;
    /** Date and time to the minute, e.g. 2024-03-07 14:05. */
    public static final String FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    public static final String DEFAULT_FORMAT = FORMAT_YMD_HM;
    public static final String DATE_TIME_FORMAT = FORMAT_YMD_HM;
    public static final String FORMAT_DATE_TIME = FORMAT_YMD_HM;
    public static final String CREATE_TIME_FORMAT = FORMAT_YMD_HM;
    public static final String FORMAT_CREATE_TIME = FORMAT_YMD_HM;
    public static final String CONSULT_TIME_FORMAT = FORMAT_YMD_HM;
    public static final String COMPLETE_TIME_FORMAT = FORMAT_YMD_HM;
    public static final String FORMAT_COMPLETE_TIME = FORMAT_YMD_HM;
    public static final String TIME_FORMAT = FORMAT_YMD_HM;
    /** Date and time to the second, e.g. 2024-03-07 14:05:09. */
    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

    private static final String[] PARSE_PATTERNS = {FORMAT_FULL, FORMAT_YMD_HM, DATE_PATTERN};

    /**
     * @return the date in the pattern, "" for no date
     */
    public static String format(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(Date date) {
        return format(date, FORMAT_YMD_HM);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(Date date) {
        return format(date, FORMAT_YMD_HM);
    }

    public static String formatTime(Date date) {
        return format(date, FORMAT_YMD_HM);
    }

    /**
     * Seconds as minutes:seconds, e.g. 65 gives "01:05".
     */
    public static String formatTime(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatDuration(int seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * Reads a date text in one of the forms yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm, yyyy-MM-dd.
     *
     * @return the date, or defaultDate when the text is none of them
     */
    public static Date parseDate(String text, Date defaultDate) {
        if (text == null) return defaultDate;
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return defaultDate;
    }

    public static Date parse(String text, Date defaultDate) {
        return parseDate(text, defaultDate);
    }
}
