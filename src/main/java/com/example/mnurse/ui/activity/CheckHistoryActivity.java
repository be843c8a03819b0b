/*
 * Loads and lists the past records of one patient, identified by the ID number passed as the arg0
 * extra. onCreate binds the views, sets that number on the request, registers a listener and
 * starts the call with a progress dialog. A successful response with a non-empty list is bound to
 * a new adapter. An empty list, an error code or a failed call hides the list and shows the empty
 * view instead, with a toast in the last two cases.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.CheckPatientHistoryRequest;
import com.example.mnurse.net.req.nurse.CheckPatientHistoryReq;
import com.example.mnurse.net.res.nurse.CheckPatientHistoryRes;
import com.example.mnurse.ui.adapter.CheckHistoryAdapter;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

//患者历史记录
public class CheckHistoryActivity extends BaseActivity{

    private CheckPatientHistoryRequest historyRequest;
    private String patientIdNumber = "";//患者身份证号
    private RecyclerView historyRecycler;
    private View emptyView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_history);
        setBarColor();
        setBarBack();
        setBarTvText(1, "历史记录");

        patientIdNumber = getStringExtra("arg0");
        historyRecycler = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);

        historyRecycler.setLayoutManager(new LinearLayoutManager(this));

        if(historyRequest==null){
            historyRequest = new CheckPatientHistoryRequest(this);
        }
        CheckPatientHistoryReq req = historyRequest.getReq();
        req.setPatientIdNumber(patientIdNumber);
        Log.e("req ",req.toString());
        historyRequest.setListener(new CheckPatientHistoryRequest.Listener() {
            @Override
            public void onSuccess(Object o) {
                dialogDismiss();
                CheckPatientHistoryRes res = (CheckPatientHistoryRes) o;

                // Code 0 is success; a null or empty list there counts as no history rather than
                // an error.
                if(res.getCode()==0){
                    ArrayList<CheckPatientHistoryRes.CheckPatientHistoryDetail> list = res.getList();
                        if(list!=null && list.size()>0){
                            CheckHistoryAdapter adapter = new CheckHistoryAdapter(list,getResources(),CheckHistoryActivity.this);
                            historyRecycler.setAdapter(adapter);
                        }else{
                            historyRecycler.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                }else{
                    ToastUtil2.showToast(res.getMsg());
                    historyRecycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String err) {
                dialogDismiss();
                ToastUtil2.showToast(err);
                historyRecycler.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

        // The dialog shown after starting the call is dismissed in both callbacks.
        historyRequest.doRequest();
        dialogShow();
    }
}
