package com.library.baseui.view.state;

import android.content.Context;
import android.util.AttributeSet;

import com.library.baseui.view.loading.BaseLoadingView;

/**
 * State overlay of a page (LoadingPage): the loading view plus showing a state (image, message,
 * what a tap reports) and going back to the plain state.
 */
public abstract class StateView extends BaseLoadingView {

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends loading but leaves the tap behaviour as it was; reset also sets it back.
     */
    public void stopLoading() {
        setLoadingSucceed();
    }

    /**
     * Back to the plain state: not loading, a tap requests again.
     */
    public void reset() {
        // Set before setLoadingSucceed, so the plain state already reports a new request on a tap.
        reloadType = 1;
        setLoadingSucceed();
    }

    /**
     * reloadType is what a tap on this state reports; 1 is the value reset uses.
     */
    public void showState(int imageRes, String message, int reloadType) {
        setLoadingMessage(imageRes, message, reloadType);
    }
}
