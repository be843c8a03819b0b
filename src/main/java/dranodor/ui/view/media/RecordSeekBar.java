/*
 * A SeekBar whose touch input can be switched off, so its progress moves only when code sets it.
 */
package dranodor.ui.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 录音播放时的进度条
 */

public class RecordSeekBar extends SeekBar {

    private boolean dragDisabled;

    public RecordSeekBar(Context context) {
        super(context);
    }

    public RecordSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing true disables dragging, and false enables it again.
     */
    public void setDrag(boolean drag) {
        this.dragDisabled = drag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the whole gesture, so the bar ignores the user's touches.
        if (dragDisabled) return false;
        return super.onTouchEvent(event);
    }
}
