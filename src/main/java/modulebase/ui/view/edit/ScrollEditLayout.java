/*
 * A LinearLayout base that settles touch conflicts between an EditText it holds and an enclosing
 * ScrollView. bindScrollParent looks up the ancestor chain for a ScrollView. onInterceptTouchEvent
 * then asks that ScrollView not to intercept when a touch goes down on a full edit box, and
 * releases it when the touch goes up. Subclasses supply the EditText and the line limit by
 * overriding getEditText and getMaxLines.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

//解决滑动冲突用  对应的布局 在EditText 的上级layout布局中
public class ScrollEditLayout extends LinearLayout {
    private ScrollView scrollParent;

    public ScrollEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditLayout(Context context) {
        super(context);
    }

    //需要在init初始化后调用
    public void bindScrollParent() {
        //自动检测一下parent是否是scrollview
        ViewParent parent = getParent();
        // If no ScrollView is found, scrollParent stays null and touch handling keeps its default
        // behavior.
        int count = 0;
        while (parent != null) {
            if (parent instanceof ScrollView) {
                scrollParent = (ScrollView) parent;
                break;
            } else if (count == 5) { //最多向上查找六层
                break;
            }
            parent = parent.getParent();
            count++;
        }
        //设置不消费事件的长按监听
        getEditText().setOnLongClickListener(new NoOpLongClickListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollParent == null)
            return super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getEditText().getLineCount() >= getMaxLines())
            setParentScrollAble(false);
        else if (ev.getAction() == MotionEvent.ACTION_UP)
            setParentScrollAble(true);
        return super.onInterceptTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        //当子View需要设置成不能滑动的时候我们需要告诉父View 我的滑动冲突 不要拦截我的事件  即requestDisallowInterceptTouchEvent(true)
        scrollParent.requestDisallowInterceptTouchEvent(!flag);
    }

    class NoOpLongClickListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    /**
     * Base returns null; bindScrollParent and onInterceptTouchEvent call methods on the result, so
     * subclasses must override this.
     */
    public EditText getEditText() {
        return null;
    }

    public int getMaxLines() {
        return 0;
    }

}
