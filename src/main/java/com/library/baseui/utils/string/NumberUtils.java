package com.library.baseui.utils.string;

import com.library.baseui.util.number.IntParser;

/**
 * Number from a text, with a default for a missing or malformed one.
 */
public class NumberUtils {

    public static int parseInt(String value, int defaultValue) {
        // Null, blank or malformed text, or a value past the int range, gives defaultValue.
        return IntParser.parseInt(value, defaultValue);
    }
}
