/*
 * Shows organizations for the signed-in doctor and lets one be picked. The request is built in
 * onCreate with the doctor id and the type from the "arg0" extra, and it is sent at once. On a
 * zero result code the list is bound to the RecyclerView; a tap posts the chosen item on the
 * default EventBus and closes the screen.
 */
package mpat.ui.activity.hos;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.net.hospital.HospitalListRequest;
import mpat.net.req.hos.GetHosListReq;
import mpat.net.res.hos.GetHosListRes;
import mpat.ui.hospital.HospitalListAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 机构列表
 */
@SuppressWarnings("all")
public class MServiceOrganizationListActivity extends BaseActivity {

    /**
     * Set in initView, which must have run before the request returns.
     */
    private RecyclerView organizationView;
    private HospitalListAdapter orgAdapter;
    private ArrayList<GetHosListRes.HosDetails> orgList;
    private HospitalListRequest orgRequest;
    private String orgType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mservice_activity_organization_list,true);
        setBarColor();
        setBarBack();
        // Organization type from the caller's "arg0" extra; it goes into the request unchanged.
        orgType=getStringExtra("arg0");
        setBarTvText(1,"机构列表");
        orgRequest = new HospitalListRequest(this);
        GetHosListReq req=orgRequest.getReq();
        req.userDocId = application.getDoc().id;
        req.type = orgType;
        Log.e("req ",req.toString());
        orgRequest.setListener(new HospitalListRequest.HospitalListener() {
            @Override
            public void onSuccess(Object tag) {
                dialogDismiss();
                loadingSucceed();
                Log.e("ss","sfff");
                GetHosListRes rs = (GetHosListRes) tag;
                // Code 0 means the list is usable, and any other code shows the server message. A
                // null list leaves the view empty with no message.
                if (rs.getCode()==0){
                    orgList = rs.getList();
                    if (orgList!=null){
                        orgAdapter = new HospitalListAdapter(orgList,getResources(),activity);
                        organizationView.setLayoutManager(new LinearLayoutManager(MServiceOrganizationListActivity.this));
                        organizationView.setAdapter(orgAdapter);
                        orgAdapter.setListener(new HospitalListAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(int position) {
                                // Reads orgList as set by this success, so the position maps onto
                                // the same list the adapter shows.
                                GetHosListRes.HosDetails item = orgList.get(position);
                                // Any subscriber to HosDetails receives the selection before the
                                // screen finishes.
                                EventBus.getDefault().post(item);
                                finish();
                            }
                        });
                    }
                }else {
                    ToastUtil2.show(rs.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure still clears the loading state and shows the message as a toast.
                loadingSucceed();
                dialogDismiss();
                ToastUtil2.show(message);
            }
        });
        orgRequest.doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the loading state again.
        loadingSucceed();
    }

    @Override
    protected void initView() {
        super.initView();
        organizationView = findViewById(R.id.rc_data);
    }

}
