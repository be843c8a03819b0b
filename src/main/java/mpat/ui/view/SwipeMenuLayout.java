/*
 * Horizontal container that lays its children side by side and scrolls its own content left to
 * reveal everything after the first child. onMeasure sizes the first child to the full width and
 * adds the widths of the others into menuWidth. onInterceptTouchEvent claims a gesture once it
 * moves farther than the touch slop. onTouchEvent then follows the finger within 0 to menuWidth
 * and, on release, settles fully open or closed. close() resets the scroll and notifies the
 * listener.
 */
package mpat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑菜单：第一个子 View 是内容，占满宽度；其后的子 View 是菜单，排在内容右侧，
 * 左滑露出，右滑或 close() 收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * When false, touches pass through to the children and the menu is closed.
     */
    private boolean swipeEnable = true;
    private int menuWidth;
    /**
     * downX is where the gesture began and drives the slop check. lastX is the previous event's x,
     * so each move scrolls only by the step taken since then.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Minimum horizontal move, in pixels, before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Set through setItemClickListener. It is notified only by close(), and only when close()
     * actually scrolls back.
     */
    private OnSwipeCloseListener closeListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            close();
        }
    }

    public void setItemClickListener(OnSwipeCloseListener listener) {
        closeListener = listener;
    }

    /**
     * 收起菜单；菜单展开时才通知监听
     */
    public void close() {
        // Already closed: there is no scroll and no callback, so repeated calls notify only once.
        if (getScrollX() == 0) {
            return;
        }
        scrollTo(0, 0);
        if (closeListener != null) {
            closeListener.onSwipeClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Recomputed on every measure pass, so hiding or showing a menu child changes how far the
        // content can scroll.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The first child gets exactly the layout's width, and menu children measure to their
            // own width. For example, two buttons 80px wide make menuWidth 160.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            LayoutParams lp = child.getLayoutParams();
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width is the spec size even for wrap_content. Height is the tallest child's, resolved
        // against the parent's spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are stacked left to right from x = 0. The menu starts at the content's
            // right edge, off screen until scrolled, and every child gets the full measured
            // height.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is compared. Past the slop, the parent is asked not to
                // intercept, so a surrounding scrolling list stops taking the gesture.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children; taps that stay within
        // the slop still reach them.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event. Returning true keeps the following
                // moves coming here.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. For example, at scroll 0 with lastX 200
                // and x 170, scrollX becomes 30, which is then clamped to the range 0 to
                // menuWidth.
                int scrollX = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half the menu it opens fully, otherwise it closes.
                if (getScrollX() > menuWidth / 2) {
                    // With menuWidth 160, a release at scroll 81 opens fully to 160, while a
                    // release at 80 closes.
                    scrollTo(menuWidth, 0);
                } else {
                    // Goes through close() so the listener hears about it; a release already at 0
                    // sends nothing.
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnSwipeCloseListener {
        void onSwipeClose();
    }
}
