/*
 * Shows a paged list of duty records, filtered by a start date, an end date and an optional duty
 * person. onCreate wires the views, fills the date fields with defaults, and starts the first
 * loadRecords along with a request for the list of persons. Each loadRecords call builds a fresh
 * MyDutyManager request from the shared startTime, endTime, page and selectedPerson fields. Its
 * callback appends to or replaces records, which the adapter renders. The scroll listener advances
 * page for the next chunk, while search copies the dates from their views and resets page to 1.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.duty.DutyPersonRequest;
import dranodor.net.duty.MyDutyManager;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetDutyPersonRes;
import dranodor.net.res.to_duty.GetMyRecordRes;
import dranodor.ui.adapter.MyRecordAdapter;
import dranodor.ui.duty.popup.DutyWheelPopup;

/**
 * 历史值班记录
 */
public class AllDutyRecordActivity extends BaseActivity {
    /**
     * Recomputed from every successful response; while true, reaching the end of the list only
     * switches the adapter's loading state off.
     */
    public boolean isLastPage;
    //当前页
    public int page = 1;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MyRecordAdapter adapter;

    /**
     * Shared with MyRecordAdapter and only ever cleared or appended to, with notifyDataSetChanged
     * after each change.
     */
    ArrayList<GetMyRecordRes.MyRecordObj> records = new ArrayList<>();

    /**
     * Filter dates sent to the server; they change only at startup and on search, never when the
     * pickers or reset edit the views.
     */
    public String startTime = "";
    public String endTime = "";

    private TextView startTimeView;
    private TextView endTimeView;

    private TextView selectPersonView;
    /**
     * Filled by the DutyPersonRequest started in onCreate; the popup gets this list as it stands
     * when opened, so it is still empty if that request has not succeeded.
     */
    ArrayList<GetDutyPersonRes.DutyPersonObj> persons = new ArrayList<>();
    private GetDutyPersonRes.DutyPersonObj selectedPerson;
    private GetAuthRes.DutyObj dutyObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_all_duty_record);
        setBarBack();
        setBarColor();
        dutyObj = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");
        setBarTvText(1, "历史值班记录");
        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        selectPersonView = findViewById(R.id.tv_select_person);
        selectPersonView.setOnClickListener(this);
        startTimeView = findViewById(R.id.tv_start);
        endTimeView = findViewById(R.id.tv_end);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        adapter = new MyRecordAdapter(records, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyRecordAdapter.RecordClickListener() {
            @Override
            public void onItemClick(int position) {
                GetMyRecordRes.MyRecordObj obj = records.get(position);
                // The detail screen receives the same dutyObj plus the record id as a string.
                ActivityNavigator.startActivityWithArgs(DutyRecordDeActivity.class, dutyObj, "" + obj.id);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads ahead when the last fully visible row is within two of the end; e.g.
                    // with 20 records, position 18 triggers. With no records the position is
                    // RecyclerView.NO_POSITION (-1), which is still >= -2, so an idle scroll asks
                    // for the next page unless isLastPage is set.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= records.size() - 2) {
                        if (!isLastPage) {
                            adapter.setLoading(true);
                            // The page is advanced before the request, so loadRecords sends the
                            // next page number. A failed request rolls it back.
                            page++;
                            loadRecords();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });

        // The first load runs from CommonUtil.getOffsetDate(-10) up to today's date, and both are
        // mirrored into the views so a plain search sends the same range.
        endTime = CommonUtil.getCurrentDate().trim();
        startTime = CommonUtil.getOffsetDate(-10);
        endTimeView.setText(endTime);
        startTimeView.setText(startTime);
        loadRecords();

        DutyPersonRequest request = new DutyPersonRequest(this);
        request.setListener(new DutyPersonRequest.ResultListener() {

            @Override
            public void onSuccess(Object data) {
                GetDutyPersonRes res = (GetDutyPersonRes) data;
                if (res.success) {
                    ArrayList<GetDutyPersonRes.DutyPersonObj> personObjs = res.result;
                    if (personObjs != null) {
                        persons.clear();
                        persons.addAll(personObjs);
                    }
                } else {
                    ToastUtil2.showToast(res.message);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
        request.doRequest();
    }

    private void loadRecords() {
        MyDutyManager manager = new MyDutyManager(this);
        GetMyDutyReq request = manager.getMyDutyReq();
        request.endTime = endTime;
        request.startTime = startTime;
        request.pageNo = "" + page;
        // With no person chosen, dutyCode keeps whatever getMyDutyReq supplied.
        if (selectedPerson != null) {
            request.dutyCode = selectedPerson.username;
        }
        manager.setListener(new MyDutyManager.MyDutyListener() {

            @Override
            public void onSuccess(Object data) {
                dialogDismiss();
                GetMyRecordRes res = (GetMyRecordRes) data;
                if (res.success) {
                    GetMyRecordRes.MyRecordObj2 recordPage = res.result;
                    if (recordPage != null) {
                        // The records check right below sets isLastPage in both branches, so the
                        // final value depends only on whether records is empty or missing; e.g.
                        // page 3 with total 3 and 10 records leaves it false.
                        if (page == recordPage.total) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        if (recordPage.records == null || recordPage.records.size() == 0) {
                            isLastPage = true;
                            adapter.setLoading(false);
                        } else {
                            isLastPage = false;
                        }
                        ArrayList<GetMyRecordRes.MyRecordObj> myRecordObjs = recordPage.records;
                        // Page 1 replaces the list, so a new search does not mix with earlier
                        // results, even when it brings no records list.
                        if (page == 1) {
                            records.clear();
                        }
                        if (myRecordObjs != null) {
                            records.addAll(myRecordObjs);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                dialogDismiss();
                // Undoes the scroll listener's page++ so the next scroll asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                adapter.setLoading(false);
                ToastUtil2.showToast(errorMsg);
            }
        });
        manager.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_start) {
            // The picker always opens at the current date plus "00:00", whatever the view shows.
            CommonUtil.createDatePicker(this, startTimeView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (id == R.id.tv_end) {
            CommonUtil.createDatePicker(this, endTimeView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (id == R.id.tv_reset) {
            // Clears the views and the chosen person but loads nothing; the emptied dates reach
            // the request only through the next search, as empty strings.
            startTimeView.setText("");
            endTimeView.setText("");
            selectPersonView.setText("");
            selectedPerson = null;
        } else if (id == R.id.tv_search) {
            endTime = endTimeView.getText().toString().trim();
            startTime = startTimeView.getText().toString().trim();
            // Restarting at page 1 makes the response replace records rather than extend them.
            page = 1;
            loadRecords();
        } else if (id == R.id.tv_select_person) {
            DutyWheelPopup popup = new DutyWheelPopup(this);
            popup.setOnPopupBackListener(this);
            popup.setPersons(persons);
            popup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onPopupBack(int popId, int position, Object obj) {
        // 值班人员选择结果
        if (popId == 1116) {
            // The popup's result object is cast straight to a person; its realname is shown and
            // its username is sent as dutyCode on later loads.
            selectedPerson = (GetDutyPersonRes.DutyPersonObj) obj;
            selectPersonView.setText(selectedPerson.realname);
        }
        super.onPopupBack(popId, position, obj);
    }
}
