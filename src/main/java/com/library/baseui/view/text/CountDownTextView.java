/*
 * Turns a TextView into a request-code button with a countdown. A tap reaches the listener only
 * while no countdown is running. The screen calls startCountdown once the code is sent; this
 * switches to the second colour and relabels the text each second from a CountDownTimer, and
 * refresh or onSendFailed turn it back. endTime holds the elapsed-realtime deadline, so a view
 * detached and re-attached mid-countdown resumes with the time really left instead of restarting.
 */
package com.library.baseui.view.text;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" text: a tap asks the listener for a code (onRequestCode); while the code is on its
 * way ({@link #startCountdown}) it counts 60 seconds down and takes no taps. Colours: the first
 * for a tappable text, the second while counting.
 */
public class CountDownTextView extends AppCompatTextView {

    /**
     * Length of one countdown in seconds; it is multiplied by 1000L so the millisecond value is
     * computed as a long.
     */
    private static final int SECONDS = 60;
    protected OnRequestCodeListener onRequestCodeListener;
    /**
     * Index 0 is the tappable colour and index 1 the counting colour, so setTextColors needs at
     * least two entries; a new array shows only at the next refresh or startCountdown.
     */
    private int[] textColors = {0xff1a9b89, 0xff939699};
    private CountDownTimer timer;
    /**
     * True from startCountdown until refresh; it blocks taps and tells onAttachedToWindow to
     * resume.
     */
    private boolean counting;
    /**
     * Set by the first countdown and never cleared, so every later reset reads 重新获取 instead of
     * 获取验证码.
     */
    private boolean requested;
    /**
     * Deadline on the SystemClock.elapsedRealtime clock, which keeps counting while the device
     * sleeps, so the remaining time stays correct.
     */
    private long endTime;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new RequestClickListener());
        refresh();
    }

    public void setTextColors(int[] colors) {
        textColors = colors;
    }

    public void setOnRequestCode(OnRequestCodeListener listener) {
        onRequestCodeListener = listener;
    }

    /**
     * Shows the tappable text in the current colours, stopping a countdown.
     */
    public void refresh() {
        // Cancelling first keeps a pending onTick from overwriting the label after the reset.
        if (timer != null) timer.cancel();
        counting = false;
        setText(requested ? "重新获取" : "获取验证码");
        setTextColor(textColors[0]);
    }

    public void startCountdown() {
        // A second call restarts the full minute rather than leaving two timers writing the label.
        if (timer != null) timer.cancel();
        counting = true;
        requested = true;
        setTextColor(textColors[1]);
        setText(SECONDS + "s后重新获取");
        endTime = SystemClock.elapsedRealtime() + SECONDS * 1000L;
        startTimer(SECONDS * 1000L);
    }

    private void startTimer(long millis) {
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms left shows 60s and 1 ms shows 1s; the label never shows
                // 0s before onFinish resets it.
                setText(((millisUntilFinished + 999) / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                refresh();
            }
        };
        timer.start();
    }

    /**
     * The code could not be sent: tappable again at once.
     */
    protected void onSendFailed() {
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!counting) return;
        if (timer != null) timer.cancel();
        // Example: detached with 40 s left and re-attached 15 s later gives left = 25000, shown as
        // 25s and counted on from there; re-attached after the deadline gives left <= 0 and a
        // plain reset.
        long left = endTime - SystemClock.elapsedRealtime();
        if (left > 0) {
            setText(((left + 999) / 1000) + "s后重新获取");
            startTimer(left);
        } else {
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // counting and endTime are kept, so re-attaching can resume the countdown.
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }

    class RequestClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps during a countdown are swallowed, and with no listener set a tap does nothing.
            if (counting || onRequestCodeListener == null) return;
            onRequestCodeListener.onRequestCode(CountDownTextView.this);
        }
    }

    public interface OnRequestCodeListener {
        /**
         * The text was tapped: the screen checks its input and sends the code.
         */
        void onRequestCode(CountDownTextView view);

        /**
         * A code request ended with this code.
         */
        void onRequestState(int code);

        /**
         * The entered code was checked.
         */
        void onCodeVerified(boolean verified, Object result);
    }
}
