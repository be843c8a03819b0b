/*
 * Draws a vertical index bar of 28 entries ("vip", "#" and A to Z) and turns touches on it into
 * entry changes. A drag maps the finger's y to an entry and notifies the listener. It also shows
 * that entry in an optional hint TextView and disables an optional SwipeRefreshLayout until the
 * finger lifts. setSelectString lets the list side highlight an entry while no drag is under way.
 * selectedIndex is -1 when nothing is highlighted.
 */
package mpat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import modulebase.util.DensityUtil;

public class LetterView extends View {

    private SwipeRefreshLayout swipeLayout;
    //字符数组
    String[] letters = new String[]{"vip", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    //当前选中的字符
    int selectedIndex = -1;

    Paint textPaint = new Paint();
    Paint circlePaint = new Paint();
    //字符被选中的事件
    OnTouchingLetterChangedListener touchListener;

    /**
     * True from the first entry change of a drag until up or cancel. While it is set,
     * setSelectString changes nothing except the clearing of an empty string.
     */
    boolean touching;

    private TextView hintView;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each entry gets an equal slot, and integer division drops the remainder. A height of 570
        // gives 20 px per slot and leaves 10 px unused at the bottom.
        int singleHeight = height / letters.length;

        //设置背景颜色
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < letters.length; i++) {
            // Color, size and anti-aliasing are set on every pass because the paint is reset after
            // each entry.
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setTextSize(28);
            textPaint.setAntiAlias(true);
            //x定位点
            float xPos = width / 2 - textPaint.measureText(letters[i]) / 2;
            // The text baseline sits at the bottom of slot i. With 20 px slots, entry "A" (i = 2)
            // is drawn at y 60.
            float yPos = singleHeight * i + singleHeight;
            if (selectedIndex != -1 && selectedIndex == i) {
                circlePaint.setColor(Color.parseColor("#3dccc2"));
                canvas.drawCircle(width / 2, yPos - DensityUtil.getInstance().toPx(2), DensityUtil.getInstance().toPx(10), circlePaint);
                textPaint.setColor(Color.parseColor("#ffffff"));
                circlePaint.reset();
            }
            canvas.drawText(letters[i], xPos, yPos, textPaint);
            textPaint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        //y点
        float y = event.getY();
        //上一次点击的位置
        int lastIndex = selectedIndex;
        //字符选中监听
        OnTouchingLetterChangedListener lis = touchListener;
        //当前点击的位置
        int currIndex = (int) (y / getHeight() * letters.length);
        // The entry comes from the finger's share of the height: height 560 and y 65 give 65 / 560
        // * 28 = 3.25, truncated to 3, which is "B".
        switch (action) {
            //手指抬起后执行
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight, hides the hint and re-enables the
                // swipe layout.
                touching = false;
                selectedIndex = -1;
                invalidate();
                updateHint("", false);
                break;
            default:
                //选中另外一个文字
                if (lastIndex != currIndex && lis != null) {
                    // Nothing happens without an entry change and a listener. A position outside
                    // the bar still sets touching but selects nothing.
                    touching = true;
                    //判断是不是在字母范围内
                    if (currIndex >= 0 && currIndex < letters.length) {
                        lis.onTouchingLetterChanged(letters[currIndex]);
                        updateHint(letters[currIndex], true);
                        selectedIndex = currIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    //设置所选字符变化时的回调接口
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.touchListener = listener;
    }

    public void setTextView(TextView view) {
        hintView = view;
    }

    private void updateHint(String text, boolean isShow) {
        if (hintView == null) return;
        if (isShow) {
            hintView.setText(text);
            hintView.setVisibility(View.VISIBLE);
            // Disabling the swipe layout while the hint shows keeps a drag on the bar from
            // starting a pull-to-refresh.
            setLayoutEnabled(false);
        } else {
            hintView.setVisibility(View.INVISIBLE);
            setLayoutEnabled(true);
        }
    }

    private void setLayoutEnabled(boolean isEnabled) {
        if (swipeLayout == null) return;
        swipeLayout.setEnabled(isEnabled);
    }

    /**
     * 设置当前选中的是哪个字符
     */
    public void setSelectString(String index) {
        //清除上次选中的下标
        if (TextUtils.isEmpty(index)) selectedIndex = -1;
        //如果手机在拖动，这里不处理
        if (touching) return;
        // An empty string clears the highlight above, even during a drag. Otherwise matching is
        // exact and case-sensitive, and an unknown string keeps the previous highlight.
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equals(index)) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
