/*
 * Searches diagnoses by keyword, one page at a time. Submitting the search field starts a new
 * query at page 1. Scrolling to near the end of the list requests the next page with the same
 * keyword, until the server reports the last page. OnBack clears the results for page 1 and
 * appends them otherwise. Tapping a result posts that GetDiagnoseObj on the EventBus and closes
 * the screen, which is how MPrescriptionActivity receives its diagnoses.
 */
package brirolin.ui.activity.pre;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.prescription.DiagnoseRequest;
import brirolin.net.res.pre.GetDiagnoseRes;
import brirolin.ui.prescription.DiagnoseAdapter;

import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class PreChooseDiagnoseActivity extends BaseActivity {
    private TextView hintText;
    /**
     * Copied from each response; once true, scrolling requests no more pages.
     */
    private boolean lastPage;
    /**
     * Keeps a second page request from starting while one is in flight; OnBack clears it for any
     * response code.
     */
    private boolean loadingMore;
    private LinearLayoutManager layoutManager;
    private DiagnoseAdapter diagnoseAdapter;
    private RecyclerView resultList;
    private DiagnoseRequest searchRequest;
    private EditText searchInput;
    /**
     * Page currently shown, 1 for a new search; OnBack uses it to decide whether to replace or
     * append.
     */
    private int pageNo = 1;
    public ArrayList<GetDiagnoseRes.GetDiagnoseObj> diagnoses = new ArrayList<>();
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_choose_diagnose);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择诊断");
        initViews();
    }

    private void initViews() {
        this.searchInput = findViewById(R.id.et_search);
        this.hintText = findViewById(R.id.tv_des);
        this.resultList = findViewById(R.id.rc_data);
        this.layoutManager = new LinearLayoutManager(this);
        this.resultList.setLayoutManager(this.layoutManager);
        this.diagnoseAdapter = new DiagnoseAdapter(this.diagnoses, getResources(), this);
        this.diagnoseAdapter.setOnItemClickListener(new DiagnoseAdapter.OnDiagnoseClickListener() {
            @Override
            public void onItemClick(int position) {
                // Posts the chosen object itself and finishes, so only one diagnosis is returned
                // per visit.
                EventBus.getDefault().post(PreChooseDiagnoseActivity.this.diagnoses.get(position));
                PreChooseDiagnoseActivity.this.finish();
            }
        });
        this.resultList.setAdapter(this.diagnoseAdapter);
        this.resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once the list rests near its end
                if (newState == 0 && PreChooseDiagnoseActivity.this.searchRequest != null && PreChooseDiagnoseActivity.this.layoutManager.findLastCompletelyVisibleItemPosition() >= PreChooseDiagnoseActivity.this.diagnoses.size() - 2 && !PreChooseDiagnoseActivity.this.lastPage && !PreChooseDiagnoseActivity.this.loadingMore) {
                    // Fires only when scrolling stops (state 0), a search has already run, no
                    // request is pending and more pages remain. With 20 rows loaded it fires once
                    // the last fully visible position is 18 or more.
                    PreChooseDiagnoseActivity.this.loadingMore = true;
                    PreChooseDiagnoseActivity.this.diagnoseAdapter.setLoading(true);
                    // The page number goes up before the request, and the existing request object
                    // is reused with the stored keyword.
                    PreChooseDiagnoseActivity.this.pageNo++;
                    PreChooseDiagnoseActivity.this.searchRequest.setDiagnoseQuery(PreChooseDiagnoseActivity.this.pageNo + "", PreChooseDiagnoseActivity.this.keyword);
                    PreChooseDiagnoseActivity.this.searchRequest.doRequest();
                }
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The trimmed text becomes the keyword also used for later pages; blank input only
                // shows a toast, and returning true consumes the editor action either way.
                PreChooseDiagnoseActivity.this.keyword = PreChooseDiagnoseActivity.this.searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(PreChooseDiagnoseActivity.this.keyword)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                // Resetting to page 1 makes OnBack clear the old results instead of appending to
                // them.
                PreChooseDiagnoseActivity.this.pageNo = 1;
                CommonUtil.hideKeyboard((Context) PreChooseDiagnoseActivity.this, (EditText) PreChooseDiagnoseActivity.this.searchInput);
                // Each new search gets a fresh request object, which later page loads reuse.
                PreChooseDiagnoseActivity.this.searchRequest = new DiagnoseRequest(PreChooseDiagnoseActivity.this);
                PreChooseDiagnoseActivity.this.searchRequest.setDiagnoseQuery(PreChooseDiagnoseActivity.this.pageNo + "", PreChooseDiagnoseActivity.this.keyword);
                PreChooseDiagnoseActivity.this.searchRequest.doRequest();
                PreChooseDiagnoseActivity.this.dialogShow();
                return true;
            }
        });
    }

    @Override
    public void OnBack(int cmdCode, Object object, String msg, String tag) {
        this.loadingMore = false;
        if (cmdCode == 5021) {
            GetDiagnoseRes res = (GetDiagnoseRes) object;
            ArrayList<GetDiagnoseRes.GetDiagnoseObj> list = res.list;
            // Page 1 replaces the list and later pages append to it; a null page list adds nothing
            // but still updates the hint.
            if (this.pageNo == 1) {
                this.diagnoses.clear();
            }
            if (list != null) {
                this.diagnoses.addAll(list);
            }
            this.lastPage = res.lastPage;
            this.diagnoseAdapter.notifyDataSetChanged();
            // Shows the server total next to the rows loaded so far; a total of 45 with 40 rows
            // loaded gives 45 and 40.
            this.hintText.setText("共有" + res.amout + "条疾病诊断，目前展示"
                    + this.diagnoses.size() + "条。");
            this.hintText.setVisibility(View.VISIBLE);
        }
        dialogDismiss();
        super.OnBack(cmdCode, object, msg, tag);
    }
}
