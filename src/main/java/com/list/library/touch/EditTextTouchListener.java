package com.list.library.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener of an EditText inside a RecyclerView item: the callback decides per adapter
 * position whether the field takes touches; a field that takes them and can scroll keeps the list
 * from stealing its vertical moves.
 */
public class EditTextTouchListener implements View.OnTouchListener {

    private final EditText editText;
    private final RecyclerView recyclerView;
    /**
     * With no callback set, every touch is taken.
     */
    private Callback callback;

    public EditTextTouchListener(EditText editText, RecyclerView recyclerView) {
        this.editText = editText;
        this.recyclerView = recyclerView;
    }

    public void setTouchCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (callback != null) {
            // Looked up on every touch, because a recycled item can be at a different position.
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(editText);
            // A field outside any holder passes NO_POSITION to the callback.
            int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
            // A refused touch is consumed here, so the field neither focuses nor opens the keyboard.
            if (!callback.isTouchEnabled(position)) return true;
        }
        // A field whose text fits can scroll in neither direction, so the list keeps scrolling
        // over it.
        boolean canScroll = editText.canScrollVertically(1) || editText.canScrollVertically(-1);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops the list from intercepting the gesture, so vertical moves scroll the text
                // instead.
                if (canScroll) v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released at the end of the gesture, so the list can intercept the next one.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // false leaves the touch to the EditText for focus, cursor and scrolling.
        return false;
    }

    public interface Callback {
        boolean isTouchEnabled(int position);
    }
}
