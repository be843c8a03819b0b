/*
 * Lets the user search allergy history entries by keyword and pick one, paging in more results as
 * the list is scrolled to its end. Pressing the keyboard action starts a fresh search at page 1,
 * an idle scroll near the bottom asks for the next page with the same keyword, and OnBack merges
 * each page into allergies. Tapping an entry posts it on the default EventBus and closes the
 * screen, so the caller receives the choice as an event.
 */
package brirolin.ui.activity.pre_clinic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.preclinic.AllergicHistoryRequest;
import brirolin.net.res.pre_clinic.AllergicClinic;
import brirolin.ui.drug.PreDiagnoseAdapter;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

/**
 * Description: 过敏史搜索
 */

public class PreChooseAllergicActivityClinic extends BaseActivity {


    private LinearLayoutManager layoutManager;
    private TextView resultHint;
    private PreDiagnoseAdapter allergyAdapter;
    private EditText searchInput;
    private RecyclerView allergyRecycler;
    private AllergicHistoryRequest allergyRequest;

    /**
     * True while a page request is in flight, so the scroll guard below does not start repeated
     * page loads.
     */
    private boolean isLoading;
    /**
     * Page number sent with each query: reset to 1 by a search and raised by one per scroll load;
     * page 1 results replace the list, later pages are appended.
     */
    private int pageIndex = 1;
    /**
     * Trimmed text of the last search, reused for every later page.
     */
    private String keyword;
    public ArrayList<AllergicClinic> allergies = new ArrayList<>();


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pre_choose_allergic_clinic);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择过敏史");
        initViews();

    }


    private void initViews() {
        searchInput = findViewById(R.id.et_search);
        resultHint = findViewById(R.id.tv_des);
        allergyRecycler = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        allergyRecycler.setLayoutManager(layoutManager);
        allergyAdapter = new PreDiagnoseAdapter(allergies, getResources(), this);
        allergyAdapter.setItemClickListener(new PreDiagnoseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The selected AllergicClinic object itself is the event payload.
                EventBus.getDefault().post(allergies.get(position));
                finish();
            }
        });
        allergyRecycler.setAdapter(allergyAdapter);
        allergyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads when scrolling stops with the last fully visible row within two of the
                // end: with 20 entries, a last visible position of 18 or 19 triggers page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE //滑动停止
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= (allergies.size() - 2)
                        && !isLoading && allergyRequest != null) {
                    isLoading = true;
                    allergyAdapter.setLoading(true);
                    pageIndex++;
                    // allergyRequest is only created by a search, so nothing is loaded before
                    // any search has run.
                    allergyRequest.setAllergicQuery(pageIndex + "", keyword);
                    allergyRequest.doRequest();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyword = searchInput.getText().toString().trim();
                // Blank or whitespace-only input stops here with a toast; returning true still
                // marks the editor action as handled.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                pageIndex = 1;
                CommonUtil.hideKeyboard(PreChooseAllergicActivityClinic.this, searchInput);
                // A new request object is made per search, so the scroll loader always reuses the
                // latest search's request and keyword.
                allergyRequest = new AllergicHistoryRequest(PreChooseAllergicActivityClinic.this);
                allergyRequest.setAllergicQuery(pageIndex + "", keyword);
                allergyRequest.doRequest();
                dialogShow();
                return true;
            }
        });
    }


    @Override
    public void OnBack(int what, Object result, String error, String tag) {
        switch (what) {
            case 5021: {
                // 5021 carries one page of results.
                ArrayList<AllergicClinic> newAllergies = (ArrayList<AllergicClinic>) result;
                // Cleared on every result so the next idle scroll can load again.
                isLoading = false;
                allergyAdapter.setLoading(false);
                // pageIndex 1 means this answer belongs to a new search, so earlier matches are
                // dropped before adding; a null page 1 result leaves the list empty.
                if (pageIndex == 1) {
                    allergies.clear();
                }
                if (newAllergies != null) {
                    allergies.addAll(newAllergies);
                }
                allergyAdapter.notifyDataSetChanged();
                // Both counts show allergies.size(), the number of entries gathered so far.
                resultHint.setText("共有" + allergies.size() + "条过敏史，目前展示" + allergies.size() + "条。");
                resultHint.setVisibility(View.VISIBLE);
            }
            break;
        }
        dialogDismiss();
        super.OnBack(what, result, error, tag);
    }


}
