package com.library.baseui.utils.number;

import java.util.Locale;

/**
 * Amounts with two decimals, e.g. 12.5 gives "12.50".
 */
public class NumberFormatUtil {

    public static String format(float number) {
        // Locale.CHINA keeps the dot as decimal mark on any device locale.
        return String.format(Locale.CHINA, "%.2f", number);
    }
}
