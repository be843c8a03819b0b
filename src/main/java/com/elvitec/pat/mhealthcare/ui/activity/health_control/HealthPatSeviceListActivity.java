/*
 * Lists the health services of one order page by page from the server. A tapped service goes
 * either straight to HighPressureActivity or first through a visit-type popup. onCreate reads the
 * order id from "arg0", registers with EventBus and requests page 1 through loadServiceList, which
 * appends to or replaces serviceList depending on pageNum and records the server's lastPage flag
 * for the scroll listener. selectedService is set on each tap and read again when the popup
 * reports a choice in onPopupBack. An AccountRefreshEvent reloads the list from page 1 until
 * onDestroy unregisters.
 */
package com.elvitec.pat.mhealthcare.ui.activity.health_control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.healthcontrol.HealthServiceListRequest;
import com.elvitec.pat.mhealthcare.net.healthcontrol.VisitTypeRequest;
import com.elvitec.pat.mhealthcare.net.req.health_control.GetHealthServiceListReq;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetHealthServiceListRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitTypeRes;
import com.elvitec.pat.mhealthcare.ui.adapter2.HealthServiceAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.VisitTypeBean;
import com.elvitec.pat.mhealthcare.ui.popup.healthcontrol.VisitTypePopup;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthPatSeviceListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    /**
     * Set from each successful response; while it is true, the scroll listener stops asking for
     * more pages.
     */
    private boolean lastPage;
    /**
     * Page last requested. The scroll listener raises it, onBack resets it to 1, and it steps back
     * only when a request fails.
     */
    private int pageNum = 1;
    private ArrayList<GetHealthServiceListRes.GetHealthServiceDetail> serviceList = new ArrayList<>();
    private HealthServiceAdapter adapter;
    private String orderId;
    /**
     * Visit types from the latest successful lookup. onPopupBack indexes this list with the
     * popup's chosen position, so it must match the list the popup was given.
     */
    private ArrayList<GetVisitTypeRes.GetVisitType> visitTypes;
    /**
     * Created on first use and reused for later taps; each tap replaces its callback before
     * sending.
     */
    private VisitTypeRequest visitTypeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_pat_sevice_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "健康管理计划列表");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        emptyView = findViewById(R.id.rv_none);

        orderId = getStringExtra("arg0");
        EventBus.getDefault().register(this);

        adapter = new HealthServiceAdapter(serviceList, getResources(), this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HealthServiceAdapter.ServiceItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedService = serviceList.get(position);
                // When isVisit is "0", the visit types are fetched and a popup is shown before
                // navigating; any other value opens HighPressureActivity at once.
                if (TextUtils.equals("0", selectedService.isVisit)) {
                    if (visitTypeRequest == null) {
                        visitTypeRequest = new VisitTypeRequest(HealthPatSeviceListActivity.this);
                    }
                    visitTypeRequest.setCallback(new VisitTypeRequest.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            dialogDismiss();
                            GetVisitTypeRes res = (GetVisitTypeRes) result;
                            if (res.code == 0) {
                                visitTypes = res.list;
                                VisitTypePopup visitTypePopup = new VisitTypePopup(HealthPatSeviceListActivity.this);
                                visitTypePopup.setVisitTypes(visitTypes);
                                // The popup reports the choice back to this activity's
                                // onPopupBack.
                                visitTypePopup.setOnPopupBackListener(HealthPatSeviceListActivity.this);
                                visitTypePopup.showLocation(Gravity.BOTTOM);
                            } else {
                                ToastUtil2.showToast(res.msg);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            dialogDismiss();
                            ToastUtil2.showToast(msg);
                        }
                    });
                    visitTypeRequest.doRequest();
                    dialogShow();
                } else {
                    // Passes the service type, the fixed string "1" and the service id as three
                    // string arguments.
                    ActivityNavigator.startActivity(HighPressureActivity.class,
                            new String[]{selectedService.type, "1", selectedService.id});
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= serviceList.size() - 2) {
                        if (!lastPage) {
                            adapter.setLoading(true);
                            pageNum = pageNum + 1;
                            loadServiceList();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });

        loadServiceList();
    }

    private void loadServiceList() {
        HealthServiceListRequest request = new HealthServiceListRequest(this);
        GetHealthServiceListReq req = request.getRequest();
        req.orderId = orderId;
        req.pageNum = pageNum + "";
        request.setListener(new HealthServiceListRequest.HealthServiceListListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                GetHealthServiceListRes res = (GetHealthServiceListRes) result;
                if (res.code == 0) {
                    GetHealthServiceListRes.GetHealthServiceObj obj = res.obj;
                    // lastPage is taken from every successful reply, including an empty one, so
                    // the server alone ends paging here.
                    lastPage = obj.lastPage;
                    ArrayList<GetHealthServiceListRes.GetHealthServiceDetail> list = obj.coludVisitOrderList;
                    if (list != null && list.size() > 0) {
                        if (pageNum == 1) {
                            serviceList.clear();
                        }
                        serviceList.addAll(list);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else if (pageNum == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                // A failed later page steps pageNum back so the next scroll asks for the same page
                // again. For example, if page 4 fails, pageNum returns to 3 and the next request
                // is for page 4.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        dialogShow();
    }

    private GetHealthServiceListRes.GetHealthServiceDetail selectedService;

    @Override
    public void onPopupBack(int action, int state, Object result) {
        // Action 1130 carries a VisitTypeBean whose choosePosition indexes visitTypes. A dicKey of
        // "1", "2" or "3" is passed as the first argument, followed by an empty second argument
        // and the service id; any other key opens nothing.
        if (action == 1130) {
            VisitTypeBean visitTypeBean = (VisitTypeBean) result;
            String key = visitTypes.get(visitTypeBean.choosePosition).dicKey;
            if (TextUtils.equals("1", key)) {
                ActivityNavigator.startActivity(HighPressureActivity.class, new String[]{"1", "", selectedService.id});
            } else if (TextUtils.equals("2", key)) {
                ActivityNavigator.startActivity(HighPressureActivity.class, new String[]{"2", "", selectedService.id});
            } else if (TextUtils.equals("3", key)) {
                ActivityNavigator.startActivity(HighPressureActivity.class, new String[]{"3", "", selectedService.id});
            }
        }
        // Every action, whether handled here or not, is still passed on to BaseActivity.
        super.onPopupBack(action, state, result);
    }

    /**
     * EventBus delivers this on the main thread, which is the thread the list views and dialog
     * belong to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        // Reloads from page 1 so the list is rebuilt rather than appended to.
        pageNum = 1;
        loadServiceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it, events would keep reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
