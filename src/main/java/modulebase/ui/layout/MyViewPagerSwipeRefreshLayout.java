/*
 * Lets a swipe-to-refresh container hold a horizontally scrolling child. Each gesture is measured
 * from its down point. Once it moves sideways past the touch slop and farther than it moves
 * vertically, the container stops intercepting that gesture until the next down, up or cancel.
 */
package modulebase.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 横向滑动超过阈值时不拦截事件，交给内部的ViewPager处理
 */
public class MyViewPagerSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float downX, downY;
    /**
     * Set once a gesture is judged horizontal; cleared on down, up and cancel.
     */
    private boolean intercepting;

    public MyViewPagerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.downY = event.getY();
                this.downX = event.getX();
                this.intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return false;
                }
                final float y = event.getY();
                final float x = event.getX();
                float diff, oppositeDiff;

                diff = Math.abs(x - downX);
                oppositeDiff = Math.abs(y - downY);

                // For example, with a slop of 8, a move of 20 across and 5 down is left to the
                // child, while a move of 20 across and 25 down goes on to the refresh handling.
                if (diff > touchSlop && diff > oppositeDiff) {
                    intercepting = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.intercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
