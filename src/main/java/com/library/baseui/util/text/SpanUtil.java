package com.library.baseui.util.text;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Text made of parts, each in its own colour: colors[i] (e.g. "#E94746"; empty: the view's own
 * colour) for texts[i]. The parts are HTML, so a part may hold line breaks ("&lt;br/&gt;").
 */
public class SpanUtil {

    public static Spanned build(String[] colors, String[] texts) {
        StringBuilder html = new StringBuilder();
        // texts sets the number of parts. Extra colors are ignored, and missing ones leave the
        // view's colour.
        for (int i = 0; i < texts.length; i++) {
            // A null text gives an empty part, still wrapped in its font tag when it has a colour.
            String text = texts[i] == null ? "" : texts[i];
            String color = colors != null && i < colors.length ? colors[i] : null;
            if (TextUtils.isEmpty(color)) {
                html.append(text);
            } else {
                // The colour goes into the HTML as written, so it must be a form Html reads, e.g.
                // "#E94746".
                html.append("<font color='").append(color).append("'>").append(text).append("</font>");
            }
        }
        return Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned buildSpanned(String[] colors, String[] texts) {
        return build(colors, texts);
    }

    public static Spanned getSpanned(String[] colors, String[] texts) {
        return build(colors, texts);
    }

    public static Spanned buildColoredText(String[] colors, String[] texts) {
        return build(colors, texts);
    }

    public static Spanned colorize(String[] colors, String[] texts) {
        return build(colors, texts);
    }
}
