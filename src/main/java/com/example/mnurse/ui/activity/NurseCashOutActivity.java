/*
 * Withdrawal summary screen: balances come from NurseIncomeManager and past withdrawals from
 * WithdrawListRequest. Both requests start in onCreate and start again when an AccountRefreshEvent
 * arrives. The "arg0" extra sets userType, and "2" switches both requests to doctor endpoints and
 * the doctor id. The withdrawable balance from the income response is kept in transSurplusMoney,
 * and the top-bar option passes it to NurseCashOutApplicationActivity. That screen posts
 * AccountRefreshEvent after a successful application, which refreshes both parts here. Only the
 * records request shows and dismisses the loading dialog.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.WithdrawListRequest;
import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.NurseCashOutRecordRes;
import com.example.mnurse.ui.adapter.CashOutRecordAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.income.NurseIncomeManager;
import modulebase.net.req.income.NurseIncomeReq;
import modulebase.net.res.income.NurseTotalNumberRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseCashOutActivity extends BaseActivity {
    private TextView extractTv;
    private TextView totalIncomeTv;
    private TextView totalMonthTv;
    private TextView inlineMoneyTv;
    private TextView taxMoneyTv;
    private RecyclerView recyclerView;
    /**
     * Created lazily and reused, like incomeRequest, so repeated loads share one request object.
     */
    private WithdrawListRequest cashOutRecordRequest;
    private NurseIncomeManager incomeRequest;
    /**
     * Kept as the server's string; null until income loads, in which case option() passes "null"
     * and the application screen's parse falls back to 0.
     */
    private String transSurplusMoney;
    private View emptyView;

    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_cash_out);
        setIncomeBarColor();
        setBarLineShow(false);
        setBarTvText(0, R.mipmap.back_white);
        setBarTvText(1, "我的提现");
        setBarTvText(2, "申请提现");
        // "2" means doctor; any other value is treated as nurse in every branch below.
        userType = getStringExtra("arg0");

        initViews();
        // Registered before the first loads so refreshes posted later are delivered to onBack.
        EventBus.getDefault().register(this);

        loadIncome();
        loadCashOutRecords();
    }

    /**
     * Sends without a loading dialog. The failure callback is empty, so a failed load leaves the
     * labels as they were.
     */
    public void loadIncome() {
        if (incomeRequest == null) {
            incomeRequest = new NurseIncomeManager(this);
        }
        NurseIncomeReq req = incomeRequest.getReq();
        if (TextUtils.equals("2", userType)) {
            // Switches the manager to the doctor income endpoint before setting docId; the nurse
            // branch sets only nurseId.
            incomeRequest.switchToDocIncome();
            req.setDocId(application.getDocInfo().id);
        } else {
            req.setNurseId(application.getNurseInfo().getId());
        }

        incomeRequest.setListener(new NurseIncomeManager.NurseIncomeCallback() {
            @Override
            public void onSuccess(Object data) {
                NurseTotalNumberRes res = (NurseTotalNumberRes) data;
                if (res.getCode() == 0) {
                    NurseTotalNumberRes.TotalNumberDes incomeRes = res.getObj();
                    // A null obj with code 0 leaves all five labels unchanged; otherwise each gets
                    // a "￥" prefix, e.g. "350.00" shows as "￥350.00".
                    if (incomeRes != null) {
                        transSurplusMoney = incomeRes.getTransSurplusMoney();
                        extractTv.setText("￥" + transSurplusMoney);
                        inlineMoneyTv.setText("￥" + incomeRes.getTransApplayMoney());
                        taxMoneyTv.setText("￥" + incomeRes.getTransTaxMoney());
                        totalMonthTv.setText("￥" + incomeRes.getTransSuccessMoney());
                        // Total income reads a different field for doctors and nurses; the other
                        // four labels use the same fields for both.
                        if (TextUtils.equals("2", userType)) {
                            totalIncomeTv.setText("￥" + incomeRes.getTotalDocIncome());
                        } else {
                            totalIncomeTv.setText("￥" + incomeRes.getTotalNurseIncome());
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });

        incomeRequest.doRequest();
    }

    private void loadCashOutRecords() {
        if (cashOutRecordRequest == null) {
            cashOutRecordRequest = new WithdrawListRequest(this);
        }
        // The withdrawal list uses NurseGetOrderListReq as its request body; the doctor branch
        // also switches the endpoint.
        NurseGetOrderListReq req = cashOutRecordRequest.getReq();
        if (TextUtils.equals("2", userType)) {
            cashOutRecordRequest.useDocWithdrawList();
            req.setDocId(application.getDocInfo().id);
        } else {
            req.setNurseId(application.getNurseInfo().getId());
        }

        cashOutRecordRequest.setListener(new WithdrawListRequest.Listener() {
            @Override
            public void onSuccess(Object data) {
                dialogDismiss();
                NurseCashOutRecordRes res = (NurseCashOutRecordRes) data;
                // A non-zero code only shows a toast and keeps the current list or empty view,
                // unlike NurseAccountListActivity, which switches to the empty view.
                if (res.getCode() == 0) {
                    ArrayList<NurseCashOutRecordRes.NurseCashOutRecord> list = res.getList();
                    if (list != null && list.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // A new adapter is set on each successful load, replacing the previous
                        // records.
                        CashOutRecordAdapter adapter = new CashOutRecordAdapter(list, getResources(), NurseCashOutActivity.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                // Errors show a toast only; the list visibility stays as it was.
                dialogDismiss();
                ToastUtil2.showToast(message);
            }
        });
        cashOutRecordRequest.doRequest();
        dialogShow();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rc_data);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        extractTv = findViewById(R.id.income_extract_tv);
        totalIncomeTv = findViewById(R.id.income_total_tv);
        totalMonthTv = findViewById(R.id.income_total_month_tv);
        inlineMoneyTv = findViewById(R.id.tv_inline_money);
        taxMoneyTv = findViewById(R.id.tv_tax_money);
        emptyView = findViewById(R.id.rv_nurse_none);
    }

    /**
     * Reloads both balances and records, because either can change after an application or account
     * edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        loadIncome();
        loadCashOutRecords();
    }

    @Override
    protected void option() {
        // Bound to the right-hand bar text "申请提现"; passes the balance as "arg0" and userType as
        // "arg1".
        ActivityNavigator.startActivity(NurseCashOutApplicationActivity.class, transSurplusMoney + "", userType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
