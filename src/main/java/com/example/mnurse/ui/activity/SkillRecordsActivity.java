/*
 * Loads the signed-in nurse's skill permission application records and lists them. onCreate sets
 * up the RecyclerView, puts the nurse id on the request, attaches the listener, sends the request
 * and shows a progress dialog. When the response has code 0 and a non-empty record list, a new
 * SkillRecordAdapter is built over it and attached. Otherwise the server's message is shown, or
 * the list stays blank.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseSkillApplyListRequest;
import com.example.mnurse.net.res.nurse.SkillRecordRes;
import com.example.mnurse.ui.adapter.SkillRecordAdapter;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class SkillRecordsActivity extends BaseActivity {

    private NurseSkillApplyListRequest skillRecordRequest;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_records);
        setBarColor();
        setBarBack();
        setBarTvText(1,"技能权限申请记录");

        initRecyclerView();

        if (skillRecordRequest == null)
            skillRecordRequest = new NurseSkillApplyListRequest(this);
        // The nurse id comes from the nurse info held by the application object.
        skillRecordRequest.getRequest().setNurseId(application.getNurseInfo().getId());
        skillRecordRequest.setListener(new NurseSkillApplyListRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                SkillRecordRes response = (SkillRecordRes) obj;
                // Code 0 is success; a null obj or an empty list attaches no adapter, so the
                // screen stays blank with no message.
                if (response.getCode() == 0){
                    SkillRecordRes.RecordDetails details = response.getObj();
                    if (details == null)
                        return;
                    ArrayList<SkillRecordRes.RecordDetails.RecordDetails2> detailsList = details.getHomeNurseClassificationAuditVoList();
                    if (detailsList != null && detailsList.size() > 0){
                        // The adapter is created only here, from the returned list, the resources,
                        // this activity and the RecyclerView.
                        SkillRecordAdapter adapter = new SkillRecordAdapter(detailsList,getResources(),SkillRecordsActivity.this,recyclerView);
                        recyclerView.setAdapter(adapter);
                    }
                }else
                    ToastUtil2.showToast( response.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows the message; the request is not sent again.
                dialogDismiss();
                ToastUtil2.showToast( msg);
            }
        });
        skillRecordRequest.doRequest();
        dialogShow();
    }

    private void initRecyclerView() {
        recyclerView  = findViewById(R.id.rc_skill);
        // Lays out the records as a plain vertical list.
        recyclerView .setLayoutManager(new LinearLayoutManager(this));
    }


}
