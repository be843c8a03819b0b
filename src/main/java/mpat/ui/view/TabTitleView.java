/*
 * Text view that can draw a dot near the top right of its text. setPointShow stores the flag and
 * redraws, and onDraw paints the dot after the normal text drawing.
 */
package mpat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * tab 标题，右上角可显示未读红点
 */
public class TabTitleView extends AppCompatTextView {

    private boolean pointShow;
    private Paint pointPaint;

    public TabTitleView(Context context) {
        super(context);
        init();
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(0xffff4444);
    }

    public void setPointShow(boolean isShow) {
        pointShow = isShow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pointShow) {
            return;
        }
        // The dot sits just right of the centred text, level with its top.
        float radius = getTextSize() / 5;
        // Measures the whole text as one line, so the dot's placement assumes single-line,
        // horizontally centred text.
        float textWidth = getPaint().measureText(getText().toString());
        // Example: width 200, text 60 wide and text size 40 give radius 8 and x = 130 + 8 = 138.
        float x = (getWidth() + textWidth) / 2 + radius;
        // With height 100 and text size 40, y = 30 + 8 = 38, one radius below the top of the text.
        float y = (getHeight() - getTextSize()) / 2 + radius;
        canvas.drawCircle(x, y, radius, pointPaint);
    }
}
