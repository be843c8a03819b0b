package com.library.baseui.utils.string;

import android.text.Spanned;
import android.text.TextUtils;

import com.library.baseui.util.text.SpanUtil;

import java.util.Locale;

/**
 * Small text helpers of the lists: empty checks, prices, coloured parts.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        // True for null and for length 0. Text of only spaces counts as not empty.
        return TextUtils.isEmpty(text);
    }

    /**
     * @return the text, or "" for none
     */
    public static String emptyToDefault(String text) {
        return text == null ? "" : text;
    }

    /**
     * Yuan with two decimals, e.g. 19.9 gives "19.90".
     */
    public static String formatPrice(float price) {
        // Locale.CHINA keeps the dot as decimal mark, and 19.999 rounds to "20.00".
        return String.format(Locale.CHINA, "%.2f", price);
    }

    /**
     * Same as SpanUtil.build.
     */
    public static Spanned getColorSpanned(String[] colors, String[] texts) {
        return SpanUtil.build(colors, texts);
    }
}
