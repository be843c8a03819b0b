/*
 * Shows duty diary records one page at a time, filtered by a date range, a status picked from a
 * popup and a keyword. onCreate sets a default range from today back by the offset -10, loads page
 * 1 and fetches the status list. loadRecords builds each request from the shared fields pageNo,
 * startDate, endDate and selectedStatus and from the current search text. Page 1 replaces the list
 * and later pages append to it. Scrolling near the bottom loads the next page, while the search
 * button and a popup choice go back to page 1. Tapping a record opens its detail screen after
 * copying permission flags from the "bean" extra.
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

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.DailyRecordApi;
import dranodor.net.duty.DutyContentApi;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetDailyRecordRes;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetRecordDeRes;
import dranodor.ui.adapter.DutyRecordAdapter;
import dranodor.ui.duty.popup.DutyWheelPopup;

//值班日记_查询 这个界面
public class DutyDailyRecordActivity extends BaseActivity {
    /**
     * Read from the "bean" intent extra and may be null; its edit, add and delete flags are copied
     * onto a record when it is tapped.
     */
    private GetAuthRes.DutyObj duty;//权限授权
    private RecyclerView recyclerView;
    private TextView startDateView;//开始时间
    private TextView endDateView;//结束时间
    private TextView personView;
    private EditText searchEdit;
    private DutyRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until a status is chosen in the popup; while it is null, no dailyStatus is set on
     * the request.
     */
    private GetDutyContentRes.GetDutyContentObj selectedStatus;
    /**
     * Page numbers start at 1. This field is shared by the scroll listener, the search button and
     * the popup callback, and it is stepped back when a later page fails.
     */
    public int pageNo = 1;
    /**
     * Set by each successful response. While it is true, reaching the bottom only hides the
     * loading footer and sends no request.
     */
    public boolean noMore;//没有更多
    /**
     * The adapter and the item click listener both use this same list instance, so a click
     * position indexes straight into it.
     */
    ArrayList<GetRecordDeRes.DailyRecordObj> records = new ArrayList<>();

    /**
     * These fields are refreshed from the date views only when search is pressed, so picking a
     * date alone does not change the pages loaded by scrolling.
     */
    public String startDate = "";//开始时间
    public String endDate = "";//结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_duty_daily_record);

        setBarBack();
        setBarColor();
        setBarTvText(1, "值班日记查询");

        duty = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        startDateView = findViewById(R.id.tv_start);
        endDateView = findViewById(R.id.tv_end);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);

        personView = findViewById(R.id.tv_select_person);
        searchEdit = findViewById(R.id.et_search);
        personView.setOnClickListener(this);

        findViewById(R.id.tv_search).setOnClickListener(this);


        adapter = new DutyRecordAdapter(records, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new DutyRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetRecordDeRes.DailyRecordObj obj = records.get(position);
                // When no permission object was passed, the tapped record keeps whatever flags it
                // already carries.
                if (duty != null) {
                    obj.editFlag = duty.editFlag;
                    obj.addFlag = duty.addFlag;
                    obj.delFlag = duty.delFlag;
                }
                ActivityNavigator.startActivityWithObj(DutyDailyDeActivity.class, obj);
            }

            @Override
            public void onActionClick(int position) {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With 20 records the threshold is 18, so idle scrolling with item 18 or 19 fully
                // visible asks for the next page.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                //接近底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition >= records.size() - 2) {
                    if (!noMore) {
                        adapter.setLoading(true);
                        // The page is advanced before the request goes out; onError undoes this so
                        // the same page is retried.
                        pageNo++;
                        loadRecords();
                    } else {
                        adapter.setLoading(false);
                    }
                }
            }
        });
        // The defaults are shown in the date views and used for the first load below.
        endDate = CommonUtil.getCurrentDate().trim();
        startDate = CommonUtil.getDateByOffset(-10);
        endDateView.setText(endDate);
        startDateView.setText(startDate);
        loadRecords();
        DutyContentApi api = new DutyContentApi(this);
        // The "daily_status" code selects the status entries offered in the popup.
        api.getRequest().dictCode = "daily_status";
        api.setListener(new DutyContentApi.DutyContentListener() {
            @Override
            public void onResult(Object result) {
                GetDutyContentRes res = (GetDutyContentRes) result;
                ArrayList<GetDutyContentRes.GetDutyContentObj> statuses = res.result;
                // A null result leaves the earlier status list in place.
                if (statuses != null) {
                    dailyStatuses.clear();
                    dailyStatuses.addAll(statuses);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.show(error);
            }

        });

        api.doRequest();


    }


    private void loadRecords() {

        DailyRecordApi api = new DailyRecordApi(this);
        GetMyDutyReq req = api.getRequest();

        req.endTime = endDate;//查询结束日期
        req.startTime = startDate;//查询开始日期
        req.pageNo = pageNo + "";//第几页
        // The phone number of the logged-in doctor ties the query to that user.
        req.mobile = application.getUserDoc().docMobile;//电话
        if (selectedStatus != null) {
            req.dailyStatus = selectedStatus.value;//状态
        }
        // The keyword is read when each request is built, so scroll-loaded pages use whatever is
        // in the box at that moment.
        String content = searchEdit.getText().toString().trim();//关键字
        if (!TextUtils.isEmpty(content)) {
            req.content = content;
        }

        api.setListener(new DailyRecordApi.DailyRecordListener() {
            @Override
            public void onResult(Object result) {
                dialogDismiss();
                GetDailyRecordRes res = (GetDailyRecordRes) result;
                if (res.success) {
                    GetDailyRecordRes.GetDailyRecordObj dailyRecordObj = res.result;
                    if (dailyRecordObj != null) {

                        // The next check overwrites noMore in both of its branches. For example,
                        // pageNo 3 with total 3 gives true here, but a non-empty page then sets it
                        // back to false.
                        if (pageNo == dailyRecordObj.total) {
                            noMore = true;
                        } else {
                            noMore = false;
                        }
                        // A null records list is treated the same as an empty page.
                        if (dailyRecordObj.records == null || dailyRecordObj.records.size() == 0) {
                            noMore = true;
                            adapter.setLoading(false);
                        } else {
                            noMore = false;
                        }
                        ArrayList<GetRecordDeRes.DailyRecordObj> temps = dailyRecordObj.records;
                        // A new search starts at page 1, which clears the old results; any later
                        // page is appended to them.
                        if (pageNo == 1) {
                            records.clear();
                        }
                        if (temps != null) {
                            records.addAll(temps);
                        }

                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                // Only later pages are rolled back. A failed page 1 keeps pageNo at 1.
                if (pageNo > 1) {
                    pageNo--;
                    adapter.setLoading(false);
                }
                ToastUtil2.show(error);
            }

        });
        api.doRequest();
        // The progress dialog is closed in both callbacks.
        dialogShow();
    }

    /**
     * This list stays empty until the status request returns, so a popup opened earlier shows no
     * entries.
     */
    ArrayList<GetDutyContentRes.GetDutyContentObj> dailyStatuses = new ArrayList<>();

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.tv_start) {
            // The picker writes the chosen date into the view; it is sent only after search copies
            // it into the fields.
            CommonUtil.getDatePicker(this, startDateView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (viewId == R.id.tv_end) {
            CommonUtil.getDatePicker(this, endDateView).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (viewId == R.id.tv_reset) {
            // Reset clears only the views and the keyword. selectedStatus, the date fields and the
            // list stay as they are, and nothing is reloaded.
            startDateView.setText("");
            endDateView.setText("");
            searchEdit.setText("");

        } else if (viewId == R.id.tv_select_person) {
            DutyWheelPopup popup = new DutyWheelPopup(this);
            popup.setOnPopupBackListener(this);
            popup.setComplaintStatusItems(dailyStatuses);
            popup.showLocation(Gravity.BOTTOM);
        } else if (viewId == R.id.tv_search) {
            // After a reset, these become empty strings and are sent as such.
            endDate = endDateView.getText().toString().trim();
            startDate = startDateView.getText().toString().trim();
            pageNo = 1;
            loadRecords();
        }

    }

    @Override
    public void onPopupBack(int requestCode, int position, Object params) {
        switch (requestCode) {
            case 1118:
                // Here position indexes dailyStatuses, the same list that was handed to the popup.
                selectedStatus = dailyStatuses.get(position);
                personView.setText(selectedStatus.text);
                pageNo = 1;
                loadRecords();
                break;
        }
    }
}
