/*
 * ListView with a load-more footer and a pull-down header picked by createHeader. At the top of
 * the list, touch moves feed a damped pull distance to the header's RenovationListener. Lifting or
 * cancelling asks the header whether to refresh, and a yes calls onLoading(true). finishLoadMore
 * ends both the footer and the header refresh.
 */
package com.list.library.view.refresh.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.list.library.view.LoadMoreListView;

public class RefreshCustomList extends LoadMoreListView {

    private RenovationListener renovationListener;
    private RefreshHeader header;
    private float lastTouchY = -1;
    private boolean refreshEnabled; //是否自行分页
    private boolean headerPulled;

    public RefreshCustomList(Context context) {
	super(context);
	init(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init(context);
    }

    private void init(Context context) {

    }

    /**
     * 生成Header
     */
    public void createHeader(int state, String remind) {
	// State 1 builds the arrow header with the hint, and state 2 builds the chat header. Every
	// call adds another header view.
	switch (state) {
	case 1:
	    header = new ArrowRefreshHeader(getContext(), remind);
	    break;
	case 2:
	    header = new ChatLoadHeader(getContext());
	    break;
	}
	renovationListener = header.getRenovationListener();
	addHeaderView(header);
    }

    /**
     * 更新结束
     */
    @Override
    public void finishLoadMore() {
	super.finishLoadMore();
	if (renovationListener == null) return;
	renovationListener.onRefreshComplete();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	    // lastTouchY is set here because onInterceptTouchEvent sees ACTION_DOWN even when a child
	    // consumes it.
	    lastTouchY = ev.getRawY();
	    headerPulled = false;
	}
	return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	// When refreshEnabled is set, pulling is skipped and ListView gets every event.
	if (refreshEnabled) return super.onTouchEvent(ev);
	switch (ev.getAction()) {
	case MotionEvent.ACTION_MOVE:
	    float rawY = ev.getRawY();
	    float deltaY = rawY - lastTouchY;
	    if (renovationListener == null) {
		return headerPulled ? false : super.onTouchEvent(ev);
	    }
	    // lastTouchY is not updated while pulling, so deltaY is the total drag since the pull
	    // began. Dividing by 1.8 damps it, so a 90 px drag shows 50 px of header.
	    if (getFirstVisiblePosition() == 0
		    && (header.getVisibleHeight() > 0 || deltaY > 0)
		    && !header.isRefreshing()) {
		renovationListener.onPull(deltaY / 1.8f);
		headerPulled = true;
		// Once pulled, this returns false and skips ListView handling, so the list does not scroll
		// during the gesture.
		return headerPulled ? false : super.onTouchEvent(ev);
	    }
	    lastTouchY = rawY;
	    return headerPulled ? false : super.onTouchEvent(ev);
	case MotionEvent.ACTION_CANCEL:
	case MotionEvent.ACTION_UP:
	    if (renovationListener != null) {
		// After this check, UP and CANCEL fall through to the default return.
		if (renovationListener.isReadyToRefresh()) {
		    if (loadingListener != null) {
			loadingListener.onLoading(true);
		    }
		}
	    }
	default:
	    return headerPulled ? false : super.onTouchEvent(ev);
	}
    }

    public interface RenovationListener {
	void onPull(float status);

	boolean isReadyToRefresh();

	void onRefreshComplete();
    }

    public void setHeadType(int state) {
	createHeader(state, "");
    }

    public void setMsgTime(String time) {
	if (header == null) return;
	// Only the arrow header has a time line, so other header types ignore the call.
	if (!(header instanceof ArrowRefreshHeader)) return;
	ArrowRefreshHeader h = (ArrowRefreshHeader) header;
	h.setMsgTime(time);
    }

    /**
     * 是否自行分页
     *
     * @param enabled enabled
     */
    public void setRefreshEnabled(boolean enabled) {
	refreshEnabled = enabled;
    }
}
