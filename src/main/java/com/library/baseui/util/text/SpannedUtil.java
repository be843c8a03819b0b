package com.library.baseui.util.text;

import android.text.Spanned;

/**
 * Coloured text of parts (see {@link SpanUtil}).
 */
public class SpannedUtil {

    /**
     * Same as SpanUtil.build: colors[i] colours texts[i], and null texts are empty.
     */
    public static Spanned getColorText(String[] colors, String[] texts) {
        return SpanUtil.build(colors, texts);
    }
}
