/*
 * ClickableSpan that starts the stored Intent from the stored Context when tapped. It draws in the
 * chosen colour, or in the paint's link colour when linkColor is -1, and never underlines.
 */
package maccount.ui.face;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentClickSpan extends ClickableSpan {
    private Context context;
    int linkColor=-1;
    private Intent intent;
    public IntentClickSpan(int linkColor, Context context, Intent intent) {
        // -1 means "use the paint's link colour". Since -1 is also the ARGB value 0xFFFFFFFF,
        // passing opaque white gives the default link colour instead.
        if(linkColor !=-1) this.linkColor=linkColor;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // ds.linkColor is the link colour already on the paint, used when no colour was chosen.
        if(linkColor==-1) ds.setColor(ds.linkColor); // 设置文本颜色
        else ds.setColor(linkColor);
        ds.setUnderlineText(false); // 去除下划线
    }
}
