package com.library.baseui.view.helper;

import android.content.Context;
import android.widget.TextView;

import com.library.baseui.view.text.TextEllipsizer;

/**
 * View helpers (see {@link TextEllipsizer}).
 */
public class BaseViewHelper {

    /**
     * Sets the text and an icon on a side of it (0 left, 1 top, 2 right, 3 bottom).
     */
    public static void setDrawableText(Context context, TextView view, int iconRes, String text, int position) {
        // The positions follow TextView's compound drawable order: left, top, right, bottom.
        TextEllipsizer.setDrawable(context, view, iconRes, text, position);
    }
}
