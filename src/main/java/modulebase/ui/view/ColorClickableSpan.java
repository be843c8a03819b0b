/*
 * Styles a clickable range of text with one fixed color and an optional underline, both chosen at
 * construction and applied each time the span's text is drawn.
 */
package modulebase.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 描述:可点击的字体
 */
public class ColorClickableSpan extends ClickableSpan {
    private Context context;
    private int color;
    private boolean underlined;


    /**
     * color is a resolved ARGB value, not a resource id, because it goes straight to setColor.
     */
    public ColorClickableSpan(Context ctx, int color, boolean underlined) {
        this.context = ctx;
        this.color = color;
        this.underlined = underlined;
    }

    // 设置文字颜色
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // 是否设置下划线
        ds.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View widget) {
    }
}
