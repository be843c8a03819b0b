/*
 * RecyclerView that turns down touch-down in its own onTouchEvent. It lets the parent intercept
 * again and returns false, so a gesture no child claims goes to the parent and does not scroll
 * this list. Other actions get the normal handling.
 */
package mpat.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewUntouch extends RecyclerView {
    public RecycleViewUntouch(Context context) {
        super(context);
    }

    public RecycleViewUntouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewUntouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;

        }
        return super.onTouchEvent(e);
    }
}
