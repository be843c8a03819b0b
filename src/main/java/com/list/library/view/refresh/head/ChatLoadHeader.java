/*
 * Pull-down header for loading earlier chat messages, using the same padding-based flow as the
 * arrow header but with only text and a progress bar. Because refreshThreshold equals
 * headerHeight, loading starts only when the header is pulled fully open. isReadyToRefresh then
 * animates by zero, so the header stays open while loading. onRefreshComplete shows a done text,
 * and 500 ms later handleMessage collapses it.
 */
package com.list.library.view.refresh.head;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.list.library.R;

public class ChatLoadHeader extends RefreshHeader {

    private int startPaddingTop;
    private int refreshThreshold;
    private TextView msgText;
    private ProgressBar progressBar;
    private View headerView;
    private int headerHeight;

    public ChatLoadHeader(Context context) {
	super(context);
	initView(context);
    }

    private void animateTo(int header) {
	startPaddingTop = getPaddingTop();
	animate(header, 200);
    }

    private void initView(Context context) {
	headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		60, getContext().getResources().getDisplayMetrics());
	// With a 60 dp header and threshold, releasing with 60 shown gives a settle distance of 60 - 0
	// - 60 = 0.
	refreshThreshold = headerHeight;
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
	headerView = LayoutInflater.from(context).inflate(R.layout.item_refresh_chat, null);
	addView(headerView, lp);
	msgText = findViewById(R.id.chat_msg_tv);
	progressBar = findViewById(R.id.chat_progressbar);
	msgText.setText("加载历史消息");
	setPadding(0, headerHeight * (-1), 0, 0);
	postInvalidate();
    }

    /**
     * Case 1 is loading. Case 2 is done, with the spinner invisible but still taking space. Case 3
     * is idle, with the spinner removed from layout.
     */
    private void setRefresh(int head) {
	switch (head) {
	case 1:
	    msgText.setText("加载中...");
	    progressBar.setVisibility(VISIBLE);
	    break;
	case 2:
	    msgText.setText("加载完成");
	    progressBar.setVisibility(INVISIBLE);
	    break;
	case 3:
	    msgText.setText("下拉加载消息");
	    progressBar.setVisibility(GONE);
	    break;
	}
    }

    @Override
    public void onPull(float height) {
	height = height > 0 ? height : 0;
	height = height > headerHeight ? headerHeight : height;
	// The shown height equals the clamped pull, so the release text appears only at a full 60 dp
	// pull.
	setPadding(0, (int) -(headerHeight - height), 0, 0);
	postInvalidate();
	if (refreshing) return;
	int visableHeight = getPaddingTop() + headerHeight;
	// Unlike the arrow header, no flag is kept, so the text is set again on every move.
	if (visableHeight >= refreshThreshold) {
	    msgText.setText("松开加载消息");
	}
	if (visableHeight < refreshThreshold) {
	    msgText.setText("下拉加载消息");
	}
    }

    @Override
    protected void handleMessage(Message msg) {
	refreshing = false;
	// The hidden part is the padding's magnitude, so this distance collapses whatever is still
	// showing.
	int visableHeight = Math.abs(getPaddingTop());
	animateTo(headerHeight - visableHeight);
    }

    @Override
    public boolean isReadyToRefresh() {
	int visableHeight = Math.abs(getPaddingTop());
	// Short of a full pull, shown is less than the threshold, so the header animates by the shown
	// height and hides.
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
	handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public int getVisibleHeight() {
	return getPaddingTop() + headerHeight;

    }

    @Override
    public void onAnimationEnd(Animator animator) {
	// When not loading, the header snaps fully hidden and returns to idle text at the end of any
	// animation.
	if (refreshing) return;
	setPadding(0, -headerHeight, 0, 0);
	setRefresh(3);
	invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
	int top = (int) ((float) ((Float) animator.getAnimatedValue()));
	top = startPaddingTop - top;
	// The clamp keeps the padding from going past -headerHeight.
	top = top < -headerHeight ? -headerHeight : top;
	setPadding(0, top, 0, 0);
	postInvalidate();
    }
}
