/*
 * Wraps data rows supplied by subclasses with header views above them and, when load-more is on,
 * one loading footer below them. Adapter positions run headers first (0 to h-1), then data rows (h
 * to h+n-1), then the footer at h+n, and getItemViewType, createHolder and bindHolder all split
 * positions the same way. A scroll listener calls LoadingListener.onLoading(false) once the last
 * position becomes visible, and a SwipeRefreshLayout parent calls onLoading(true). The shared
 * loading flag stops repeat triggers until finishLoading clears it. setRecyclerView must come
 * before setupLayoutManager, setupScrollListener and disableItemAnimator, which all use the stored
 * RecyclerView.
 */
package com.list.library.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.R;
import com.list.library.listener.LoadingListener;
import com.list.library.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 带头部和加载动画的 Adapter
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter {
    /**
     * Header views in insertion order; a header's adapter position equals its index here.
     */
    protected ArrayList<View> headers = new ArrayList<View>();
    // 是否正在加载
    protected boolean loading;
    // 是否可以加载更多
    protected boolean loadMoreEnabled;
    protected RecyclerView recyclerView;
    private OnItemClickListener clickListener;
    /**
     * View type of the loading footer; it never overlaps header types, which start at -1000.
     */
    protected final int loadingItemType;
    /**
     * Header at position p gets view type -1000 - p, so the first header is -1000 and the second
     * is -1001.
     */
    protected final int headerItemTypeBase;
    private SwipeRefreshLayout refreshLayout;
    private LoadingListener loadMoreListener;
    protected boolean clickable;

    /**
     * Package-private, so only adapters in this package can extend it directly.
     */
    BaseRecyclerAdapter() {
        loadingItemType = -99;
        headerItemTypeBase = -1000;
    }

    /**
     * Number of data rows only, excluding headers and footer.
     */
    protected abstract int getDataCount();
    protected abstract void onBindItem(VH holder, int pos);
    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Only layoutType 1 (a vertical LinearLayoutManager) is handled; any other value leaves the
     * layout manager unchanged.
     */
    public void setupLayoutManager(Context context, int layoutType) {
        switch (layoutType) {
            case 1:
                LinearLayoutManager layoutManager =new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                break;
        }
    }

    public void setupScrollListener() {
        // Each call adds another listener, so calling this twice would check for load-more twice
        // per scroll.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener());

        // 设置刷新
        ViewParent parent=recyclerView.getParent();
        if(parent==null) {
            return;
        }

        // Pull-to-refresh is wired only when the RecyclerView's direct parent is a
        // SwipeRefreshLayout.
        if(!(parent instanceof SwipeRefreshLayout)) {
            return;
        }

        this.setRefreshLayout((SwipeRefreshLayout) parent);
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        // 处理头部
        if(viewType<=headerItemTypeBase) {
            // Turns the view type back into a header index, e.g. view type -1001 gives 1000 - ...
            // that is, -1000 - (-1001) = 1, the second header.
            int pos= headerItemTypeBase-viewType;
            if(viewType < headers.size()) {
                View header = headers.get(pos);
                // The header view itself becomes the row; it is not inflated, so each header backs
                // one holder.
                return (VH) new BaseViewHolder(header);
            }
        }

        // 处理foot
        VH holder;
        if(viewType == loadingItemType) {
            LayoutInflater inflater =LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only for its layout params.
            View view =inflater.inflate(getFooterLayoutId(), parent, false);
            holder=(VH) new BaseViewHolder(view);
        } else {
            // 创建 item
            holder= createItemViewHolder(parent,viewType);
        }
        return holder;
    }

    public void addHeader(View header) {
        // At most 50 headers are kept; later ones are dropped without notice, as are nulls and
        // views already added.
        if(headers.size()== 50) {
            return;
        }
        if(header==null) {
            return;
        }

        if(headers.contains(header)) {
            return;
        }

        headers.add(header);
        notifyDataSetChanged();
    }

    /**
     * pos is the data index (header count already removed), not the adapter position.
     */
    public void dispatchItemClick(View itemView, int pos) {
        if(clickListener==null) {
            return;
        }

        clickListener.onItemClick(itemView,pos);
    }

    /**
     * Empty hook that subclasses override; the base class does nothing on this path.
     */
    public void onItemClick(View itemView, int key,int pos) {

    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces whatever refresh listener the layout had, so refresh gestures reach
     * loadMoreListener.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout =refreshLayout;
        refreshLayout.setOnRefreshListener(new RefreshListener());
    }

    /**
     * Rebinds every row so rows already on screen also get their click listeners.
     */
    public void setClickListener(OnItemClickListener listener) {
        clickable=true;
        clickListener=listener;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadingListener listener) {
        this.loadMoreListener =listener;
    }

    /**
     * Does not rebind, so only rows bound after this call pick up the new setting.
     */
    public void setClickable(boolean clickable) {
        this.clickable =clickable;
    }

    /**
     * Header and footer rows carry no data and are skipped. With 2 headers and 5 items, pos 4
     * binds item 2 and pos 7 is the footer.
     */
    public void bindHolder(VH holder, int pos) {
        // 处理头部
        if(pos < headers.size()) {
            return;
        }
        int position = pos;
        if(position==getDataCount()+ headers.size()) {
            // 是footer
            return;
        }

        // 绑定 item 数据
        position = pos - headers.size();
        onBindItem(holder, position);

        if(!clickable) {
            return;
        }

        // 处理点击事件
        BaseRecyclerAdapter.ItemClickListener listener=new BaseRecyclerAdapter.ItemClickListener(pos-headers.size(), true);
        holder.itemView.setOnClickListener(listener);
    }

    /**
     * 加载完成
     */
    public void finishLoading() {
        // Clearing the flag lets the next scroll to the bottom trigger another load; the refresh
        // spinner is stopped too.
        loading =false;
        if(refreshLayout==null) {
            return;
        }

        if(refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // Adding or removing the footer row changes the item count, hence the full refresh.
        notifyDataSetChanged();
    }

    public void disableItemAnimator() {
        // Needs recyclerView set and its item animator to be a SimpleItemAnimator (the default
        // DefaultItemAnimator is one); turning off change animations stops rows flashing on
        // notifyItemChanged.
        SimpleItemAnimator animator= (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    /**
     * By default RecyclerView returns 0, so all data rows share one type; override this to return
     * other non-negative types for other layouts.
     */
    protected int getDataItemViewType(int pos) {
        return super.getItemViewType(pos);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        // Data rows plus the footer (when enabled) plus headers, e.g. 5 items, load-more on, 2
        // headers gives 8.
        int dataCount = getDataCount();

        // 添加footer
        if (loadMoreEnabled) {
            dataCount++;
        }

        return dataCount + getHeaderCount();
    }

    @Override
    public int getItemViewType(int pos) {
        // 处理headers
        if (pos < headers.size()) {
            // Same rule as headerItemTypeBase - pos.
            return -1000-pos;
        }

        int position = pos;
        // 处理数据和footer
        if (position == getDataCount() + headers.size()) {
            // 是footer
            return loadingItemType;
        }

        position = pos - headers.size();
        // The subclass sees the data index, not the adapter position.
        return getDataItemViewType(position);
    }

    /**
     * Override to use another layout for the loading footer.
     */
    protected int getFooterLayoutId() {
        return R.layout.footer_loading_small;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Triggers load-more when the list has scrolled to its final position.
     */
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        private RecyclerView.Adapter adapter;
        private LinearLayoutManager layoutManager;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!loadMoreEnabled) {
                return;
            }

            if (loading) {
                return;
            }

            // The first scroll event only caches a LinearLayoutManager and returns; the check runs
            // from the next event on.
            RecyclerView.LayoutManager manager = null;
            if (adapter == null) {
                adapter = recyclerView.getAdapter();
            }

            if (layoutManager == null) {
                manager = recyclerView.getLayoutManager();
            }

            if (layoutManager == null && manager == null) {
                return;
            } else if (manager instanceof LinearLayoutManager) {
                layoutManager = (LinearLayoutManager) manager;
                return;
            }

            if (layoutManager == null) {
                return;
            }

            // Only LinearLayoutManager (and subclasses such as GridLayoutManager) can reach here,
            // since that is the only type cached.
            int lastItemPosition = layoutManager.findLastVisibleItemPosition();

            // Fires only when the final adapter position is visible, e.g. with 8 items last
            // visible must be 7, the footer when load-more is on.
            if ((lastItemPosition + 1) != getItemCount()) {
                return;
            }

            // 已经到底了
            if (loadMoreListener == null) {
                return;
            }

            // Set before calling the listener so further scroll events do not trigger a second
            // load while this one runs.
            loading =true;
            loadMoreListener.onLoading(false);
        }
    }

    /**
     * Click listener set on each data row by bindHolder, holding that row's data index.
     */
    public  class ItemClickListener implements View.OnClickListener {
        private int position;
        private int extra;
        private boolean clickOnly;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public ItemClickListener(int position, boolean clickOnly) {
            this.position = position;
            this.clickOnly = clickOnly;
        }

        @Override
        public void onClick(View v) {
            // bindHolder always passes clickOnly true, so its rows go to the OnItemClickListener.
            if (clickOnly) {
                dispatchItemClick(v, position);
                return;
            }
            onItemClick(v, position, extra);
        }
    }

    /**
     * 下拉刷新监听器
     */
    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // 触发监听器刷新数据
            if (loadMoreListener == null) {
                // With no listener nothing would ever finish the refresh, so the spinner is
                // stopped straight away.
                refreshLayout.setRefreshing(false);
                return;
            }
            // true marks a pull-to-refresh, unlike the false sent by the scroll listener.
            loadMoreListener.onLoading(true);
        }
    }
}
