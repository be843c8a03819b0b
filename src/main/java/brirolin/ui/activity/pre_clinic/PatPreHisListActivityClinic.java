/*
 * Shows a patient's prescription history as a list with five status tabs. onCreate reads the
 * patient and order ids from the intent, builds the views, then calls requestRecords. Each tab
 * click sets statusFilter, recolours the tabs so only the chosen one is green, and calls
 * requestRecords again. Results come back through OnBack, which refills the records list and
 * switches between the list and the empty-state view. statusFilter, patientId and orderId are the
 * state every request reads, so they must be set before requestRecords runs.
 */
package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.PrescribeRecordListRequest;
import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;
import brirolin.net.res.pre_clinic.PreHistoryClinic;
import brirolin.ui.drug.PreHistoryAdapter;

import modulebase.utils.common.ToastUtil2;

/**
 * Description: 处方历史列表
 */

public class PatPreHisListActivityClinic extends modulebase.ui.activity.BaseActivity {


    private PreHistoryAdapter recordAdapter;
    private RecyclerView recordRecycler;
    private TextView allTab, sendTab, checkTab, checkedTab, refuseTab;
    private TextView emptyView;
    /**
     * Status sent with each request; the empty string belongs to the all tab, and the other tabs
     * set REBACK, ISSUE, AUDIT or CANCEL.
     */
    public String statusFilter = "";
    /**
     * Refilled in place by OnBack and never reassigned, so the list object handed to the adapter
     * in initViews stays the same one.
     */
    ArrayList<PreHistoryClinic> records = new ArrayList<>();
    public int currentIndex = -1;
    private String patientId, orderId;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pre_list_clinic_his);
        setBarColor();
        setBarBack();
        // The arg0 and arg1 extras hold the patient id and order id; both are read before
        // initViews and requestRecords because every request uses them.
        patientId = getIntent().getStringExtra("arg0");
        orderId = getIntent().getStringExtra("arg1");
        setBarTvText(1, "处方历史");
        initViews();
        requestRecords();
    }

    /**
     * Builds one list request from the current patientId, orderId and statusFilter and shows the
     * progress dialog; the answer arrives later in OnBack, which dismisses it.
     */
    private void requestRecords() {
        PrescribeRecordListRequest request = new PrescribeRecordListRequest(this);
        GetPatInfoReqClinic requestReq = request.getReq();
        // The same patient id is written to both the patientid and patientId fields of the request
        // object.
        requestReq.patientid = requestReq.patientId = patientId;
        requestReq.orderId = orderId;
        requestReq.status = statusFilter;
        // hosid is a fixed value here, not one taken from the intent.
        requestReq.hosid = "1200000000";
        request.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int id) {
        // Each branch sets statusFilter before requestRecords so the new request carries that
        // tab's status; for example, tapping tv_checked sends AUDIT and leaves only checkedTab
        // green.
        if (id == R.id.tv_all) {
            statusFilter = "";
            allTab.setTextColor(getResources().getColor(R.color.green_00));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.black33));
            requestRecords();
        } else if (id == R.id.tv_send) {
            statusFilter = "REBACK";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.green_00));
            requestRecords();
        } else if (id == R.id.tv_check) {
            statusFilter = "ISSUE";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.green_00));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.black33));
            requestRecords();
        } else if (id == R.id.tv_checked) {
            statusFilter = "AUDIT";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.green_00));
            refuseTab.setTextColor(getResources().getColor(R.color.black33));
            sendTab.setTextColor(getResources().getColor(R.color.black33));
            requestRecords();
        } else if (id == R.id.tv_refuse) {
            statusFilter = "CANCEL";
            allTab.setTextColor(getResources().getColor(R.color.black33));
            checkTab.setTextColor(getResources().getColor(R.color.black33));
            checkedTab.setTextColor(getResources().getColor(R.color.black33));
            refuseTab.setTextColor(getResources().getColor(R.color.green_00));
            sendTab.setTextColor(getResources().getColor(R.color.black33));
            requestRecords();
        } else {
            super.onClick(id);
        }
    }


    private void initViews() {
        recordRecycler = findViewById(R.id.rc_data);
        recordRecycler.setLayoutManager(new LinearLayoutManager(this));
        allTab = findViewById(R.id.tv_all);
        sendTab = findViewById(R.id.tv_send);
        checkTab = findViewById(R.id.tv_check);
        checkedTab = findViewById(R.id.tv_checked);
        refuseTab = findViewById(R.id.tv_refuse);
        emptyView = findViewById(R.id.tv_none);

        allTab.setOnClickListener(this);
        sendTab.setOnClickListener(this);
        checkTab.setOnClickListener(this);
        checkedTab.setOnClickListener(this);
        refuseTab.setOnClickListener(this);

        // The adapter is built with the records list itself, which OnBack later clears and
        // refills.
        recordAdapter = new PreHistoryAdapter(records, getResources(), this);
        recordRecycler.setAdapter(recordAdapter);
    }


    @Override
    public void OnBack(int what, Object result, String error, String tag) {
        // Result codes are matched by number; whatever the code, the dialog is dismissed after the
        // switch and BaseActivity also receives the callback.
        switch (what) {
            case 5071: {
                dialogDismiss();
                ArrayList<PreHistoryClinic> newRecords = (ArrayList<PreHistoryClinic>) result;
                // A null list leaves the previous records and visibility untouched, and this
                // return also skips the final dialogDismiss and the base OnBack call.
                if (newRecords == null)
                    return;
                // Contents are replaced rather than appended: switching from all to CANCEL with 12
                // records shown and 3 returned leaves exactly 3.
                records.clear();
                records.addAll(newRecords);
                recordAdapter.notifyDataSetChanged();
                // Zero records hides the list and shows tv_none, otherwise the reverse.
                if (records.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recordRecycler.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recordRecycler.setVisibility(View.VISIBLE);
                }
            }
            break;
            // 5081 only triggers a fresh fetch with the current filter.
            case 5081: {
                dialogDismiss();
                requestRecords();
            }
            break;
            // 5082 shows the error text as a toast.
            case 5082: {
                dialogDismiss();
                ToastUtil2.showToast(error);
            }
            break;
            // 5072 carries no list; it only re-applies the empty or non-empty visibility to
            // whatever records already holds, so an earlier filter's results stay on screen.
            case 5072: {
                dialogDismiss();
                if (records.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recordRecycler.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recordRecycler.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
        dialogDismiss();
        super.OnBack(what, result, error, tag);
    }

}
