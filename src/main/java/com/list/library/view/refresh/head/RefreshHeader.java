/*
 * Base for a list header that is animated and closed on the main thread. animate runs a
 * ValueAnimator from 0 to a distance and registers this object as both its update and lifecycle
 * listener, so subclasses supply onAnimationUpdate and onAnimationEnd to turn the value into
 * padding. The handler forwards every message to the abstract handleMessage, so a subclass can
 * post delayed work, such as closing the header, and have it run on the UI thread.
 */
package com.list.library.view.refresh.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Header of RefreshCustomList: a LinearLayout whose top padding moves it in and out of sight;
 * subclasses animate it with {@link #animate(int, int)} and close it from {@link #handleMessage}.
 */
public abstract class RefreshHeader extends LinearLayout implements RefreshCustomList.RenovationListener,
        ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    protected boolean refreshing;
    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread, whichever thread
     * sent the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            RefreshHeader.this.handleMessage(msg);
        }
    };

    public RefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * The header is its own RenovationListener, so the list reports pull and state changes
     * straight to it.
     */
    public RefreshCustomList.RenovationListener getRenovationListener() {
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public abstract int getVisibleHeight();

    protected abstract void handleMessage(Message msg);

    /**
     * Animates a value from 0 to distance; onAnimationUpdate subtracts it from the start padding.
     */
    protected void animate(int distance, int duration) {
        // Each call makes a new animator and leaves any running one going, so both report to this
        // header until they end.
        ValueAnimator animator = ValueAnimator.ofFloat(0, distance);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    protected void rotateArrow(ImageView view, int from, int to, int duration, boolean fillAfter) {
        // The pivot is the centre of the view, 0.5 of its own width and height, so the arrow spins
        // in place; fillAfter keeps the end angle after it stops.
        RotateAnimation animation = new RotateAnimation(from, to,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }

    /**
     * Start, cancel and repeat need no handling; only update and end are left to subclasses.
     */
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
