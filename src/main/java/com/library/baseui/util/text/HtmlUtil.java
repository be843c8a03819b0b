package com.library.baseui.util.text;

import android.text.Html;
import android.text.Spanned;

/**
 * Text from HTML parts, joined in order, e.g. {"未能识别面孔"}, {"&lt;br&gt;再试一次"} gives two lines.
 */
public class HtmlUtil {

    public static Spanned buildHtml(String[]... parts) {
        StringBuilder html = new StringBuilder();
        for (String[] part : parts) {
            for (String text : part) {
                // Null strings are left out. The rest are joined with no separator, so line breaks
                // must be written in the HTML.
                if (text != null) html.append(text);
            }
        }
        // Plain newlines collapse as in HTML; only a br tag breaks a line.
        return Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY);
    }
}
