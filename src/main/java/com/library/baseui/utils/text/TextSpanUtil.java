/*
 * Both methods hand the colours and texts unchanged to SpanUtil.build, so either gives one Spanned
 * text in which colors[i] colours texts[i].
 */
package com.library.baseui.utils.text;

import android.text.Spanned;

import com.library.baseui.util.text.SpanUtil;

/**
 * Coloured text of parts (see {@link SpanUtil}).
 */
public class TextSpanUtil {

    public static Spanned buildColorText(String[] colors, String[] texts) {
        return SpanUtil.build(colors, texts);
    }

    public static Spanned colorize(String[] colors, String[] texts) {
        return SpanUtil.build(colors, texts);
    }
}
