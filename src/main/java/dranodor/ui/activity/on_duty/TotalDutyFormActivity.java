/*
 * Shows the paged list of total duty forms and opens a chosen form's file in a viewer screen.
 * onCreate sets up the list, date views and buttons, attaches a scroll listener that fetches the
 * next page near the bottom, and loads page 1. loadForms sends pageNo and the mobile number,
 * replaces the list for page 1 and appends later pages. The date views are filled by pickers, and
 * search copies their text into startTime and endTime and reloads from page 1.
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
import dranodor.net.duty.AllDutyFormRequest;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetAllDutyFormRes;
import dranodor.ui.adapter.AllDutyFormAdapter;

/**
 * 功能:总值班表
 */

public class TotalDutyFormActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AllDutyFormAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page shown or being requested, starting at 1; search resets it and a failed request beyond
     * page 1 moves it back by one.
     */
    public int pageNo = 1;
    /**
     * Set true when a response page has no records; while true, scrolling to the bottom only hides
     * the loading footer.
     */
    public boolean isLastPage;
    /**
     * Backing list shared with the adapter, which the load handler refreshes with
     * notifyDataSetChanged after each change.
     */
    ArrayList<GetAllDutyFormRes.AllDutyFormObj> records = new ArrayList<>();
    public String startTime = "";
    public String endTime = "";
    private TextView startView,endView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_total_duty_form);
        setBarBack();
        setBarColor();
        setBarTvText(1, "总值班表");
        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        startView=findViewById(R.id.tv_start);
        endView=findViewById(R.id.tv_end);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        adapter = new AllDutyFormAdapter(records, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AllDutyFormAdapter.TotalFormClickListener() {
            @Override
            public void onItemClick(int position) {
                // The viewer class is looked up by name from the application and receives the file
                // URL, the title "值班表" and the row id; concatenating "" turns a null URL into the
                // text "null".
                ActivityNavigator.startActivity(application.getActivityClass("PdfActivityShowSign"), new String[]{records.get(position).filePathUrl + "",
                        "值班表", records.get(position).id});
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A next page is requested once the last fully visible row index reaches size
                    // minus 2; with 20 rows that is index 18.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= records.size() - 2) {
                        //滑动到列表底部时加载下一页
                        if (!isLastPage) {
                            adapter.setLoading(true);
                            // The page number is raised before loading and is restored if the
                            // request fails.
                            pageNo++;
                            loadForms();
                        } else {
                            adapter.setLoading(false);
                        }
                    }
                }
            }
        });
        loadForms();
    }

    private void loadForms() {
        AllDutyFormRequest allDutyFormRequest = new AllDutyFormRequest(this);
        GetMyDutyReq getMyDutyReq = allDutyFormRequest.getBaseReq();
        // Only the page number and the mobile number are set on this request.
        getMyDutyReq.pageNo = pageNo + "";
        getMyDutyReq.mobile = application.getUserDoc().docMobile;
        allDutyFormRequest.setListener(new AllDutyFormRequest.ResultListener()  {
            @Override
            public void onSuccess(Object res) {
                dialogDismiss();
                GetAllDutyFormRes getAllDutyFormRes = (GetAllDutyFormRes) res;
                if (getAllDutyFormRes.success) {
                    GetAllDutyFormRes.GetAllDutyFormObj recordPage = getAllDutyFormRes.result;
                    if (recordPage != null) {
                        // The emptiness check below overrides this, so isLastPage ends true only
                        // when the page had no records.
                        if (pageNo == recordPage.total) {
                            isLastPage = true;
                        } else {
                            isLastPage = false;
                        }
                        // A missing or empty records list marks the last page.
                        if (recordPage.records == null || recordPage.records.size()==0){
                            isLastPage = true;
                            adapter.setLoading(false);
                        }else {
                            isLastPage = false;
                        }
                        ArrayList<GetAllDutyFormRes.AllDutyFormObj> pageRecords = recordPage.records;
                        // The list is cleared for page 1 only when the response carries a list, so
                        // a page-1 response with a null list keeps the rows already shown.
                        if (pageRecords != null) {
                            if (pageNo == 1) {
                                records.clear();
                            }
                            records.addAll(pageRecords);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                // Only pages past the first are rolled back, keeping pageNo at 1 or more.
                if (pageNo > 1) {
                    pageNo--;
                }
                adapter.setLoading(false);
                ToastUtil2.showToast(error);
            }
        });
        allDutyFormRequest.doRequest();
        dialogShow();
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId==R.id.tv_start){
            // Each picker opens at the current date with "00:00" appended and writes its choice
            // into the given text view.
            CommonUtil.createDatePicker(this,startView).show(CommonUtil.getCurrentDate()+"00:00");
        }else if (viewId==R.id.tv_end){
            CommonUtil.createDatePicker(this,endView).show(CommonUtil.getCurrentDate()+"00:00");
        }else if (viewId==R.id.tv_reset){
            // Reset clears only the text views; the stored startTime and endTime change on the
            // next search.
            startView.setText("");
            endView.setText("");
        }else if (viewId==R.id.tv_search){
            // Search copies the range from the views, returns to page 1 and reloads, which
            // replaces the rows on success.
            endTime=endView.getText().toString().trim();
            startTime=startView.getText().toString().trim();
            pageNo=1;
            loadForms();
        }
    }
}
