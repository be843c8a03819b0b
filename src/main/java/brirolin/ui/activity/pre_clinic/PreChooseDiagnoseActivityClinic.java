/*
 * Searches disease diagnoses by keyword with paging and returns the chosen diagnosis to the caller
 * as an EventBus event before closing. A search through the keyboard action creates
 * diagnoseRequest and starts at page 1. Idle scrolling near the list end asks for further pages
 * with the same keyword, and OnBack merges pages into diagnoses and decides whether paging may
 * continue. tv_save is a second path: the typed text itself is posted as a diagnosis with empty
 * codes.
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
import brirolin.net.preclinic.DiagnoseListRequest;
import brirolin.net.res.pre_clinic.DiagnoseClinic;
import brirolin.ui.drug.DiagnoseAdapter;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;

/**
 * Description: 疾病诊断选择搜索界面
 */

public class PreChooseDiagnoseActivityClinic extends BaseActivity {


    private LinearLayoutManager layoutManager;
    private TextView resultHint;
    private DiagnoseAdapter diagnoseAdapter;
    private EditText searchInput;
    private RecyclerView diagnoseRecycler;
    private DiagnoseListRequest diagnoseRequest;
    public ArrayList<DiagnoseClinic> diagnoses = new ArrayList<>();
    /**
     * Blocks scroll loading while a page is in flight, and also stays true after an empty page so
     * paging stops until the next search.
     */
    private boolean isLoading;
    private int pageIndex = 1;
    private String keyword;
    private View saveView;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pre_choose_diagnose_clinic);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择诊断");

        initViews();

    }


    @Override
    protected void onClick(int id) {
        // The untrimmed input is used as the diagnosis name; only an empty field is refused.
        if (id == R.id.tv_save) {
            String content = searchInput.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil2.showToast("请输入诊断");
                return;
            }
            DiagnoseClinic bean = new DiagnoseClinic();
            bean.diagnosisName = content;
            // A typed diagnosis has no code from the results, so every code field is set to an
            // empty string.
            bean.ICD10Code = "";
            bean.diagnosisCode = "";
            bean.icdCode = "";
            EventBus.getDefault().post(bean);
            finish();
        } else
            super.onClick(id);
    }


    private void initViews() {
        searchInput = findViewById(R.id.et_search);
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        resultHint = findViewById(R.id.tv_des);
        diagnoseRecycler = findViewById(R.id.rc_data);
        layoutManager = new LinearLayoutManager(this);
        diagnoseRecycler.setLayoutManager(layoutManager);
        diagnoseAdapter = new DiagnoseAdapter(diagnoses, getResources(), this);
        diagnoseAdapter.setItemClickListener(new DiagnoseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                DiagnoseClinic bean = diagnoses.get(position);
                // ICD10Code is filled from diagnosisCode before posting, so receivers find the
                // code in ICD10Code for picks from the list as well.
                bean.ICD10Code = bean.diagnosisCode;
                EventBus.getDefault().post(bean);
                finish();
            }
        });
        diagnoseRecycler.setAdapter(diagnoseAdapter);
        diagnoseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads when scrolling stops and the last complete row is at or past size minus 2;
                // with 30 entries, position 28 or 29 triggers the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE //滑动停止
                        && layoutManager.findLastCompletelyVisibleItemPosition() >= (diagnoses.size() - 2)
                        && !isLoading && diagnoseRequest != null) {
                    isLoading = true;
                    diagnoseAdapter.setLoading(true);
                    pageIndex++;
                    // diagnoseRequest exists only after a search, so nothing is loaded before any
                    // search has run.
                    diagnoseRequest.setQueryParams(pageIndex + "", keyword);
                    diagnoseRequest.doRequest();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                pageIndex = 1;
                // Resetting isLoading here re-enables paging that an earlier empty page had
                // switched off.
                isLoading = false;
                CommonUtil.hideKeyboard(PreChooseDiagnoseActivityClinic.this, searchInput);
                diagnoseRequest = new DiagnoseListRequest(PreChooseDiagnoseActivityClinic.this);
                diagnoseRequest.setQueryParams(pageIndex + "", keyword);
                diagnoseRequest.doRequest();
                dialogShow();
                return true;
            }
        });

    }


    @Override
    public void OnBack(int what, Object result, String error, String tag) {
        switch (what) {
            case 5021: {
                // 5021 carries one page of diagnoses.
                ArrayList<DiagnoseClinic> newDiagnoses = (ArrayList<DiagnoseClinic>) result;
                if (pageIndex == 1) {
                    diagnoses.clear();
                }
                if (newDiagnoses != null) {
                    diagnoses.addAll(newDiagnoses);
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                // An empty page means the last page was reached; paging stays off until the next search.
                isLoading = newDiagnoses != null && newDiagnoses.isEmpty();
                diagnoseAdapter.setLoading(false);
                diagnoseAdapter.notifyDataSetChanged();
                // Both numbers in the hint are the count of diagnoses gathered so far.
                resultHint.setText("共有" + diagnoses.size() + "条疾病诊断，目前展示" + diagnoses.size() + "条。");
                resultHint.setVisibility(View.VISIBLE);
            }
            break;
        }
        // The progress dialog from a search is dismissed for any result code.
        dialogDismiss();
        super.OnBack(what, result, error, tag);
    }


}
