/*
 * Every public method ends in one of four parsers, one each for int, long, double and float; the
 * other methods are alias names that only add a default or forward the call. Each parser trims
 * spaces, so " 12 " gives 12. It returns the default on null and on any text the JDK parser
 * rejects, such as "", "1.5" for an int, or "3000000000", which is past the int range.
 */
package com.library.baseui.util.number;

/**
 * Parses numbers from the strings of the server's answers: a missing or malformed value gives the
 * default (0 where none is given) instead of an exception.
 */
public class IntParser {

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        // Null is checked first because trim would throw a NullPointerException, which the catch
        // below does not handle.
        if (value == null) return defaultValue;
        try {
            // Integer.parseInt accepts an optional sign, so "-7" and "+7" parse, while "1,000" and
            // "12px" fall to the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parse(String value) {
        return parseInt(value, 0);
    }

    public static int parse(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    /**
     * Overloaded on the type of the default: parse("2.5", 0.0) picks this double version and
     * returns 2.5, while parse("2.5", 0) picks the int version and returns 0.
     */
    public static double parse(String value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static int parseOrDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static double parseOrDefault(String value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static int parseIntDefault(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int toInt(String value) {
        return parseInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static int stringToInt(String value) {
        return parseInt(value, 0);
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) return defaultValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        if (value == null) return defaultValue;
        try {
            // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity", so these
            // come back as numbers, not as the default.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String value, double defaultValue) {
        return parseDouble(value, defaultValue);
    }

    public static float parseFloat(String value) {
        return parseFloat(value, 0f);
    }

    public static float parseFloat(String value, float defaultValue) {
        if (value == null) return defaultValue;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(String value, float defaultValue) {
        return parseFloat(value, defaultValue);
    }
}
