/*
 * Shows a paged list of duty manuals fetched from the server and opens a chosen manual in a
 * separate viewer activity. onCreate wires up the list, the date pickers and the buttons, then
 * loads page 1. loadData sends the current pageNo with the signed-in doctor's mobile, and its
 * callback replaces the list on page 1 or appends to it on later pages. Scrolling to the end
 * advances pageNo and calls loadData again until an empty page sets noMoreData. The search button
 * resets pageNo to 1.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.AllDutyManualRequest;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetAllDutyManualRes;
import dranodor.ui.adapter.AllDutyManualAdapter;

/**
 * 文件描述：总值班手册
 */
public class TotalDutyManualActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private AllDutyManualAdapter adapter;

    /**
     * Page number sent as text. It starts at 1, and only a page-1 result clears the list before
     * rows are added.
     */
    public int pageNo = 1;

    /**
     * Becomes true when a page comes back empty and false when a page has rows. While it is true,
     * scrolling to the end requests nothing more.
     */
    public boolean noMoreData;

    /**
     * Rows handed to the adapter. Item clicks index straight into this list by adapter position.
     */
    ArrayList<GetAllDutyManualRes.AllDutyManualObj> dutyManuals = new ArrayList<>();

    private LinearLayoutManager layoutManager;

    private TextView startTimeText;

    private TextView endTimeText;

    /**
     * Trimmed picker texts captured by the last search. Both stay empty until search is pressed.
     */
    public String startDate = "";
    public String endDate = "";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mdoc_activity_total_duty_manual);
        setBarBack();
        setBarColor();
        setBarTvText(1, "总值班手册");

        recyclerView = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        startTimeText = findViewById(R.id.tv_start);
        endTimeText = findViewById(R.id.tv_end);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        adapter = new AllDutyManualAdapter(dutyManuals, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AllDutyManualAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Looks up the viewer activity class by name and passes, in order, the manual url
                // as a string, the screen title and the manual name.
                ActivityNavigator.startActivity(application.getActivityClass("PdfActivityShowSign"), new String[]{dutyManuals.get(position).url+"", "总值班手册", dutyManuals.get(position).name});
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last fully visible row at or past the
                // second-to-last item. With 20 rows loaded, position 18 or 19 triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() >= dutyManuals.size() - 2) {
                    if (!noMoreData) {
                        adapter.setLoading(true);
                        // pageNo is raised before the request; a failed request lowers it
                        // again, so the next scroll asks for the same page.
                        pageNo += 1;
                        loadData();
                    } else {
                        adapter.setLoading(false);
                    }
                }
            }
        });
        loadData();
    }

    /**
     * Builds a fresh request on each call, so the page sent is whatever pageNo holds at that
     * moment.
     */
    private void loadData() {
        AllDutyManualRequest request = new AllDutyManualRequest(TotalDutyManualActivity.this);
        GetMyDutyReq mainReq = request.getBaseReq();
        mainReq.pageNo = pageNo + "";
        mainReq.mobile = application.getUserDoc().docMobile;
        request.setListener(new AllDutyManualRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                GetAllDutyManualRes res = (GetAllDutyManualRes) obj;
                // If the server reports failure or result is null, the list and noMoreData stay as
                // they were.
                if (res.success) {
                    ArrayList<GetAllDutyManualRes.AllDutyManualObj> datas = res.result;
                    if (datas != null) {
                        if (datas.size() == 0) {
                            noMoreData = true;
                            adapter.setLoading(false);
                        } else {
                            noMoreData = false;
                        }
                        // Example: after paging to 3, a search sets pageNo to 1, so the old rows
                        // are cleared before the new first page is added.
                        if (pageNo == 1) {
                            dutyManuals.clear();
                        }
                        dutyManuals.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                // Undoes the increment made by the scroll listener but never drops below page 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                adapter.setLoading(false);
                ToastUtil2.showToast(error);
            }
        });

        request.doRequest();
        // The loading dialog is shown after the request starts, and both callbacks dismiss it.
        dialogShow();

    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_start) {
            // The picker writes the chosen date into the given text view, opening at today's date
            // with a 00:00 time.
            CommonUtil.getDatePicker(TotalDutyManualActivity.this, startTimeText).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (id == R.id.tv_end) {
            CommonUtil.getDatePicker(TotalDutyManualActivity.this, endTimeText).show(CommonUtil.getCurrentDate() + "00:00");
        } else if (id == R.id.tv_reset) {
            // Reset only clears the two texts. The list and the stored dates stay until the next
            // search.
            startTimeText.setText("");
            endTimeText.setText("");
        } else if (id == R.id.tv_search) {
            endDate = endTimeText.getText().toString().trim();
            startDate = startTimeText.getText().toString().trim();
            pageNo = 1;
            loadData();
        }
    }
}
