/*
 * Form for submitting a withdrawal application. The caller passes the balance as "arg0" and the
 * user type as "arg1". Choosing an account opens NurseAccountListActivity, and the account tapped
 * there comes back over EventBus to onBack, which sets transProvider. Submit checks the inputs,
 * fills NurseWithdrawApplicationReq and sends NurseWithdrawSave. On success it posts
 * AccountRefreshEvent so the summary and account screens reload, then finishes. A
 * SystemParamRequest fills the tips text.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseWithdrawSave;
import com.example.mnurse.net.api.SystemParamRequest;
import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.CheckPatientHistoryRes;
import com.example.mnurse.net.res.nurse.GetApplicationMsgRes;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseCashOutApplicationActivity extends BaseActivity {
    private TextView extractTv;
    private TextView styleText;
    private TextView tipsTv;
    private EditText moneyEdit;
    private NurseWithdrawSave applyRequest;

    private View submitView;
    private View styleLayout;
    /**
     * Used only for the balance label; e.g. "128.5" parses to 128.5 and shows as "￥128.5".
     */
    private double amount = 0;
    /**
     * Empty until an account arrives through onBack; submit refuses while it is empty.
     */
    private String transProvider = "";

    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_cash_out_application);
        String transSurplusMoney = getStringExtra("arg0");
        userType = getStringExtra("arg1");
        // Null or empty input skips parsing; a value that cannot be parsed, such as "null", leaves
        // amount at 0.
        if(TextUtils.isEmpty(transSurplusMoney)==false){
            try {
                amount = Double.parseDouble(transSurplusMoney);
            } catch (NumberFormatException e) {
                // Balance not available (e.g. "null"): keep 0
            }
        }

        setBarColor();
        setBarBack();
        setBarTvText(1, "申请提现");

        // Must run after amount is parsed, because initViews renders it. It also runs before
        // registration, so onBack always finds styleText set.
        initViews();
        EventBus.getDefault().register(this);

        SystemParamRequest paramRequest=new SystemParamRequest(this);
        paramRequest.doRequest();
        paramRequest.setListener(new SystemParamRequest.Listener() {
            @Override
            public void onSuccess(Object data) {
                GetApplicationMsgRes res= (GetApplicationMsgRes) data;
                if(res.getCode()==0){
                   // The response obj is shown via string concatenation; a non-zero code leaves
                   // the layout's own tips text.
                   tipsTv.setText(res.obj+"");
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void initViews() {
        submitView = findViewById(R.id.rv_bottom);
        submitView.setOnClickListener(this);
        styleLayout = findViewById(R.id.rl_style);
        styleLayout.setOnClickListener(this);

        extractTv = findViewById(R.id.income_extract_tv);
        styleText = findViewById(R.id.tv_style);
        moneyEdit = findViewById(R.id.et_money);

        // Formatted as a double, so a balance of 100 shows as "￥100.0".
        extractTv.setText("￥"+amount);
        tipsTv= findViewById(R.id.tv_tips);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rv_bottom) {
            // Only emptiness is checked; no numeric format or comparison with the balance is done
            // here.
            String money = moneyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                ToastUtil2.showToast("请输入提现金额");
                return;
            }
            if (TextUtils.isEmpty(transProvider)) {
                ToastUtil2.showToast("请选择提现账号");
                return;
            }
            if (applyRequest == null) {
                applyRequest = new NurseWithdrawSave(this);
            }
            NurseWithdrawApplicationReq req = applyRequest.getReq();
            // "2" switches to the doctor withdrawal endpoint and docId; otherwise nurseId is set.
            if (TextUtils.equals("2", userType)) {
                applyRequest.switchToDoctorWithdraw();
                req.setDocId(application.getDocInfo().id);
            } else {
                req.setNurseId(application.getNurseInfo().getId());
            }

            req.setTransAmount(money);
            req.setTransProvider(transProvider);

            applyRequest.setListener(new NurseWithdrawSave.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dialogDismiss();
                    CheckPatientHistoryRes res= (CheckPatientHistoryRes) data;
                    if(res.getCode()==0){
                        ToastUtil2.showToast("申请提交成功，请耐心等待");
                        // The refresh event is posted before finish so registered screens reload
                        // their balances and lists.
                        EventBus.getDefault().post(new AccountRefreshEvent());
                        finish();
                    }else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onError(String msg) {
                    dialogDismiss();
                    ToastUtil2.showToast(msg);
                }
            });
            applyRequest.doRequest();
            dialogShow();

        } else if (id == R.id.rl_style) {
            // Opens the account list with userType as its "arg0".
            ActivityNavigator.startActivity(NurseAccountListActivity.class, userType + "");

        } else {
            // Other views, such as the bar buttons, are handled by BaseActivity.
            super.onClick(view);
        }
    }

    /**
     * Receives the detail posted by NurseAccountListActivity on item tap. The display name goes to
     * the label, and the provider value is what gets submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(NurseAccountListRes.NurseAccountDetail accountDetail) {
        String name = accountDetail.getChangeTransProvider();
        styleText.setText(name);
        transProvider = accountDetail.getTransProvider();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
