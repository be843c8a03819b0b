/*
 * Shows text in a TextView with a coloured toggle line below it; when the text runs past maxLine
 * lines it is clipped to maxLine and the toggle switches between clipped and full. apply
 * recomputes everything from maxLine and expanded, and setText resets expanded and defers apply
 * until the text has been laid out.
 */
package modulebase.ui.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 maxLine 行时收起，点 "展开"/"收起" 切换
 */
public class EepansionTextView extends LinearLayout implements View.OnClickListener {

    private TextView msgView;
    private TextView expandView;
    /**
     * Lines shown while collapsed; 3 unless setMaxLine changes it.
     */
    private int maxLine = 3;
    private boolean expanded;

    public EepansionTextView(Context context) {
        super(context);
        init(context);
    }

    public EepansionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        msgView = new TextView(context);
        addView(msgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        expandView = new TextView(context);
        expandView.setTextColor(0xff0e7ee6);
        expandView.setVisibility(GONE);
        expandView.setOnClickListener(this);
        addView(expandView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMsgTextSize(int sp) {
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMsgTextColor(int color) {
        msgView.setTextColor(color);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        apply();
    }

    public void setText(String text) {
        msgView.setText(text == null ? "" : text);
        expanded = false;
        // The cap is lifted so the deferred count measures the whole text.
        msgView.setMaxLines(Integer.MAX_VALUE);
        // Line count is known after layout; until then the text shows in full.
        msgView.post(new Runnable() {
            @Override
            public void run() {
                apply();
            }
        });
    }

    private void apply() {
        // The cap is removed before counting, so a collapsed view reports its real total rather
        // than at most maxLine; 5 lines with maxLine 3 then shows 3 lines and "展开".
        msgView.setMaxLines(Integer.MAX_VALUE);
        int lines = msgView.getLineCount();
        if (lines <= maxLine) {
            expandView.setVisibility(GONE);
            return;
        }
        expandView.setVisibility(VISIBLE);
        expandView.setText(expanded ? "收起" : "展开");
        msgView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLine);
    }

    @Override
    public void onClick(View v) {
        // Reachable only while the toggle is visible, i.e. when the text is longer than maxLine.
        expanded = !expanded;
        apply();
    }
}
