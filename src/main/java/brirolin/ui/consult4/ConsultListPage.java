/*
 * A paged, pull-to-refresh consult list whose PicListTask query is chosen once, from index.
 * Results come back to OnBack, which replaces the items on the first page and appends them on
 * later pages. Pull-to-refresh and the adapter's reload both reset the task's page before
 * requesting again. A plain load-more keeps the task's page state and simply requests again.
 */
package brirolin.ui.consult4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.listener.LoadingListener;

import java.util.List;

import brirolin.R;
import brirolin.net.consult.service.PicListTask;
import brirolin.ui.activity.service.BriroLinServiceChatActivity;
import brirolin.ui.adapter.consult.ConsultListAdapter;

import modulebase.ui.base2.BasePage;
import modulebase.util.ActivityNavigator;

/**
 * 在线客服列表: index 0 waiting for an answer, 1 going on, 2 ended; a row opens the service chat.
 */
public class ConsultListPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener {
    private ConsultListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private PicListTask request;
    private int index;

    public ConsultListPage(Context context, int index) {
        super(context, true);
        this.index = index;
    }

    @Override
    protected void onCreateContent() {
        setRootView(LayoutInflater.from(context).inflate(R.layout.page_consult, null));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // ConsultListAdapter is subclassed here so that a row opens the service chat, with its
        // consultId as the extra.
        adapter = new ConsultListAdapter(context, 0) {
            @Override
            public void dispatchItemClick(View v, int position) {
                ActivityNavigator.startActivityWithExtra(BriroLinServiceChatActivity.class, "consultId", items.get(position).getConsultId());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerView(recyclerView);
        adapter.setClickable(true);
        adapter.setupScrollListener();
        adapter.setLoadMoreListener(new LoadingListener() {
            @Override
            public void onLoading(boolean isReload) {
                // Only a reload resets the paging to the first page; otherwise the task keeps its
                // current page state.
                if (isReload) request.resetPage();
                onRetry();
            }
        });
        refreshLayout.setOnRefreshListener(this);

        // request is assigned after the loading listener that uses it was set; the listener reads
        // it only when it fires.
        request = new PicListTask(this);
        // Index 0 calls selectAllPics, 1 calls selectMyPicsStatusThree, and any other index calls
        // selectMyPicsStatusSix.
        if (index == 0) {
            request.selectAllPics();
        } else if (index == 1) {
            request.selectMyPicsStatusThree();
        } else {
            request.selectMyPicsStatusSix();
        }
        onRetry();
    }

    @Override
    public void onRetry() {
        request.doRequest();
    }

    public void buildView() {
        // Guards against calls made before onCreateContent has built the task.
        if (request == null) return;
        request.resetPage();
        onRetry();
    }

    @Override
    public void onRefresh() {
        buildView();
    }

    @Override
    public void OnBack(int what, Object data, String msg, String other) {
        // The refresh spinner is stopped for every result code.
        refreshLayout.setRefreshing(false);
        if (what == 300) {
            List list = (List) data;
            // On the first page an empty list clears the rows, and the empty view then shows 暂无咨询.
            if (request.isFirstPage()) {
                adapter.setItems(list);
            } else {
                adapter.addAll(list);
            }
            // Load-more stays enabled only while the task reports more pages.
            adapter.setLoadMoreEnabled(request.hasMorePages());
            showEmpty(adapter.getDataCount() == 0, "暂无咨询", true);
        } else if (what == 301) {
            // Code 300 carries the page's list, while code 301 only stops the loading.
            stopLoading();
        }
        // finishLoading runs for every code, so the adapter's loading state is cleared whatever
        // the result.
        adapter.finishLoading();
        super.OnBack(what, data, msg, other);
    }
}
