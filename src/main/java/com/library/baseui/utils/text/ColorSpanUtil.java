package com.library.baseui.utils.text;

import android.text.Spanned;

import com.library.baseui.util.text.SpanUtil;

/**
 * Coloured text of parts (see {@link SpanUtil}).
 */
public class ColorSpanUtil {

    /**
     * Same as SpanUtil.build. A null colors array leaves all parts in the view's colour.
     */
    public static Spanned getColoredText(String[] colors, String[] texts) {
        return SpanUtil.build(colors, texts);
    }
}
