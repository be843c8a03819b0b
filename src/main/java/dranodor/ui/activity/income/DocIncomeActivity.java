/*
 * Shows the doctor's income summary and a paged list of income sources, and handles cash-out
 * requests. A first-page response (code 300) fills the summary texts, stores balance and the
 * minimum amount, and fills the list. It then starts a second request through NurseIncomeManager,
 * whose success overwrites the three summary texts. On the apply action, balance is compared with
 * the minimum. Below the minimum, a tip dialog appears, after first fetching the service phone if
 * none is known; code 6200 re-enters showExtractTip. Otherwise a number dialog collects an amount,
 * onConfirm submits CashoutRegisterTask, and code 1 opens the success screen.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.req.income.NurseIncomeReq;
import modulebase.net.res.income.NurseTotalNumberRes;
import modulebase.net.income.NurseIncomeManager;
import modulebase.net.service.CustomServicePhoneRequest;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.layout.MyRefreshList;

import dranodor.R;
import dranodor.net.api.income.CashoutRegisterTask;
import dranodor.net.api.income.DocIncomeListTask;
import dranodor.net.res.income.IncomeRes;
import dranodor.net.res.income.IncomeSourceRes;
import dranodor.ui.dialog.NumberDialog;
import dranodor.ui.list.IncomeAdapter;

import com.library.baseui.util.number.IntParser;
import com.list.library.listener.LoadingListener;

/**
 * 描述:我的收入
 */

public class DocIncomeActivity extends BaseActivity implements NumberDialog.NumberCallback {

    private MyRefreshList refreshList;

    private TextView totalIncomeText;

    private TextView monthIncomeText;
    private TextView extractText;

    private IncomeAdapter adapter;

    private DocIncomeListTask request;

    private TextView applyHintText;

    private CashoutRegisterTask submitRequest;

    private NumberDialog extractDialog;

    /**
     * The value is in fen (1/100 yuan), so it is divided by 100 wherever it is compared with
     * balance or shown to the user.
     */
    private int minAmount;//提现最低金额，单位 分
    private CustomServicePhoneRequest cashOutRequest;//客服电话
    private String servicePhone;
    private HintDialog tipDialog;
    private NurseIncomeManager totalNumberRequest;
    /**
     * Holds yuan, set in showSummary from income.balance divided by 100. It stays 0 until the
     * first page arrives. The later NurseIncomeManager result changes only the displayed text,
     * never this field.
     */
    private float balance;

    /**
     * Both %s placeholders receive getMinAmountText(), the minimum expressed in yuan.
     */
    private String balanceTipFormat = "1.这里显示的是个人业务收入，提现还需扣除个人所得税。\n" +
            "2.收入由平台按月核算，每月20日为结算日。\n" +
            "3.收入金额超过%s元才可提现，少于%s元将自动累积至次月\n" +
            "4.为配合银行需求，需上传银行卡持卡人身份证正反面照片";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setIncomeBarColor();
        setBarLineShow(false);
        setBarTvText(0, R.drawable.back_white);
        setBarTvText(1, "我的收入");
        setBarTvText(2, "我的提现");

        initList();

        request = new DocIncomeListTask(this);
        cashOutRequest = new CustomServicePhoneRequest(this);
        doRequest();
    }

    private void initList() {
        refreshList = findViewById(R.id.lv);
        setLayoutRefresh(refreshList.getSwipeLayout());

        adapter = new IncomeAdapter();
        refreshList.setAdapter(adapter);

        refreshList.showFooter();
        refreshList.showFooter();
        refreshList.setRefresh(false);

        refreshList.setOnLoadingListener(new LoadMoreListener());

        addHeader();

        extractDialog = new NumberDialog(this);
        extractDialog.setContent("输入提现金额", "", "元");
        extractDialog.setButtonTexts("取消", "提交");
        // The activity itself receives onConfirm and onCancel from the amount dialog.
        extractDialog.setListener((NumberDialog.NumberCallback) this);
    }

    private void addHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.mdoc_income_head, null);

        View appylView = view.findViewById(R.id.doc_appl_tv);
        appylView.setOnClickListener(this);
        appylView.setVisibility(View.GONE);
        totalIncomeText = view.findViewById(R.id.income_total_tv);
        monthIncomeText = view.findViewById(R.id.income_total_month_tv);
        extractText = view.findViewById(R.id.income_extract_tv);

        applyHintText = view.findViewById(R.id.doc_apply_hint_tv);

        refreshList.addHeaderView(view);
    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(application.getActivityClass("NurseCashOutActivity"), new String[]{"2"});
    }

    @Override
    protected void doRequest() {
        request.doRequest();
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.doc_appl_tv) {//申请提现
            onExtractClick();
        }
    }

    private void onExtractClick() {
        // Example: minAmount 10000 fen gives 100.0 yuan. A balance of 85.5 shows the tip, while a
        // balance of 100.0 opens the amount dialog. With both values still 0, the check is false
        // and the dialog opens.
        if (balance < minAmount / 100f) {//余额低于最低提现金额
            showExtractTip();
        } else {
            extractDialog.show();
        }
    }

    /**
     * 显示提现提示
     */
    private void showExtractTip() {
        boolean isScreateDataNull = TextUtils.isEmpty(servicePhone);
        // With no phone known yet, the method requests it, shows a progress dialog and returns.
        // OnBack code 6200 stores the number and calls this method again, which then builds the
        // tip.
        if (isScreateDataNull && cashOutRequest != null) {
            cashOutRequest.loadHosTelNumber();
            cashOutRequest.doRequest();
            dialogShow();
            return;
        }
        // The dialog is built only once, so its message keeps the minimum and phone from the first
        // call. A later change to minAmount does not reach it.
        if (tipDialog == null) {
            tipDialog = new HintDialog(this);
            tipDialog.setSingleButton(true);
            tipDialog.setMsg("您好，余额" + getMinAmountText() + "元以上才可提现，提现请联系电话：" + servicePhone);
            tipDialog.setMsgGravity(Gravity.CENTER);
            tipDialog.setAllText("我知道了");
        }
        tipDialog.show();
    }

    private void showSummary(IncomeRes income) {
        // Amount strings are in fen, and text that fails to parse becomes 0. Example: "12345"
        // becomes 123.45.
        float total = IntParser.parseFloat(income.allAmount, 0F) / 100f;
        totalIncomeText.setText(String.valueOf(total));

        float month = IntParser.parseFloat(income.currentMonthAmount, 0F) / 100f;
        monthIncomeText.setText(String.valueOf(month));

        balance = IntParser.parseFloat(income.balance, 0F) / 100f;
        extractText.setText(String.valueOf(balance));

        minAmount = income.miniNum;

        String balanceTip = String.format(balanceTipFormat, getMinAmountText(), getMinAmountText());
        applyHintText.setText(balanceTip);
        // The hint text is filled in but kept hidden.
        applyHintText.setVisibility(View.GONE);
        // Runs for every first page, including refreshes. When it succeeds, its texts replace the
        // ones set just above.
        this.loadTotalNumber();
    }

    /**
     * 获取医生收入
     */
    public void loadTotalNumber() {
        if (totalNumberRequest == null) {
            totalNumberRequest = new NurseIncomeManager(this);
        }
        NurseIncomeReq req = totalNumberRequest.getReq();
        // The manager is switched to doctor income and given the current user's doctor id before
        // the request is sent.
        totalNumberRequest.switchToDocIncome();
        req.setDocId(application.getUserDoc().id);
        // The manager is reused, so each call installs a fresh listener before doRequest.
        totalNumberRequest.setListener(new NurseIncomeManager.NurseIncomeCallback() {
            @Override
            public void onSuccess(Object o) {
                NurseTotalNumberRes res = (NurseTotalNumberRes) o;
                // Code 0 means success. Any other code shows the server message, and onFailure
                // shows nothing.
                if (res.getCode() == 0) {
                    NurseTotalNumberRes.TotalNumberDes des = res.getObj();
                    if (des != null) {
                        extractText.setText(des.getTransSurplusMoney());
                        monthIncomeText.setText(des.getCurrentMonthDocIncome());
                        totalIncomeText.setText(des.getTotalDocIncome());
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        totalNumberRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object result, String msg, String tag) {
        switch (what) {
            case 1:
                ActivityNavigator.startActivity(DocIncomeApplySuccessActivity.class);
                break;
            case 2:
                showToast(msg, tag);
                break;
            case 300:
                IncomeRes obj = (IncomeRes) result;
                List<IncomeSourceRes> data = obj.list;

                // The summary is refreshed only with the first page, and later pages only extend
                // the list.
                if (request.isFirstPage()) {
                    showSummary(obj);
                    adapter.setData(data);
                } else {
                    adapter.addData(data);
                }

                refreshList.setLoadMore(request.hasMorePages());
                loadingSucceed();
                break;
            case 6200://获取客服电话
                String phone = (String) result;
                // An empty phone ends the tip chain here, so no further phone request is issued.
                if (!TextUtils.isEmpty(phone)) {
                    servicePhone = phone;
                    showExtractTip();
                }
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs for every code, closing the progress dialog opened by showExtractTip or onConfirm.
        dialogDismiss();
        refreshList.finishLoadMore();
        super.OnBack(what, result, msg, tag);
    }

    @Override
    public void onConfirm(String value, int type) {
        // An empty entry closes nothing and sends nothing. Any other text is passed to the task
        // exactly as typed.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if (submitRequest == null) {
            // Created on first submit and reused for later ones.
            submitRequest = new CashoutRegisterTask(this);
        }

        submitRequest.setCashoutFee(value);
        submitRequest.doRequest();
        dialogShow();
    }

    @Override
    public void onCancel() {
    }

    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh) {
                request.resetPage();
            }

            doRequest();
        }
    }

    public String getMinAmountText() {
        // Example: 5000 fen returns "50.0", and 0 returns "0".
        if (minAmount == 0) {
            return "0";
        } else {
            return (IntParser.parseFloat("" + minAmount, 0F) / 100f) + "";
        }
    }
}
