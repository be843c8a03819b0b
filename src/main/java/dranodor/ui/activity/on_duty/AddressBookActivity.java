/*
 * Shows a paged list of address-book entries fetched through AddressBookManager, filtered by the
 * trimmed search text. onCreate builds the list and loads page 1. Scrolling to the end loads the
 * next page, and the search button starts over at page 1. Each reply lands in the shared records
 * list, which the adapter shows directly, and noMore stops further paging. A failed request steps
 * pageNo back, so the same page is asked for on the next scroll.
 */
package dranodor.ui.activity.on_duty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.duty.AddressBookManager;
import dranodor.net.req.to_duty.GetAddressBookReq;
import dranodor.net.res.to_duty.GetAddressBookRes;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.ui.adapter.AddressBookAdapter;

/**
 * 通讯录: the departments' duty phones, searched by department name and paged on scrolling; a tap
 * on a phone dials it. With the add right ("bean") the bar offers 新增.
 */
public class AddressBookActivity extends BaseActivity {

    private EditText searchEt;
    private AddressBookAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private ArrayList<GetAddressBookRes.AddressBookObj> records = new ArrayList<>();
    /**
     * One-based page sent by the next loadRecords; it is raised before a scroll load and reset to
     * 1 by a search.
     */
    private int pageNo = 1;
    private boolean noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_address_book);
        setBarBack();
        setBarColor();
        setBarTvText(1, "通讯录");
        GetAuthRes.DutyObj auth = (GetAuthRes.DutyObj) getIntent().getSerializableExtra("bean");
        // The new-entry option shows only when the intent carried a DutyObj with addFlag set.
        if (auth != null && auth.addFlag) {
            setBarTvText(2, "新增");
        }
        searchEt = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rc_data);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddressBookAdapter(records, getResources(), this);
        adapter.setOnItemClickListener(new AddressBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes records directly, which holds because the adapter shares that
                // list.
                ActivityNavigator.dialPhone(records.get(position).phone);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Example: with 20 rows, the next page loads once row 18 is fully visible and
                // scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMore
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= records.size() - 2) {
                    adapter.setLoading(true);
                    pageNo++;
                    loadRecords();
                }
            }
        });
        loadRecords();
    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(AddAddressBookActivity.class);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.tv_search) {
            // Only the page number resets here; the old rows stay until page 1 arrives and clears
            // them.
            pageNo = 1;
            loadRecords();
        }
    }

    private void loadRecords() {
        AddressBookManager manager = new AddressBookManager(this);
        GetAddressBookReq req = manager.getGetAddressBookReq();
        req.pageNo = "" + pageNo;
        String name = searchEt.getText().toString().trim();
        // A blank search sends null rather than an empty department name.
        req.deptName = TextUtils.isEmpty(name) ? null : name;
        manager.setListener(new AddressBookManager.AddressBookListener() {
            @Override
            public void onSuccess(Object responseData) {
                dialogDismiss();
                GetAddressBookRes res = (GetAddressBookRes) responseData;
                // An unsuccessful or empty reply leaves the rows and the page number untouched.
                if (res == null || !res.success || res.result == null) return;
                ArrayList<GetAddressBookRes.AddressBookObj> page = res.result.records;
                if (page == null) page = new ArrayList<>();
                // Clearing inside the reply, not before the request, keeps the old rows visible
                // while a new search loads.
                if (pageNo == 1) records.clear();
                records.addAll(page);
                // Paging stops on an empty page or once the rows reach the server's total; with
                // total 45 and pages of 20, page 3 brings the count to 45 and stops it.
                noMore = page.size() == 0 || records.size() >= res.result.total;
                adapter.setLoading(false);
                adapter.notifyDataSetChanged();
                // The empty hint follows the whole list, so it appears when a search finds
                // nothing.
                findViewById(R.id.empty_tv).setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
                // Undoes the scroll handler's increment so the failed page is retried; page 1 is
                // never lowered.
                if (pageNo > 1) pageNo--;
                adapter.setLoading(false);
            }
        });
        manager.doRequest();
        // Both reply paths call dialogDismiss, which closes the dialog shown here.
        dialogShow();
    }
}
