/*
 * Pull-to-refresh header with an arrow, hint text and time line, hidden by a negative top padding
 * equal to its height. onPull reveals it as the finger moves and flips the arrow at
 * refreshThreshold. On release, isReadyToRefresh either starts refreshing and settles at threshold
 * height, or collapses the header. onRefreshComplete shows a done text, and a delayed message then
 * makes handleMessage collapse it.
 */
package com.list.library.view.refresh.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.list.library.R;

public class ArrowRefreshHeader extends RefreshHeader {

    private int startPaddingTop;
    private int refreshThreshold;
    private TextView hintText;
    private TextView timeText;
    private ProgressBar progressBar;
    private ImageView arrowView;
    private View headerView;
    private int headerHeight;
    private boolean arrowFlipped;

    public ArrowRefreshHeader(Context context, String hint) {
	super(context);
	initView(context, hint);
    }

    /**
     * Records the current padding so each animation frame subtracts its animated value from this
     * starting point.
     */
    private void animateTo(int header) {
	startPaddingTop = getPaddingTop();
	animate(header, 200);
    }

    private void initView(Context context, String hint) {
	// The header is 165 dp tall, but only 80 dp must be showing on release to start a refresh.
	headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		55 * 3, getContext().getResources().getDisplayMetrics());
	refreshThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		80, getContext().getResources().getDisplayMetrics());
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
	headerView = LayoutInflater.from(context).inflate(R.layout.item_refresh_header, null);
	addView(headerView, lp);
	TextView remindText = findViewById(R.id.refresh_hint_tv);
	remindText.setText(hint);
	hintText = findViewById(R.id.refresh_msg_tv);
	timeText = findViewById(R.id.refresh_time_tv);
	progressBar = findViewById(R.id.refresh_progressbar);
	arrowView = findViewById(R.id.refresh_arrows_iv);
	progressBar.setVisibility(GONE);
	setPadding(0, headerHeight * (-1), 0, 0);
	postInvalidate();
    }

    /**
     * Case 1 is refreshing with the spinner, 2 is complete, and 3 is idle with the arrow back.
     */
    private void setRefresh(int head) {
	switch (head) {
	case 1:
	    arrowView.clearAnimation();
	    hintText.setText("刷新中...");
	    arrowView.setVisibility(GONE);
	    progressBar.setVisibility(VISIBLE);
	    break;
	case 2:
	    hintText.setText("刷新完成");
	    break;
	case 3:
	    hintText.setText("下拉可以刷新");
	    progressBar.setVisibility(GONE);
	    arrowView.setVisibility(VISIBLE);
	    break;
	}
    }

    @Override
    public void onPull(float height) {
	// The pull is clamped to [0, headerHeight] and that many pixels of header are shown. A pull of
	// 200 on a 165 header gives padding 0.
	height = height > 0 ? height : 0;
	height = height > headerHeight ? headerHeight : height;
	setPadding(0, (int) -(headerHeight - height), 0, 0);
	postInvalidate();
	if (refreshing) return;
	// arrowFlipped makes each crossing of the threshold rotate the arrow once, rather than on
	// every move.
	int visableHeight = getPaddingTop() + headerHeight;
	if (visableHeight >= refreshThreshold && !arrowFlipped) {
	    arrowFlipped = true;
	    rotateArrow(arrowView, 0, 180, 200, true);
	    hintText.setText("松开刷新");
	}
	if (visableHeight < refreshThreshold && arrowFlipped) {
	    arrowFlipped = false;
	    rotateArrow(arrowView, 180, 0, 200, false);
	    hintText.setText("下拉可以刷新");
	}
    }

    @Override
    protected void handleMessage(Message msg) {
	refreshing = false;
	// Math.abs of the negative padding is the hidden part, so animating by headerHeight minus it
	// hides the header fully.
	int visableHeight = Math.abs(getPaddingTop());
	animateTo(headerHeight - visableHeight);
    }

    @Override
    public boolean isReadyToRefresh() {
	int visableHeight = Math.abs(getPaddingTop());
	// Take headerHeight 165 and threshold 80. Padding -45 means 120 is shown, which is ready, so
	// it animates by 40 and leaves 80 shown. With only 50 shown, it animates by 50 and hides.
	// While already refreshing it returns false but still animates.
	boolean readyToRefresh = headerHeight - visableHeight >= refreshThreshold;
	int animateTo = readyToRefresh ? headerHeight - visableHeight - refreshThreshold : headerHeight - visableHeight;
	readyToRefresh = refreshing ? false : readyToRefresh;
	if (!refreshing && readyToRefresh) {
	    refreshing = true;
	    setRefresh(1);
	}
	animateTo(animateTo);
	return readyToRefresh;
    }

    @Override
    public void onRefreshComplete() {
	if (!refreshing) return;
	setRefresh(2);
	// Sends message 1 after 500 ms so the done text stays visible. handleMessage then clears
	// refreshing and collapses the header.
	handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public int getVisibleHeight() {
	// This is 0 when the header is fully hidden and headerHeight when padding is 0.
	return getPaddingTop() + headerHeight;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
	// After the settle animation during a refresh, the header stays at threshold height. Otherwise
	// it snaps fully hidden and resets its text and arrow.
	if (refreshing) return;
	setPadding(0, -headerHeight, 0, 0);
	setRefresh(3);
	invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
	int top = (int) ((float) ((Float) animator.getAnimatedValue()));
	top = startPaddingTop - top;
	// The clamp stops an animation from hiding more than the full header height.
	top = top < -headerHeight ? -headerHeight : top;
	setPadding(0, top, 0, 0);
	postInvalidate();
    }

    public void setMsgTime(String msg) {
	timeText.setText(msg);
    }
}
