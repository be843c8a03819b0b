/*
 * Shows a loading footer when the user scrolls to the end and reports it through LoadingListener.
 * The scroll listener records the last visible position on every scroll. On the next scroll-state
 * change it adds the footer, if paging is enabled and the footer isn't already shown.
 * finishLoadMore removes the footer, and footerShowing keeps it from being added or removed twice.
 */
package com.list.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.R;
import com.list.library.listener.LoadingListener;

public class LoadMoreListView extends ListView {

    private View loadingView;
    private int lastVisiblePosition;
    protected LoadingListener loadingListener;
    private boolean footerShowing;
    private boolean loadMoreEnabled = false;

    public LoadMoreListView(Context context) {
	super(context);
	init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
	super(context, attrs);
	init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	init();
    }

    /**
     * The default footer layout can be replaced later with setLoadingMoreView.
     */
    private void init() {
	setLoadingMoreView(R.layout.footer_loading_small);
	setOnScrollListener(new LoadMoreScrollListener());
    }

    /**
     * 显示底部
     */
    private void showFooter() {
	footerShowing = true;
	addFooterView(loadingView);
    }

    /**
     * 移动到指定下标的位置
     *
     * @param selection 下标
     */
    public void selectPosition(final int selection) {
	// Posting delays setSelection until queued work has run, such as a layout after an adapter
	// change.
	post(new Runnable() {
	    @Override
	    public void run() {
		setSelection(selection);
	    }
	});
    }

    /**
     * 隐藏底部
     */
    protected void hideFooter() {
	if (!footerShowing)
	    return;
	removeFooterView(loadingView);
	footerShowing = false;
    }

    /**
     * 结束
     */
    public void finishLoadMore() {
	hideFooter();
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
	// Adding a throwaway header before super.setAdapter makes ListView wrap the adapter for
	// headers and footers. This lets showFooter add a footer after the adapter is set on platform
	// versions that require headers before setAdapter.
	TextView tv = new TextView(getContext());
	addHeaderView(tv);
	super.setAdapter(adapter);
	removeHeaderView(tv);
    }

    /**
     * 是否分页
     *
     * @param enabled enabled
     */
    public void setLoadMore(boolean enabled) {
	loadMoreEnabled = enabled;
    }

    /**
     * 设置分页样式
     *
     * @param loadingMoreId loadingMoreId
     */
    public void setLoadingMoreView(int loadingMoreId) {
	loadingView = LayoutInflater.from(getContext()).inflate(loadingMoreId,
		null);
    }

    /**
     * 设置回调
     *
     * @param listener listener
     */
    public void setOnLoadingListener(LoadingListener listener) {
	this.loadingListener = listener;
    }

    class LoadMoreScrollListener implements OnScrollListener {

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
	    lastVisiblePosition = getLastVisiblePosition();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    // getCount includes header and footer views. This path passes false to onLoading, while
	    // the pull-to-refresh subclass passes true.
	    if (lastVisiblePosition >= getCount() - 1 && loadMoreEnabled
		    && !footerShowing) {
		showFooter();
		if (loadingListener != null) {
		    loadingListener.onLoading(false);
		}
	    }
	}
    }
}
