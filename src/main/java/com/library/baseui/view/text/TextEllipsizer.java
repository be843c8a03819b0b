package com.library.baseui.view.text;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text helpers of the views: a text with an icon beside it, the width of a text, and a text cut
 * to a number of lines of a width, ending in "...".
 */
public class TextEllipsizer {

    private static final String ELLIPSIS = "...";

    /**
     * Sets the text and an icon on a side of it.
     *
     * @param iconRes  drawable, 0 for none
     * @param position side of the icon: 0 left, 1 top, 2 right, 3 bottom
     */
    public static void setDrawable(Context context, TextView view, int iconRes, String text, int position) {
        view.setText(text);
        // 0 clears all four sides.
        Drawable icon = iconRes == 0 ? null : context.getResources().getDrawable(iconRes);
        // setCompoundDrawables draws only within the bounds, so the icon gets its own intrinsic
        // size.
        if (icon != null) icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        Drawable[] sides = new Drawable[4];
        // A position outside 0..3 shows the text with no icon.
        if (position >= 0 && position < 4) sides[position] = icon;
        view.setCompoundDrawables(sides[0], sides[1], sides[2], sides[3]);
    }

    /**
     * This method and the ones below all do the same as setDrawable.
     */
    public static void setIcon(Context context, TextView view, int iconRes, String text, int position) {
        setDrawable(context, view, iconRes, text, position);
    }

    public static void setArrowIcon(Context context, TextView view, int iconRes, String text, int position) {
        setDrawable(context, view, iconRes, text, position);
    }

    public static void setRightDrawable(Context context, TextView view, int iconRes, String text, int position) {
        setDrawable(context, view, iconRes, text, position);
    }

    public static void setTextDrawable(Context context, TextView view, int iconRes, String text, int position) {
        setDrawable(context, view, iconRes, text, position);
    }

    public static void setDrawableText(Context context, TextView view, int iconRes, String text, int position) {
        setDrawable(context, view, iconRes, text, position);
    }

    public static void applyText(Context context, TextView view, int iconRes, String text, int position) {
        setDrawable(context, view, iconRes, text, position);
    }

    public static int getTextWidth(Paint paint, String text) {
        // Rounded up so the text is never cut: 10.2 pixels gives 11.
        if (TextUtils.isEmpty(text)) return 0;
        return (int) Math.ceil(paint.measureText(text));
    }

    public static String ellipsize(int maxWidth, int maxLines, Paint paint, String text) {
        return ellipsize(maxWidth, maxLines, 0, 0, paint, text);
    }

    /**
     * The text as far as it fits in maxLines lines of maxWidth - textPadding pixels, the last line
     * keeping endPadding pixels free; a cut text ends in "...".
     */
    public static String ellipsize(int maxWidth, int maxLines, int textPadding, int endPadding, Paint paint, String text) {
        // null gives an empty string.
        if (text == null) return "";
        // textPadding is taken off every line. endPadding is taken only off the last line.
        int lineWidth = maxWidth - textPadding;
        int start = 0;
        for (int line = 1; line <= maxLines && start < text.length(); line++) {
            boolean last = line == maxLines;
            int width = last ? lineWidth - endPadding : lineWidth;
            // Counts how many characters from start fit in the width. A negative width is clamped
            // to 0.
            int count = paint.breakText(text, start, text.length(), true, Math.max(width, 0), null);
            if (!last) {
                // At least one character per line, so a glyph wider than the line cannot keep
                // start in place.
                start += Math.max(count, 1);
                continue;
            }
            // The rest fits on the last line, so nothing is cut.
            if (start + count >= text.length()) return text;
            // The last line keeps room for the ellipsis: a width of 100 with "..." 12 wide leaves
            // 88 pixels of text.
            float room = width - paint.measureText(ELLIPSIS);
            count = paint.breakText(text, start, text.length(), true, Math.max(room, 0), null);
            return text.substring(0, start + count) + ELLIPSIS;
        }
        // The text ran out before the last line, or maxLines is 0 or less: the text is returned
        // whole.
        return text;
    }
}
