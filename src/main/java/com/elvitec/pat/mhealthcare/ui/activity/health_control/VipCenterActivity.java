/*
 * Shows the doctor's member patients as a paged list. Page 1 loads on create, and further pages
 * load when scrolling stops near the end of the list. loadData sends a HealthPatVipRequest built
 * from pageNum and the logged-in doctor's id, and its success callback appends the page to
 * vipDetails, which backs VipPatAdapter. The scroll listener and the callbacks share pageNum and
 * lastPage: the listener raises pageNum and stops asking once lastPage is true. Tapping a row
 * opens HealthManagementPlanActivity for that member.
 */
package com.elvitec.pat.mhealthcare.ui.activity.health_control;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.healthcontrol.HealthPatVipRequest;
import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthPatReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthPatVipRes;
import com.elvitec.pat.mhealthcare.ui.adapter2.VipPatAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class VipCenterActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private VipPatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows loaded so far across all pages; the list is handed to VipPatAdapter once and then
     * changed in place, each change followed by notifyDataSetChanged.
     */
    ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> vipDetails = new ArrayList<>();
    private HealthPatVipRequest request;
    private View emptyView;
    /**
     * 1-based page to request next; the scroll listener raises it, and onFailure lowers it again
     * but never below 1.
     */
    private int pageNum = 1;
    /**
     * Copied from each successful response with a non-null obj; while true, reaching the end only
     * turns off the adapter's loading state instead of sending a request.
     */
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        setBarColor();
        setBarBack();
        setBarTvText(1, "会员管理");
        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.rv_none);
        adapter = new VipPatAdapter(vipDetails, this.getResources(),
                this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VipPatAdapter.VipItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // memberId becomes a string by concatenation and is the only argument passed to
                // the next screen.
                ActivityNavigator.startActivity(HealthManagementPlanActivity.class, vipDetails.get(position).memberId + "");
            }
        });
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Passes when the last fully visible row is one of the final two: with 10 rows
                    // the bound is 8, so position 8 or 9 qualifies. With no rows the bound is -2,
                    // so the check passes even when no row is visible.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= vipDetails.size() - 2) {
                        if (!lastPage) {
                            adapter.setLoading(true);
                            // pageNum goes up before the request and is rolled back if it
                            // fails, so a failed page is requested again on the next scroll.
                            pageNum++;
                            loadData();
                        } else adapter.setLoading(false);
                    }
                }
            }
        });
        loadData();
    }

    private void loadData() {
        // A new request object is built for every page, and its callbacks read pageNum when the
        // response arrives rather than when it was sent.
        request = new HealthPatVipRequest(this);
        GetHealthPatReq req = request.getRequest();
        req.pageNum = pageNum + "";
        req.docId = application.getUserDoc().id;
        request.setListener(new HealthPatVipRequest.HealthPatVipListener() {
            @Override
            public void onSuccess(Object data) {
                dialogDismiss();
                GetHealthPatVipRes res = (GetHealthPatVipRes) data;
                if (res.code == 0){
                    GetHealthPatVipRes.GetHealthPatVipObj obj = res.obj;
                    // A null obj changes nothing, not even lastPage, so the next scroll can ask
                    // for the following page.
                    if (obj!=null){
                        lastPage = obj.lastPage;
                        ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> healthMemberDocVoList = obj.healthMemberDocVoList;
                        if (healthMemberDocVoList!=null&&healthMemberDocVoList.size()>0){
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Only page 1 clears the list, so a first-page load replaces the rows
                            // while later pages append to them.
                            if (pageNum == 1) vipDetails.clear();
                            vipDetails.addAll(healthMemberDocVoList);
                            adapter.notifyDataSetChanged();
                        } else if (vipDetails.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else ToastUtil2.show(res.msg);
            }

            @Override
            public void onFailure(String message) {
                dialogDismiss();
                // The success path never rolls pageNum back, only this failure path does.
                if (pageNum > 1) pageNum--;
                ToastUtil2.show(message);
            }
        });
        request.doRequest();
        dialogShow();
    }
}
