/*
 * Lists the items from KnowPageRequest page by page in a pull-to-refresh RecyclerView backed by
 * KnowAdapter. Each reply reaches OnBack, which replaces the rows on the first page or appends
 * them on later pages, switches load-more on or off, and shows or hides the empty text. KnowItem
 * events tagged for this class change single rows, remove rows, or reload from the first page. The
 * EventBus registration made in onCreate is undone in onDestroy, and the shared MediaPlayerManager
 * sends its callbacks to the adapter's listener.
 */
package dranodor.ui.activity.know;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.api.knowledge.KnowPageRequest;
import dranodor.ui.activity.loading.LoadingVoiceActivity;
import dranodor.ui.adapter.know.KnowAdapter;
import dranodor.ui.event.KnowItem;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.list.library.listener.LoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 名医知道
 */
public class KnowsActivity extends BaseActivity {

    private RecyclerView listView;
    private TextView emptyView;
    private KnowPageRequest presenter;
    private KnowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knows, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的音频");

        listView = findViewById(R.id.lv);
        emptyView = findViewById(R.id.empty_tv);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh);
        findViewById(R.id.add_know_tv).setOnClickListener(this);

        presenter = new KnowPageRequest(this);
        adapter = new KnowAdapter(this);
        adapter.setRecyclerView(listView);
        adapter.setupLayoutManager(this, 1);
        adapter.setRefreshLayout(refreshLayout);
        // Load-more starts switched on; after each reply OnBack sets it from
        // presenter.hasMorePages().
        adapter.setLoadMoreEnabled(true);
        adapter.setLoadMoreListener(new RefreshListener());
        setLayoutRefresh(refreshLayout);
        listView.setAdapter(adapter);

        // The first request goes out before EventBus registration, so events posted before the
        // next line never reach this screen.
        doRequest();
        EventBus.getDefault().register(this);
        // Only the exact extra "1" hides the add button; a missing or different value leaves it
        // visible, because "1".equals is safe on null.
        if ("1".equals(getStringExtra("arg0")))
            findViewById(R.id.add_know_tv).setVisibility(View.GONE);

        MediaPlayerManager.getInstance().setListener(adapter.getMediaListener());
    }


    @Override
    public void doRequest() {
        presenter.doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.add_know_tv) {
            ActivityNavigator.startActivity(LoadingVoiceActivity.class, new String[]{"2"});
            // Playback of the shared player is stopped as the voice screen opens, so audio from
            // this list does not keep playing.
            MediaPlayerManager.getInstance().stop();
        }
    }

    /**
     * A pull resets the presenter's paging so the request starts again from the first page; a
     * load-more request uses whatever page the presenter holds.
     */
    class RefreshListener implements LoadingListener {
        @Override
        public void onLoading(boolean pull) {
            if (pull)
                presenter.resetPage();
            doRequest();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String tag) {
        // Every code other than 300 counts as a failure, but both branches still end the loading
        // state and pass the reply to super.OnBack.
        if (what != 300) {
            loadingFailed();
        } else {
            List list = (List) obj;
            // A null result is treated as an empty list, so the adapter is still set and the empty
            // text is shown.
            if (list == null) list = new ArrayList<>();
            if (presenter.isFirstPage()) {
                adapter.setData(list);
            } else {
                adapter.addAll(list);
            }
            adapter.setLoadMoreEnabled(presenter.hasMorePages());
            if (list.size() == 0) {
                emptyView.setText("暂无名医知道");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            loadingSucceed();
        }
        adapter.finishLoading();
        super.OnBack(what, obj, msg, tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(KnowItem event) {
        // Events tagged for other classes are dropped, so several screens can share the KnowItem
        // type.
        if (!event.toCompareTag(this.getClass().getName()))
            return;
        // Types not matched below are ignored; type 5 resets paging and reloads the whole list.
        if (event.type == 0) {
            adapter.addCount(event.knowId, event.index);
        } else if (event.type == 1) {
            adapter.updateFriend(event.knowId, event.state);
        } else if (event.type == -1) {
            adapter.updateLike(event.knowId, event.index, event.state);
        } else if (event.type == 4) {  //删除条目
            adapter.removeItem(event.getKnowId());
        } else if (event.type == 5) {
            presenter.resetPage();
            doRequest();
        } else if (event.type == 3) { //同一天删除
            adapter.removeByDate(event.knowDate);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
