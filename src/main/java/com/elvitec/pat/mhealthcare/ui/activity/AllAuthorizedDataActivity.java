/*
 * Shows the health data that other users have authorized, as a list built from one server request.
 * The intent extra "arg0" decides whose id the list request carries. Each row can open a blood
 * pressure or bracelet view, or cancel its grant. A successful cancel posts a MyRefreshBean, which
 * this activity itself receives through EventBus and answers by reloading the list, so
 * registration must stay active between onCreate and onDestroy.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.authorize.GrantDocListRequest;
import com.elvitec.pat.mhealthcare.net.authorize.GrantStopRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.ui.authorize.adapter.PatientListAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import java.util.ArrayList;

import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//所有授权的数据
public class AllAuthorizedDataActivity extends BaseActivity {


    /**
     * Read from "arg0"; "2" queries by the account id and switches to the grant list, while any
     * other value, including a missing extra, queries by the user doc id.
     */
    private String mode;

    private RecyclerView recyclerView;
    private PatientListAdapter adapter;
    private GrantDocListRequest dataRequest;
    private GrantStopRequest submitRequest;

    /**
     * The adapter keeps this same list instance, so it is refilled in place with clear and addAll
     * and never replaced.
     */
    private ArrayList<SearchAllDataRes.AllDataRes2> dataList = new ArrayList<>();

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mode = getStringExtra("arg0");

        setContentView(R.layout.activity_all_authorized_data);
        setBarColor();
        setBarBack();
        setBarTvText(1, "健康数据查看");

        recyclerView = findViewById(R.id.rc_data);

        emptyView = findViewById(R.id.rv_nurse_none);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Registered before the first request so that a refresh event can reach onBack; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        requestData();

    }

    /**
     * Runs at start and again for every MyRefreshBean; the request object is created once and its
     * ids are overwritten on each call.
     */
    private void requestData() {

        if (dataRequest == null) {
            dataRequest = new GrantDocListRequest(this);
        }

        MyDeviceReq request = dataRequest.getRequest();

        // TextUtils.equals tolerates null, so a missing mode falls through to the else branch.
        if (TextUtils.equals("2", mode)) {

            request.setDocId(application.getAccount().getId());
            request.setLoginUserId(application.getAccount().getId());
            dataRequest.switchToGrantList();
        } else {
            request.setLoginUserId(application.getUserDoc().id);
            request.setDocId(application.getUserDoc().id);

        }

        Log.e("req ", request.toString());
        Log.e("req s", request.service);

        dataRequest.setListener(new GrantListener());

        // The progress dialog is dismissed in both onSuccess and onFailure of GrantListener.
        dialogShow();
        dataRequest.doRequest();
    }

    private class GrantListener implements GrantDocListRequest.GrantDocListListener {

        @Override
        public void onSuccess(Object o) {
            dialogDismiss();
            SearchAllDataRes res = (SearchAllDataRes) o;

            if (res.getCode() == 0) {

                // Only the owners under usings are shown; when they are null the previous rows
                // stay and the adapter is still created or notified.
                ArrayList<SearchAllDataRes.AllDataRes2> shouyiData = res.getObj().usings.owners;

                if (shouyiData != null) {
                    dataList.clear();
                    dataList.addAll(shouyiData);
                }
                // The adapter is created on the first successful load; later loads only notify it,
                // because it already holds dataList.
                if (adapter == null) {
                    adapter = new PatientListAdapter(dataList, getResources(), AllAuthorizedDataActivity.this);
                    adapter.setListener(new PatientAuthListener());
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else {
                ToastUtil2.show(res.getMsg());
            }
        }

        @Override
        public void onFailure(String code) {
            dialogDismiss();
            ToastUtil2.show(code);
        }
    }

    private class PatientAuthListener implements PatientListAdapter.OnPatientActionListener {

        @Override
        public void onCheck(SearchAllDataRes.AllDataRes dataRes) {

            // The type key picks the HealthcareActivity argument: BLOOD_PRESSURE gives "1",
            // BRACELET gives "2", and any other key opens nothing.
            String key = dataRes.typeKey;

            if (TextUtils.equals("BLOOD_PRESSURE", key)) {
                ActivityNavigator.startActivity(HealthcareActivity.class, dataRes, new String[]{"1"});
            } else if (TextUtils.equals("BRACELET", key)) {
                ActivityNavigator.startActivity(HealthcareActivity.class, dataRes, new String[]{"2"});
            }
        }

        @Override
        public void onDisassociate(SearchAllDataRes.AllDataRes remarks) {

            if (submitRequest == null) {
                submitRequest = new GrantStopRequest(AllAuthorizedDataActivity.this);
            }

            // Copies the record id, device type and both user ids of the grant into the cancel
            // request, then switches it to grant cancel before sending.
            SubmitApplicationReq submitReq = submitRequest.getRequest();

            submitReq.id = remarks.id;
            submitReq.deviceTypeId = remarks.deviceTypeId;
            submitReq.applyUserId = remarks.applyUserId;
            submitReq.grantUserId = remarks.grantUserId;

            submitRequest.switchToGrantCancel();
            submitRequest.setListener(new RequestHandleListener());
            dialogShow();
            submitRequest.doRequest();
        }
    }

    private class RequestHandleListener implements GrantStopRequest.GrantStopListener {
        @Override
        public void onSuccess(Object o) {
            dialogDismiss();
            SearchPersonRes res = (SearchPersonRes) o;

            // The server message is shown whatever the code; only code 0 triggers a reload through
            // the posted event.
            ToastUtil2.show(res.getMsg());
            if (res.getCode() == 0) {
                EventBus.getDefault().post(new MyRefreshBean());
            }
        }

        @Override
        public void onFailure(String code) {
            dialogDismiss();
            ToastUtil2.show(code);
        }
    }


    /**
     * MAIN thread mode keeps requestData and its dialog on the UI thread even if the event is
     * posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MyRefreshBean obj) {
        requestData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
