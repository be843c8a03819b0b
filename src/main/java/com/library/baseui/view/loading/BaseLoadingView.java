package com.library.baseui.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Loading overlay of a screen: loading, succeeded (hidden by its owner), failed, or a message with
 * an image. A tap on a failed or message state calls the listener with {@link #reloadType}
 * (1: request again).
 */
public abstract class BaseLoadingView extends RelativeLayout {

    protected int reloadType = 1;
    protected StateListener onReloadListener;

    public BaseLoadingView(Context context) {
        super(context);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResetLoading(StateListener listener) {
        onReloadListener = listener;
    }

    public abstract void startLoading();

    public abstract void showLoading();

    public abstract void setLoadingSucceed();

    public abstract void setLoadingFailed();

    /**
     * @param imageRes   image above the message, 0 for none
     * @param message    text shown
     * @param reloadType what a tap on the message reports; 0: a tap does nothing
     */
    public void setLoadingMessage(int imageRes, String message, int reloadType) {
        this.reloadType = reloadType;
    }

    public void setLoadingEmpty(int tipType) {
        this.reloadType = tipType;
    }

    public interface StateListener {
        void onReset(int which);
    }
}
