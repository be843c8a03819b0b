/*
 * init must run before any state method, because it creates the views those methods show and hide.
 * show keeps one of the three children visible and turns the upper loading image only while the
 * loading layout is shown. The loading flag makes showLoading do nothing during loading and makes
 * taps be ignored. setLoadingSucceed stops the turning and clears the flag but leaves the view's
 * visibility to its owner.
 */
package com.library.baseui.view.state;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * State view built from three images: a fixed image with a turning one over it while loading,
 * and a failure image; a message state shows a text with an image above it. Taps on the failure
 * image or on a message with a non-zero reload type go to the listener.
 */
public class DefaultStateView extends StateView {

    private FrameLayout loadingLayout;
    private ImageView tailorImage;
    private ImageView failureImage;
    private TextView messageView;
    /**
     * True from startLoading until a success, failure or message.
     */
    private boolean loading;

    public DefaultStateView(Context context) {
        super(context);
    }

    public void init(Context context, int fixationRes, int tailorRes, int failureRes) {
        setBackgroundColor(0xfff1f1f1);
        loadingLayout = new FrameLayout(context);
        ImageView fixationImage = new ImageView(context);
        fixationImage.setImageResource(fixationRes);
        loadingLayout.addView(fixationImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tailorImage = new ImageView(context);
        tailorImage.setImageResource(tailorRes);
        loadingLayout.addView(tailorImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Both images sit centred in one FrameLayout, so the turning image stays over the fixed
        // one.
        addView(loadingLayout, centered());

        failureImage = new ImageView(context);
        failureImage.setImageResource(failureRes);
        failureImage.setOnClickListener(new RetryClick());
        addView(failureImage, centered());

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(14);
        messageView.setCompoundDrawablePadding(10);
        messageView.setOnClickListener(new RetryClick());
        addView(messageView, centered());
    }

    private LayoutParams centered() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    /**
     * For example, show(failureImage) hides the loading layout and the message and stops the
     * turning.
     */
    private void show(View view) {
        loadingLayout.setVisibility(view == loadingLayout ? VISIBLE : GONE);
        failureImage.setVisibility(view == failureImage ? VISIBLE : GONE);
        messageView.setVisibility(view == messageView ? VISIBLE : GONE);
        if (view == loadingLayout) {
            // Pivots at half of the image's own width and height, so the image turns about its
            // centre, one linear turn per second, without end.
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(1000);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            tailorImage.startAnimation(turn);
        } else {
            tailorImage.clearAnimation();
        }
    }

    @Override
    public void startLoading() {
        loading = true;
        setVisibility(VISIBLE);
        show(loadingLayout);
    }

    @Override
    public void showLoading() {
        // Keeps a loading view that is already shown from restarting its animation.
        if (loading) return;
        startLoading();
    }

    @Override
    public void setLoadingSucceed() {
        // Visibility is left as it is; the owner hides the overlay.
        loading = false;
        tailorImage.clearAnimation();
    }

    @Override
    public void setLoadingFailed() {
        loading = false;
        // The failure image always asks for a new request, whatever type the last message set.
        reloadType = 1;
        setVisibility(VISIBLE);
        show(failureImage);
    }

    @Override
    public void setLoadingMessage(int imageRes, String message, int reloadType) {
        super.setLoadingMessage(imageRes, message, reloadType);
        // An imageRes of 0 shows the message without an image above it.
        Drawable image = imageRes == 0 ? null : getResources().getDrawable(imageRes);
        messageView.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
        messageView.setText(message);
        loading = false;
        setVisibility(VISIBLE);
        show(messageView);
    }

    class RetryClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (loading) return;
            // A message shown with reloadType 0 takes no taps; the failure image always has 1.
            if (v == messageView && reloadType == 0) return;
            // Only type 1 brings back the loading view before the listener runs; a tap on a
            // message of type 2, for example, just reports 2.
            if (reloadType == 1) startLoading();
            if (onReloadListener != null) onReloadListener.onReset(reloadType);
        }
    }
}
