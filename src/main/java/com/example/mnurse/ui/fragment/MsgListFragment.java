package com.example.mnurse.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.ui.activity.MMsgListActivity;
import com.example.mnurse.ui.activity.PatMessageDetailsActivity;
import com.example.mnurse.ui.adapter.PatMessageAdapter;

import java.util.ArrayList;

import modulebase.net.res.message.PatMessageRes;
import modulebase.ui.base2.BasePage;

/**
 * 消息中心的一个列表页(全部/已读/未读)。数据和下一页由 MMsgListActivity 提供,本页只负责显示、
 * 滑到底部时要下一页、点击打开消息详情。
 */
public class MsgListFragment extends BasePage {
    private RecyclerView recyclerView;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    private PatMessageAdapter adapter;
    private MMsgListActivity activity;
    private ArrayList<PatMessageRes.PatMessageDetails> messages = new ArrayList<>();
    private boolean lastPage;

    public MsgListFragment(Context context) {
        super(context);
    }

    public void setActivity(MMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.pager_nurse_orders);
        recyclerView = (RecyclerView) findView(R.id.rc_data);
        emptyView = findView(R.id.rv_nurse_none);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PatMessageAdapter(messages, context.getResources(), context);
        adapter.setListener(new PatMessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(int position) {
                PatMessageRes.PatMessageDetails message = messages.get(position);
                Intent intent = new Intent(context, PatMessageDetailsActivity.class);
                intent.putExtra("consultId", message.getId());
                intent.putExtra("consultType", activity.userType);
                context.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // At rest near the end of the list the next page is asked for, until the last one.
                if (state == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= messages.size() - 2) {
                    adapter.setLoading(!lastPage);
                    if (!lastPage) {
                        activity.loadNextPage();
                    }
                }
            }
        });
        showMessages();
    }

    /**
     * The list is copied, so the activity may go on changing its own.
     */
    public void setData(ArrayList<PatMessageRes.PatMessageDetails> data, boolean lastPage) {
        this.lastPage = lastPage;
        messages.clear();
        messages.addAll(data);
        showMessages();
    }

    private void showMessages() {
        if (adapter == null) {
            return;
        }
        recyclerView.setVisibility(messages.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.setLoading(false);
    }

    @Override
    public void onDetach() {

    }
}
