package com.library.baseui.util.string;

import android.text.Spanned;

import com.library.baseui.util.text.HtmlUtil;

/**
 * Text from parts joined in order, e.g. a name and its title.
 */
public class StringSpanUtil {

    /**
     * Each part's strings are joined as HTML. Null strings are skipped.
     */
    public static Spanned buildSpanned(String[]... parts) {
        return HtmlUtil.buildHtml(parts);
    }
}
