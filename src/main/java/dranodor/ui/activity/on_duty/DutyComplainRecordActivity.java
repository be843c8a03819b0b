/*
 * Lists complaint records page by page, filtered by a date range, a complaint status and an
 * optional name keyword. onCreate wires the views, applies default dates and loads the first page.
 * It also fetches the complaint_status dictionary that feeds the status picker. Every loadRecords
 * call builds a new DutyComplainApi request from the shared page, startTime, endTime and
 * selectedStatus fields plus the current search text, and its callback replaces or extends
 * complaints. Scrolling near the end advances page, while search and a status choice both restart
 * at page 1.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.duty.DutyComplainApi;
import dranodor.net.duty.DutyContentApi;
import dranodor.net.req.to_duty.GetDutyComplainReq;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetComplainRecordRes;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.adapter.ComplaintRecordAdapter2;
import dranodor.ui.duty.popup.DutyWheelPopup;

/**
 *  投诉记录
 */
public class DutyComplainRecordActivity extends BaseActivity {
    /**
     * Recomputed from every successful response; once true, scrolling to the end only switches the
     * adapter's loading state off.
     */
    public boolean isLastPage;
    //当前页
    public int page = 1;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ComplaintRecordAdapter2 adapter;
    /**
     * Shared with ComplaintRecordAdapter2 and only ever cleared or appended to, with
     * notifyDataSetChanged after each change.
     */
    ArrayList<GetRecordDeRes.ComplaintRecordObj> complaints = new ArrayList<>();

    public String startTime = "";
    public String endTime = "";

    private TextView startTimeView;
    private TextView endTimeView;

    private TextView selectPersonView;
    private EditText searchEdit;

    /**
     * onPopupBack picks a status by the popup's position from this list, the same list handed to
     * the popup when it opens.
     */
    ArrayList<GetDutyContentRes.GetDutyContentObj> statuses = new ArrayList<>();
    private GetDutyContentRes.GetDutyContentObj selectedStatus;
    private GetAuthRes.DutyObj dutyObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_complain_record);
        setBarBack();
        setBarColor();

        dutyObj = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");
        setBarTvText(1, "投诉记录");
        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        startTimeView = findViewById(R.id.tv_start);
        endTimeView = findViewById(R.id.tv_end);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        selectPersonView = findViewById(R.id.tv_select_person);
        searchEdit = findViewById(R.id.et_search);
        selectPersonView.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        adapter = new ComplaintRecordAdapter2(complaints, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ComplaintRecordAdapter2.ComplaintListener() {
            @Override
            public void onItemClick(int position) {
                GetRecordDeRes.ComplaintRecordObj complaintRecordObj = complaints.get(position);
                // Copies the screen's edit, add and delete flags onto the record object itself, so
                // they stay on the entry in complaints; without a "bean" extra the record keeps
                // its own flags.
                if(dutyObj!=null){
                    complaintRecordObj.editFlag = dutyObj.editFlag;
                    complaintRecordObj.addFlag = dutyObj.addFlag;
                    complaintRecordObj.delFlag = dutyObj.delFlag;
                }
                ActivityNavigator.startActivity(DutyComplainDeActivity.class,complaintRecordObj);
            }

            @Override
            public void onActionClick(int position) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads ahead when the last fully visible row is within two of the end; e.g.
                    // with 10 complaints, position 8 triggers the next page.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= complaints.size() - 2) {
                        if (!isLastPage) {
                            adapter.setLoading(true);
                            // The page is incremented before loading, and it is restored if
                            // the request fails.
                            page++;
                            loadRecords();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });

        // The first load uses today as the end and CommonUtil.getOffsetDate(-10) as the start, and
        // both are mirrored into the views.
        endTime = CommonUtil.getCurrentDate().trim();
        startTime = CommonUtil.getOffsetDate(-10);
        endTimeView.setText(endTime);
        startTimeView.setText(startTime);
        loadRecords();

        DutyContentApi complaintStatusApi = new DutyContentApi(this);
        // Only the dictionary code is set here; the result fills statuses, which stays empty until
        // this returns, and a failure is only toasted.
        complaintStatusApi.getRequest().dictCode = "complaint_status";
        complaintStatusApi.setListener(new DutyContentApi.DutyContentListener() {
            @Override
            public void onResult(Object object) {
                GetDutyContentRes contentRes = (GetDutyContentRes) object;
                ArrayList<GetDutyContentRes.GetDutyContentObj> contentObjs =contentRes.result;
                if (contentObjs != null) {
                    statuses.clear();
                    statuses.addAll(contentObjs);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        complaintStatusApi.doRequest();
    }

    private void loadRecords() {
        DutyComplainApi api = new DutyComplainApi(this);
        GetDutyComplainReq request = api.getRequest();
        request.endTime = endTime;
        request.startTime = startTime;
        request.pageNo = "" + page;
        // Cleared to an empty string before any selection is applied, so with no status chosen the
        // request carries "".
        request.status = "";
        if (selectedStatus != null) {
            request.status = selectedStatus.value;
        }

        // The keyword is read from the box on every load, not saved at search, so a scroll load
        // uses whatever the box holds at that moment. An empty box leaves complaintName unset.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            request.complaintName = keyword;
        }
        api.setListener(new DutyComplainApi.DutyComplainListener() {
            @Override
            public void onResult(Object object) {
                dialogDismiss();
                GetComplainRecordRes res = (GetComplainRecordRes) object;
                if (res.success) {
                    GetComplainRecordRes.GetComplainRecordObj complainRecordObj = res.result;
                    if (complainRecordObj != null) {
                        // The records check below sets isLastPage in both branches, so only an
                        // empty or missing records list ends paging; e.g. page 2 with total 2 and
                        // 5 records leaves it false.
                        if (page == complainRecordObj.total) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        if (complainRecordObj.records == null || complainRecordObj.records.size() == 0) {
                            isLastPage = true;
                            adapter.setLoading(false);
                        } else {
                            isLastPage = false;
                        }
                        // This local list shadows the field, so the field is reached through
                        // DutyComplainRecordActivity.this.
                        ArrayList<GetRecordDeRes.ComplaintRecordObj> complaints = complainRecordObj.records;
                        if (page == 1) {
                            DutyComplainRecordActivity.this.complaints.clear();
                        }
                        if (complaints != null) {
                            DutyComplainRecordActivity.this.complaints.addAll(complaints);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                // Undoes the scroll listener's page++ so the same page is requested again on the
                // next scroll; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                adapter.setLoading(false);
                ToastUtil2.showToast(msg);
            }
        });
        api.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_start) {
            CommonUtil.createDatePicker(this, startTimeView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (id == R.id.tv_end) {
            CommonUtil.createDatePicker(this, endTimeView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (id == R.id.tv_reset) {
            // Reset clears only the date views and the keyword box. The chosen status stays, and
            // nothing loads until search.
            startTimeView.setText("");
            endTimeView.setText("");
            searchEdit.setText("");
        } else if (id == R.id.tv_select_person) {
            // The tv_select_person view opens a status picker holding statuses as they are at this
            // moment.
            DutyWheelPopup popup = new DutyWheelPopup(this);
            popup.setOnPopupBackListener(this);
            popup.setComplaintStatusItems(statuses);
            popup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.tv_search) {
            // The dates are copied from the views only here, so a picked date takes effect on
            // search.
            endTime = endTimeView.getText().toString().trim();
            startTime = startTimeView.getText().toString().trim();
            page = 1;
            loadRecords();
        }
    }

    @Override
    public void onPopupBack(int popId, int position, Object obj) {
        // 投诉状态选择结果
        if (popId == 1118) {
            // The status comes from statuses by position rather than from obj. Choosing one
            // restarts at page 1 and reloads at once with the saved startTime and endTime, not
            // whatever the date views show.
            selectedStatus = statuses.get(position);
            selectPersonView.setText(selectedStatus.text);
            page = 1;
            loadRecords();
        }
    }
}
