/*
 * Lists the people who have granted the current user access to their data, taken from the "owners"
 * part of the grant list response. buildView fetches the list through a reused
 * GrantDocListRequest, refills authorizedList, creates PatientListAdapter on the first successful
 * response and only notifies it after that. A row's check action opens HealthcareActivity for
 * blood-pressure or bracelet data. Its disassociate action sends a GrantStopRequest switched to
 * grant-cancel mode, with no confirmation. A successful cancel posts MyRefreshBean, and onBack
 * reloads the list on the main thread; EventBus registration runs from onCreateContent until
 * onDetach.
 */
package com.elvitec.pat.mhealthcare.ui.page.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.authorize.GrantDocListRequest;
import com.elvitec.pat.mhealthcare.net.authorize.GrantStopRequest;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeDataQueryActivity;
import com.elvitec.pat.mhealthcare.ui.authorize.adapter.PatientListAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.base2.BasePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 别人向我授权的
 */
public class OthersAuthorizedFragment extends BasePage implements View.OnClickListener {

    private int pageIndex = 0;
    private RecyclerView recyclerView;
    private PatientListAdapter adapter;
    private GrantDocListRequest request;
    private View emptyView;
    private ArrayList<SearchAllDataRes.AllDataRes2> authorizedList = new ArrayList<>();
    private AuthorizeDataQueryActivity activity;
    /**
     * Created on the first disassociate and reused; each call overwrites its request fields and
     * listener and switches it to grant-cancel mode again.
     */
    private GrantStopRequest applyRequest;

    public OthersAuthorizedFragment(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_others_authorized);
        recyclerView = (RecyclerView) findView(R.id.rc_data);
        emptyView = findView(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Registering before the first load lets refresh events from either authorization page
        // reach this page right away.
        EventBus.getDefault().register(this);
        buildView();
    }

    private void buildView() {
        // Built once and reused; the doctor id and listener are set again on every refresh, so the
        // request always uses the current user.
        if (request == null) {
            request = new GrantDocListRequest(this);
        }
        request.getRequest().setDocId(app.getUserDoc().id);
        request.setListener(new GrantDocListRequest.GrantDocListListener() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                SearchAllDataRes res = (SearchAllDataRes) object;
                if (res.getCode() == 0) {
                    // If the "owners" list is missing, the previous rows are kept and the adapter
                    // is only notified.
                    ArrayList<SearchAllDataRes.AllDataRes2> temp = res.getObj().usings.owners;
                    if (temp != null) {
                        authorizedList.clear();
                        authorizedList.addAll(temp);
                    }
                    // The adapter and its action listener are created only on the first successful
                    // load; later loads change authorizedList in place.
                    if (adapter == null) {
                        adapter = new PatientListAdapter(authorizedList, context.getResources(), context);
                        adapter.setListener(new PatientListAdapter.OnPatientActionListener() {
                            @Override
                            public void onCheck(SearchAllDataRes.AllDataRes allDataRes) {
                                String typeKey = allDataRes.typeKey;
                                // TextUtils.equals accepts a null typeKey. BLOOD_PRESSURE opens
                                // HealthcareActivity with the row and "1", BRACELET with "2", and
                                // any other key does nothing.
                                if (TextUtils.equals("BLOOD_PRESSURE", typeKey)) {
                                    //血压
                                    ActivityNavigator.startActivity(HealthcareActivity.class, allDataRes, "1");
                                } else if (TextUtils.equals("BRACELET", typeKey)) {
                                    //手环
                                    ActivityNavigator.startActivity(HealthcareActivity.class, allDataRes, "2");
                                }
                            }

                            @Override
                            public void onDisassociate(SearchAllDataRes.AllDataRes allDataRes) {
                                // Unlike MineAuthorizedFragment, the request is sent at once with
                                // no confirmation dialog.
                                if (applyRequest == null)
                                    applyRequest = new GrantStopRequest(OthersAuthorizedFragment.this);
                                SubmitApplicationReq req = applyRequest.getRequest();
                                req.id = allDataRes.id;
                                req.deviceTypeId = allDataRes.deviceTypeId;
                                req.applyUserId = allDataRes.applyUserId;
                                req.grantUserId = allDataRes.grantUserId;
                                // Called before every send, so this page's request always goes out
                                // in grant-cancel mode.
                                applyRequest.switchToGrantCancel();
                                applyRequest.setListener(new GrantStopRequest.GrantStopListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        hideLoading();
                                        SearchPersonRes res = (SearchPersonRes) object;
                                        ToastUtil2.show(res.getMsg());
                                        // The server message is shown whatever the result, and
                                        // only code 0 triggers a reload of both authorization
                                        // pages through the bus.
                                        if (res.getCode() == 0) {
                                            //刷新数据
                                            EventBus.getDefault().post(new MyRefreshBean());
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        hideLoading();
                                        ToastUtil2.show(message);
                                    }
                                });
                                showLoading();
                                applyRequest.doRequest();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.show(res.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtil2.show(message);
            }
        });
        // Shown before the request starts and hidden in both callbacks.
        showLoading();
        request.doRequest();
    }

    @Override
    public void onInitView() {
    }

    /**
     * Also triggered by a revoke made in MineAuthorizedFragment, since both pages subscribe to the
     * same event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MyRefreshBean mFeedback) {
        buildView();
    }

    /**
     * 设置父activity
     */
    public void setActivity(AuthorizeDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops refresh events from reaching this page once it is detached.
        EventBus.getDefault().unregister(this);
    }
}
