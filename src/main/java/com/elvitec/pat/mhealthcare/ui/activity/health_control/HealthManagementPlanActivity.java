/*
 * Fetches the management plans of one member in a single request and lists them, opening a detail
 * screen when a plan is tapped. The member id comes from the "arg0" extra. The response callback
 * either fills planList, which the adapter renders, or shows the empty view when no plans are
 * returned.
 */
package com.elvitec.pat.mhealthcare.ui.activity.health_control;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.healthcontrol.HealthManagementPlanRequest;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetManagementPlanRes;
import com.elvitec.pat.mhealthcare.ui.adapter2.ManagementPlanAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class HealthManagementPlanActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rows the adapter is built with; the response callback fills this list in place.
     */
    ArrayList<GetManagementPlanRes.GetManagementPlanDetail> planList = new ArrayList<>();
    private View emptyView;
    private String memberId;
    private ManagementPlanAdapter adapter;
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_management_plan);
        setBarColor();
        setBarBack();
        setBarTvText(1, "管理方案");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.rv_none);

        memberId = getStringExtra("arg0");

        adapter = new ManagementPlanAdapter(planList,getResources(),this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ManagementPlanAdapter.PlanItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped plan object itself is passed, and ManagementPlanDetailActivity reads
                // it back as the serializable "bean" extra.
                ActivityNavigator.startActivity(ManagementPlanDetailActivity.class, planList.get(position));
            }
        });

        // Only memberId is set here before the request is sent, once, from onCreate.
        HealthManagementPlanRequest request = new HealthManagementPlanRequest(this);
        request.getRequest().memberId = memberId;
        request.setListener(new HealthManagementPlanRequest.ManagementPlanListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                GetManagementPlanRes res = (GetManagementPlanRes) result;
                if (res.code == 0) {
                    ArrayList<GetManagementPlanRes.GetManagementPlanDetail> list = res.list;
                    if (list != null && list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // A successful non-empty reply replaces the whole list rather than
                        // appending to it.
                        planList.clear();
                        planList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty reply hides the list but leaves planList unchanged.
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero code shows the server message and leaves the views as they were.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        dialogShow();
        request.doRequest();
    }
}
