/*
 * Shows the logged-in nurse's income totals and a paged income list that grows as the user
 * scrolls. loadIncome sends the current pageNum through a reused NurseIncomeApi. Each successful
 * page updates the totals, records whether it was the last page and appends its items to incomes,
 * which backs a single IncomeAdapter. The scroll listener advances pageNum and calls loadIncome
 * near the end of the list, and failed requests roll pageNum back. The bar's second action opens
 * NurseVarifyPasswordActivity.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseIncomeApi;
import com.example.mnurse.net.res.nurse.NurseIncomeRes;
import com.example.mnurse.ui.adapter.IncomeAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.req.income.NurseIncomeReq;
import modulebase.ui.activity.BaseActivity;

//我的收入
public class NurseIncomeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View  emptyView;
    /**
     * Collects the items of every loaded page in order. It is handed to the adapter once, and its
     * size decides between the content view and the empty view.
     */
    ArrayList<NurseIncomeRes.IncomeList> incomes = new ArrayList<>();
    private IncomeAdapter incomeAdapter;
    private NurseIncomeApi incomeRequest;

    private TextView totalNumView;
    private TextView totalMoneyView;
    private LinearLayoutManager   layoutManager;
    /**
     * 1-based page number sent with each request; it never goes below 1.
     */
    private int pageNum=1;
    /**
     * Set from each successful page. While it is true, reaching the end of the list stops paging
     * and clears the adapter's loading state.
     */
    private boolean lastPage; //是否最后一页
    private View contentView;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_income);
        setBarColor();
        setBarBack();
        setBarTvText(1,"我的收入");
        setBarTvText(2,"我的提现");
        initViews();
        loadIncome();
    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(NurseVarifyPasswordActivity.class);
    }

    private void loadIncome(){
        if(incomeRequest==null){
            incomeRequest = new NurseIncomeApi(this);
        }
        NurseIncomeReq req = incomeRequest.getRequest();
        // Needs login info, because getLoginUserInfo() is dereferenced without a null check.
        req.setNurseId(application.getLoginUserInfo().getId());
        req.setPageNum(pageNum);
        Log.e("req ",req.toString());
        // The listener is set again on every load and replaces the one from the previous page.
        incomeRequest.setListener(new NurseIncomeApi.NurseIncomeListener() {
            @Override
            public void onSuccess(Object res) {
                dialogDismiss();
                NurseIncomeRes result = (NurseIncomeRes) res;
                if(result.getCode()==0){
                    NurseIncomeRes.IncomeDetails details   = result.getObj();
                    if(details!=null){
                        lastPage = details.isLastPage();
                        // The totals are overwritten by every page reply rather than summed, so
                        // the figures shown are those of the latest reply.
                        totalNumView.setText("总接单量："+details.getTotalNum() );
                        totalMoneyView.setText("总收入："+"￥"+details.getStrTotalIncome());
                        ArrayList<NurseIncomeRes.IncomeList> incomesList = details.getIncomesList();
                        if (incomesList != null) {
                            incomes.addAll(incomesList);
                        }
                        // The adapter is built on the first successful page whose details are
                        // non-null. Later pages only notify it that the list has grown.
                        if(incomeAdapter==null){
                            incomeAdapter = new IncomeAdapter(incomes,getResources(),NurseIncomeActivity.this);
                            recyclerView.setAdapter(incomeAdapter);
                        }else {
                            incomeAdapter.notifyDataSetChanged();
                        }
                    }
                    updateEmptyState();
                }else{
                    // A non-zero code undoes the page step made by the scroll listener, so the
                    // next scroll retries the same page; page 1 is never lowered.
                    if(pageNum>1){
                        pageNum--;
                    }
                    updateEmptyState();
                    ToastUtil2.showToastGravity(result.getMsg(),17);
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                if(pageNum>1){
                    pageNum--;
                }
                ToastUtil2.showToast(msg);
                updateEmptyState();
            }
        });
        incomeRequest.doRequest();
        dialogShow();
    }

    private void updateEmptyState(){
        if(incomes.size()>0){
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(){
        contentView = findViewById(R.id.ll_content);
        totalNumView = findViewById(R.id.tv_number);
        totalMoneyView = findViewById(R.id.tv_money);
        recyclerView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        /// 布局管理
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling stops.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Fires when the last fully visible row is one of the final two items; e.g.
                    // with 20 items, positions 18 and 19 qualify.
                    if(lastItemPosition>=incomes.size()-2){
                        if(!lastPage){
                            incomeAdapter.setLoading(true);
                            // pageNum is advanced before the request and is rolled back if
                            // that request fails.
                            pageNum++;
                            loadIncome();
                        }else {
                            incomeAdapter.setLoading(false);
                        }
                    }
                }
            }

        });
    }
}
