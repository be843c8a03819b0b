/*
 * Shows a paged list of health-management records for the logged-in user and loads further pages
 * as the user scrolls. onCreate wires the RecyclerView, a scroll listener and the adapter, then
 * requests page 1. loadHealthPatList is the one place that sends a request for the current pageNum
 * and merges the reply into healthPatList, which the adapter renders. The scroll listener and the
 * response callbacks share pageNum and the loading flag: the listener raises both before a
 * request, and either callback clears loading and may step pageNum back. Tapping a row opens
 * HealthPatSeviceListActivity with that record's id.
 */
package com.elvitec.pat.mhealthcare.ui.activity.health_control;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.healthcontrol.HealthPatRequest;
import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthPatReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatRes;
import com.elvitec.pat.mhealthcare.ui.adapter2.HealthPatAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class HealthControlActivity extends BaseActivity {

    /**
     * Page currently requested, starting at 1. It only moves up in the scroll listener, and moves
     * back down when a later page fails or comes back empty.
     */
    private int pageNum = 1;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HealthPatAdapter adapter;
    /**
     * Rows the adapter is built with; the list is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<GetHealthPatRes.GetHealthPatDetail> healthPatList = new ArrayList<>();
    private View emptyView;
    /**
     * True while a page request is pending, so the scroll listener does not start another one.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_control);
        setBarColor();
        setBarBack();
        setBarTvText(1, "健康管理");
        setBarTvText(2, 0xff1a9b89, "会员管理");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.rv_none);

        // The listener reads adapter only when a scroll settles, and by then the adapter below has
        // been assigned.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= healthPatList.size() - 2) {
                        if (!loading) {
                            loading = true;
                            adapter.setLoading(true);
                            // Each idle scroll near the end requests the next page when no request
                            // is pending; an empty page steps pageNum back.
                            pageNum = pageNum + 1;
                            loadHealthPatList();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });

        adapter = new HealthPatAdapter(healthPatList,getResources(),this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HealthPatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The record id is passed as a one-element string array, and
                // HealthPatSeviceListActivity reads it from its "arg0" extra as the order id.
                ActivityNavigator.startActivity(HealthPatSeviceListActivity.class, new String[]{healthPatList.get(position).id + ""});
            }
        });

        loadHealthPatList();
    }

    @Override
    protected void option() {
        // option() is a BaseActivity hook; here it opens VipCenterActivity.
        ActivityNavigator.startActivity(VipCenterActivity.class);
    }

    /**
     * Builds a request for the current pageNum and registers callbacks that merge the reply.
     * Callers must set pageNum before calling, because it is read here and again inside the
     * callbacks when the reply arrives.
     */
    private void loadHealthPatList() {
        HealthPatRequest request = new HealthPatRequest(this);
        request.switchToVisitOrderList();
        GetHealthPatReq req = request.getRequest();
        // Requests are scoped to the logged-in user's id; application.getUserDoc() must be non-null
        // here.
        req.docId = application.getUserDoc().id;
        req.pageNum = pageNum + "";
        request.setListener(new HealthPatRequest.HealthPatListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                loading = false;
                adapter.setLoading(false);
                GetHealthPatRes res = (GetHealthPatRes) result;
                if (res.code == 0) {
                    ArrayList<GetHealthPatRes.GetHealthPatDetail> list = res.list;
                    if (list != null && list.size() > 0) {
                        // The first page replaces the whole list; later pages are appended.
                        if (pageNum == 1) {
                            healthPatList.clear();
                        }
                        healthPatList.addAll(list);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (healthPatList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                    }
                } else {
                    // A non-zero code only shows the server message; the list and pageNum are left
                    // as they are.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                loading = false;
                adapter.setLoading(false);
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        dialogShow();
    }
}
