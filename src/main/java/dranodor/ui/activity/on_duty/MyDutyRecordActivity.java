/*
 * Lists the signed-in user's duty records page by page, filtered by a start and end date. onCreate
 * reads the permission object passed in the "bean" extra, sets up the list and date views, fills
 * in a default range and loads page 1. loadRecords sends pageNo, the range and the mobile number,
 * replaces the list for page 1 and appends later pages; a scroll listener raises pageNo and calls
 * it again near the bottom while isLastPage is false. Tapping a row opens the record detail screen
 * with the permission object and the row's id.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.net.duty.MyRecordRequest;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetMyRecordRes;
import dranodor.ui.adapter.MyRecordAdapter2;

/**
 * 功能:我的值班记录
 */

public class MyDutyRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GetAuthRes.DutyObj dutyObj;
    private MyRecordAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page shown or being requested, starting at 1; search resets it to 1 and a failed request
     * beyond page 1 moves it back by one.
     */
    public int pageNo = 1;
    /**
     * True once a response page came back with no records; while it is true the scroll listener
     * stops asking for more.
     */
    public boolean isLastPage;
    /**
     * Backing list shared with the adapter; the load handler follows each change to it with
     * notifyDataSetChanged.
     */
    ArrayList<GetMyRecordRes.MyRecordObj> records = new ArrayList<>();
    public String startTime = "";
    public String endTime = "";
    private TextView startView,endView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_my_duty_record);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的值班记录");
        dutyObj = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");
        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        startView=findViewById(R.id.tv_start);
        endView=findViewById(R.id.tv_end);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        adapter = new MyRecordAdapter2(records, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new MyRecordAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetMyRecordRes.MyRecordObj shiftGroupObj = records.get(position);
                // The id becomes a string by concatenation and travels with dutyObj, which is null
                // when the caller sent no "bean" extra.
                ActivityNavigator.startActivity(DutyRecordDeActivity.class, dutyObj, new String[]{"" + shiftGroupObj.id});
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page is requested once the last fully visible row is within two of
                    // the end. Example: with 10 records, position 8 triggers it; with an empty
                    // list the threshold is -2, so even no visible row (-1) triggers it.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= records.size() - 2) {
                        //滑动到列表底部时加载下一页
                        if (!isLastPage) {
                            adapter.setLoading(true);
                            // The page number is raised before the request and is rolled back
                            // on error, so a failed page is asked for again on the next scroll.
                            pageNo++;
                            loadRecords();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });

        // The default range runs from the date CommonUtil.getDateOffset(-10) returns to the
        // current date, and both are written into the date views so a later search reads the same
        // values.
        endTime= CommonUtil.getCurrentDate().trim();
        startTime= CommonUtil.getDateOffset(-10);
        endView.setText(endTime);
        startView.setText(startTime);
        loadRecords();
    }

    private void loadRecords() {
        MyRecordRequest myRecordRequest = new MyRecordRequest(this);
        GetMyDutyReq getMyDutyReq = myRecordRequest.getBaseReq();
        getMyDutyReq.endTime=endTime;
        getMyDutyReq.startTime=startTime;
        // The range sent is whatever was last stored in startTime and endTime, which can be empty
        // strings after reset and search.
        getMyDutyReq.pageNo = pageNo + "";
        getMyDutyReq.mobile = application.getUserDoc().docMobile;
        myRecordRequest.setListener(new MyRecordRequest.ResultListener()  {
            @Override
            public void onSuccess(Object res) {
                dialogDismiss();
                GetMyRecordRes getMyRecordRes = (GetMyRecordRes) res;
                if (getMyRecordRes.success) {
                    GetMyRecordRes.MyRecordObj2 recordPage = getMyRecordRes.result;
                    if (recordPage != null) {
                        // The emptiness check below runs second, so isLastPage ends true only when
                        // this page had no records, whatever total says.
                        if (pageNo == recordPage.total) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // A null records list is treated here as an empty page.
                        if (recordPage.records == null || recordPage.records.size()==0){
                            isLastPage = true;
                            adapter.setLoading(false);
                        }else {
                            isLastPage = false;
                        }
                        ArrayList<GetMyRecordRes.MyRecordObj> pageRecords = recordPage.records;
                        // Page 1 replaces the list, so a new search starts fresh even when it
                        // returns nothing; later pages append.
                        if (pageNo == 1) {
                            records.clear();
                        }
                        if (pageRecords != null) {
                            records.addAll(pageRecords);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                // Only pages past the first are rolled back, so pageNo never drops below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                adapter.setLoading(false);
                ToastUtil2.showToast(error);
            }
        });
        myRecordRequest.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId==R.id.tv_start){
            // Each picker opens at the current date with "00:00" appended and writes its choice
            // into the given text view; the fields pick up that text only on search.
            CommonUtil.createDatePicker(this,startView).show(CommonUtil.getCurrentDate()+"00:00");
        }else if (viewId==R.id.tv_end){
            CommonUtil.createDatePicker(this,endView).show(CommonUtil.getCurrentDate()+"00:00");
        }else if (viewId==R.id.tv_reset){
            // Reset clears only the text views; startTime and endTime keep their values until the
            // next search reads the emptied views.
            startView.setText("");
            endView.setText("");
        }else if (viewId==R.id.tv_search){
            // Search takes the range from the views, goes back to page 1 and reloads, and the
            // success handler then clears the old rows.
            endTime=endView.getText().toString().trim();
            startTime=startView.getText().toString().trim();
            pageNo=1;
            loadRecords();
        }
    }

}
