/*
 * Main prescribing screen for one patient: it lists the patient's visit records and leads on to
 * the prescription, Chinese-medicine prescription, disease-writing and list screens. The
 * PatInfoClinic passed in the intent as "bean" is read first and used by every later step: the
 * visit request in onCreate, the case-history request, and each screen launched from onClick.
 * Visit records arrive through OnBack, are sorted and copied into diseases, which backs the
 * disease adapter. The two header tabs only change currentTab and the my-list label, and
 * currentTab decides where tv_my_list leads.
 */
package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import brirolin.R;
import brirolin.net.preclinic.VisitRecordListRequest;
import brirolin.net.preclinic.HisSystemCaseHistoryRequest;
import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;
import brirolin.net.res.pre_clinic.DiseaseHistoryClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.ui.drug.DiseaseHistoryAdapter;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

/**
 * Title: 处方页面
 */

public class PreActivityClinic extends BaseActivity {

    /**
     * 1 while the prescription tab is chosen, 2 for the medical-record tab; read only by the
     * tv_my_list branch of onClick.
     */
    public int currentTab = 1;
    private TextView detailsTab, judgeTab;
    private TextView myListTab, addDrugTab, addDiseaseTab, addChineseTab;
    private RecyclerView drugRecycler, diseaseRecycler;
    private DiseaseHistoryAdapter diseaseAdapter;
    ArrayList<DiseaseHistoryClinic> diseases = new ArrayList<>();
    private PatInfoClinic patInfo;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pre_clinic);
        setBarColor();
        setBarBack();
        barViewGone();
        // patInfo must be present in the intent: onCreate dereferences patInfo.ddxx.obj.jzkh right
        // away, and the click handlers pass it on.
        patInfo = (PatInfoClinic) getIntent().getSerializableExtra("bean");
        initViews();
        // The visit list is requested once per screen creation with the patient's jzkh and a fixed
        // hosid; the dialog shown here is dismissed in OnBack.
        VisitRecordListRequest request = new VisitRecordListRequest(this);
        request.setPatientId(patInfo.ddxx.obj.jzkh);
        request.getReq().hosid = "1200000000";
        request.doRequest();
        dialogShow();
    }

    private void initViews() {
        detailsTab = findViewById(R.id.tv_details);
        judgeTab = findViewById(R.id.tv_judge);
        myListTab = findViewById(R.id.tv_my_list);
        addDrugTab = findViewById(R.id.tv_add1);
        addDiseaseTab = findViewById(R.id.tv_add2);
        addChineseTab = findViewById(R.id.tv_add3);
        drugRecycler = findViewById(R.id.rc_drug);
        diseaseRecycler = findViewById(R.id.rc_disease);
        drugRecycler.setLayoutManager(new LinearLayoutManager(this));
        diseaseRecycler.setLayoutManager(new LinearLayoutManager(this));

        detailsTab.setOnClickListener(this);
        judgeTab.setOnClickListener(this);
        addDrugTab.setOnClickListener(this);
        addDiseaseTab.setOnClickListener(this);
        addChineseTab.setOnClickListener(this);
        myListTab.setOnClickListener(this);
        findViewById(R.id.iv).setOnClickListener(this);

        // Only the disease list is shown at start; drugRecycler gets a layout manager but no
        // adapter here.
        diseaseRecycler.setVisibility(View.VISIBLE);
        drugRecycler.setVisibility(View.GONE);

        diseaseAdapter = new DiseaseHistoryAdapter(diseases, getResources(), this);
        // Both callbacks look the item up in diseases by adapter position, so they rely on the
        // list and the adapter being in step.
        diseaseAdapter.setClickListener(new DiseaseHistoryAdapter.DiseaseClickListener() {
            @Override
            public void onAlarmClick(int position) {
                // Fetches the case history for this visit's regid together with the patient's
                // compatIdcard; no progress dialog is shown for it.
                requestCaseHistory(diseases.get(position));
            }

            @Override
            public void onVideoClick(int position) {
                DiseaseHistoryClinic bean = diseases.get(position);
                // Opens the prescription history list, passing the patient id converted to a
                // string, then the visit's regid, as the two arguments.
                ActivityNavigator.startActivityWithArgs(PatPreHisListActivityClinic.class, bean.patientid+"", bean.regid);
            }
        });
        diseaseRecycler.setAdapter(diseaseAdapter);
    }

    private void requestCaseHistory(DiseaseHistoryClinic bean) {
        HisSystemCaseHistoryRequest request = new HisSystemCaseHistoryRequest(this);
        GetPatInfoReqClinic requestReq = request.getReq();
        requestReq.clinicNumber = bean.regid;
        requestReq.commonPatIdcard = patInfo.compatIdcard;
        request.doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (R.id.iv == id) {
            finish();
        } else if (R.id.tv_add1 == id) {
            ActivityNavigator.startActivityWithBean(MPrescriptionActivityClinic.class, patInfo);
        } else if (R.id.tv_add3 == id) {
            ActivityNavigator.startActivityWithBean(MPrescriptionActivityClinicChinese.class, patInfo);
        } else if (R.id.tv_add2 == id) {
            ActivityNavigator.startActivityWithBean(WriteDiseaseActivityClinic.class, patInfo);
        } else if (R.id.tv_my_list == id) {
            // tv_my_list goes to the prescription list on tab 1 and, on tab 2, to an activity
            // class looked up by name through application.
            if (currentTab == 1) {
                ActivityNavigator.startActivityWithBean(PreListActivityClinic.class, patInfo);
            } else {
                ActivityNavigator.startActivity(application.getActivityClass("DiseaseListActivityClinic"));
            }
        } else if (R.id.tv_details == id) {
            // Selecting a tab swaps the text colours and backgrounds of the two tabs, renames
            // tv_my_list and records the choice in currentTab; nothing is reloaded.
            detailsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            judgeTab.setTextColor(ContextCompat.getColor(this, R.color.black33));
            detailsTab.setBackgroundResource(R.drawable.shape_radius_5_blue00);
            judgeTab.setBackgroundResource(R.drawable.shape_radius_5_blue00_right_white);
            myListTab.setText("我的处方");
            currentTab = 1;
        } else if (R.id.tv_judge == id) {
            detailsTab.setTextColor(ContextCompat.getColor(this, R.color.black33));
            judgeTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            detailsTab.setBackgroundResource(R.drawable.shape_radius_5_blue00_content_white);
            judgeTab.setBackgroundResource(R.drawable.shape_radius_5_blue00_right);
            myListTab.setText("我的病历");
            currentTab = 2;
        } else
            super.onClick(id);
    }

    @Override
    public void OnBack(int what, Object result, String error, String tag) {
        switch (what) {
            case 5001: {
                ArrayList<DiseaseHistoryClinic> newRecords = (ArrayList<DiseaseHistoryClinic>) result;
                if (newRecords != null) {
                    // Sorting uses DiseaseHistoryClinic's natural ordering, so that class must
                    // implement Comparable; the sorted result replaces the old list instead of
                    // adding to it.
                    Collections.sort(newRecords);
                    diseases.clear();
                    diseases.addAll(newRecords);
                }
                // Called even when the result was null, in which case the earlier list stays as it
                // was.
                diseaseAdapter.notifyDataSetChanged();
            }
            break;
            // 5012 reports the error text as a toast.
            case 5012: {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
            break;
        }
        // Runs after every code, so the dialog from onCreate is closed whichever result arrives.
        dialogDismiss();
        super.OnBack(what, result, error, tag);
    }


}
