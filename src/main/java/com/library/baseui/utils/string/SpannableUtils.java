package com.library.baseui.utils.string;

import android.text.Spanned;

import com.library.baseui.util.text.SpanUtil;

/**
 * Coloured text of parts (see {@link SpanUtil}).
 */
public class SpannableUtils {

    /**
     * Same as SpanUtil.build. Missing colours keep the view's colour.
     */
    public static Spanned getColorText(String[] colors, String[] texts) {
        return SpanUtil.build(colors, texts);
    }
}
