/*
 * Loads one physical-examination order by the id passed as extra "arg0" and fills the detail
 * screen from the response. loadDetails sends the request. Its success callback sets the order
 * fields, shows the single-index block only for order type "1", and picks the bottom button by
 * order status. For status "0" it starts a CountDownTimer that rewrites the top text every second;
 * when it ends, the timer marks the cached order as status "4" and hides the button. The timer is
 * cancelled before each rebuild and in onDestroy, and an AccountRefreshEvent reloads the whole
 * order.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.PhysicalOrderDetailRequest;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.example.mnurse.net.res.nurse.PhysicalExaminationSaveOrderReq;
import com.example.mnurse.net.res.nurse.PhysicalOrderDetailsRes;
import com.library.baseui.util.text.SpannedUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 体检订单详情
 */

public class PhysicalOrderDetailsActivity extends BaseActivity {

    private ImageView headerImage, reportTypeIcon;
    private TextView topStatusText, payButton,
            orderNumberText, orderDateText,
            reportTypeText, reportPriceText, totalMoneyText,
            phoneText, reportNameText,
            serviceTimeText, indexNameText, indexValueText, referenceText, unitText;
    private View divider;
    private LinearLayout singleLayout;
    private RelativeLayout unitLayout;
    private PhysicalOrderDetailRequest detailsRequest;
    /**
     * Kept after a successful load so the countdown's onFinish can change the order's status in
     * place.
     */
    private PhysicalOrderDetailsRes.PhysicalOrderDetails orderDetails;
    private String orderId;
    /**
     * At most one timer is live, because loadDetails and onDestroy cancel and clear the previous
     * one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds the latest formatted remaining time written by onTick.
     */
    private String remainingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_order_details);

        // The order id arrives as a string extra under "arg0" and is sent unchanged in the detail
        // request.
        orderId = getStringExtra("arg0");
        setBarColor();
        setBarBack();
        setBarTvText(1, "订单详情");

        // Views must be bound before loadDetails, because its callback writes to them.
        initViews();

        // 注册
        EventBus.getDefault().register(this);

        loadDetails();


    }

    /**
     * Reuses one request object and replaces its listener on every call, so a refresh through the
     * event bus sends the same id again.
     */
    private void loadDetails() {
        if (detailsRequest == null) {
            detailsRequest = new PhysicalOrderDetailRequest(this);
        }
        detailsRequest.getReq().setId(orderId);


        detailsRequest.setListener(new PhysicalOrderDetailRequest.Listener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                PhysicalOrderDetailsRes res = (PhysicalOrderDetailsRes) obj;
                if (res.getCode() == 0) {
                    orderDetails = res.getObj();

                    PhysicalExaminationSaveOrderReq details = orderDetails.getExaminationOrderVo();

                    orderNumberText.setText("订单编号：" + details.getOrderNumber());
                    orderDateText.setText("创建时间：" + details.getChangeCreateTime());
                    reportTypeText.setText(details.getOrderTitle());

                    // The item price and the total both show the same report price, because an
                    // order holds a single report.
                    reportPriceText.setText("￥" + details.getChangeReportPrice());
                    totalMoneyText.setText("合计：￥" + details.getChangeReportPrice());

                    phoneText.setText(details.getMobile());

                    serviceTimeText.setText(details.getChangeServiceTime());
                    reportNameText.setText(details.getReportName());

                    String orderType = details.getOrderType();//（2:全部异常指标 3：全部指标）
                    // Order type "1" is a single index, so its name, value, reference range and
                    // unit are shown in the single block.
                    if (TextUtils.equals("1", orderType)) {//(1:单个体检指标)
                        singleLayout.setVisibility(View.VISIBLE);
                        reportTypeIcon.setImageResource(R.drawable.icon_single_physical);
                        PhysicalExaminationRes.AllIndexsContentDetails abnormalIndex = details.getExaminationAbnormalIndexDetailVo();
                        indexNameText.setText(abnormalIndex.getIndexName());
                        indexValueText.setText(abnormalIndex.getIndexValue());
                        String referenceRange = abnormalIndex.getReferenceRange();
                        String unit = abnormalIndex.getUnit();

                        // With both parts empty, the unit row and divider are hidden. Otherwise
                        // each part is shown on its own; for example, a range with an empty unit
                        // shows the row with only the reference text.
                        if (TextUtils.isEmpty(referenceRange) && TextUtils.isEmpty(unit)) {
                            unitLayout.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                        } else {
                            unitLayout.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(referenceRange)) {
                                referenceText.setVisibility(View.GONE);
                            } else {
                                referenceText.setVisibility(View.VISIBLE);
                                referenceText.setText("参考范围：" + abnormalIndex.getReferenceRange());
                            }

                            if (TextUtils.isEmpty(unit)) {
                                unitText.setVisibility(View.GONE);
                            } else {
                                unitText.setVisibility(View.VISIBLE);
                                unitText.setText("单位：" + abnormalIndex.getUnit());
                            }

                        }


                    } else {
                        // Types "2" and "3" each get their own icon, and the single-index block is
                        // hidden for every type other than "1".
                        if (TextUtils.equals("2", orderType)) {
                            reportTypeIcon.setImageResource(R.drawable.icon_all_abnormal_physical);
                        } else if (TextUtils.equals("3", orderType)) {
                            reportTypeIcon.setImageResource(R.drawable.icon_all_physical);
                        }
                        singleLayout.setVisibility(View.GONE);
                    }

                    String status = details.getStatus();
                    // Stops any timer from an earlier load so that a refresh does not leave two
                    // timers writing the top text.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Status "0" shows the pay button. The top text is left to the countdown,
                    // which fills it on each tick.
                    if (TextUtils.equals("0", status)) {
                        payButton.setText("付款");
                        payButton.setVisibility(View.VISIBLE);

                        int invalidSeconds = details.getRemainingSeconds();//单位秒
                        Log.e("invalidSeconds ", invalidSeconds + "");
                        startCountdown(invalidSeconds);
                    } else if (TextUtils.equals("1", status) && TextUtils.equals("1", orderDetails.getIsRefund())) {//（1可退款）
                        payButton.setText("申请退款");
                        payButton.setVisibility(View.VISIBLE);

                        topStatusText.setText(details.getChangeStatus());
                    } else if (TextUtils.equals("2", status)) {

                        // Status "2" offers an evaluation, and any other status only shows the
                        // status text with the button hidden.
                        payButton.setText("评价");
                        topStatusText.setText(details.getChangeStatus());
                        payButton.setVisibility(View.VISIBLE);
                    } else {
                        topStatusText.setText(details.getChangeStatus());
                        payButton.setVisibility(View.GONE);
                    }


                } else {
                    // A non-zero code only shows the server message and leaves the views from any
                    // earlier load in place.
                    ToastUtil2.show(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dialogDismiss();
                ToastUtil2.show(error);
            }
        });

        dialogShow();
        detailsRequest.doRequest();

    }


    private void initViews() {
        headerImage = findViewById(R.id.iv);
        reportTypeIcon = findViewById(R.id.iv_report_type);
        topStatusText = findViewById(R.id.tv_top);
        payButton = findViewById(R.id.tv_pay);


        orderNumberText = findViewById(R.id.tv_order_number);
        orderDateText = findViewById(R.id.tv_order_date);
        reportTypeText = findViewById(R.id.tv_report_type);

        reportPriceText = findViewById(R.id.tv_report_price);
        totalMoneyText = findViewById(R.id.tv_total_money);
        phoneText = findViewById(R.id.tv_phone);
        reportNameText = findViewById(R.id.tv_report);

        serviceTimeText = findViewById(R.id.tv_service_time);
        indexNameText = findViewById(R.id.tv_name);
        indexValueText = findViewById(R.id.tv_content);
        referenceText = findViewById(R.id.tv_referance);
        unitText = findViewById(R.id.tv_unit);
        divider = findViewById(R.id.view);
        singleLayout = findViewById(R.id.ll_single);
        unitLayout = findViewById(R.id.rl_unit);

        payButton.setOnClickListener(this);
    }

    /***
     * 待付款状态下启动倒计时，结束后标记订单已过期
     */
    public void startCountdown(int invalidSeconds) {
        // The product is int, so values above about 2,147,483 seconds overflow before widening to
        // long. A successful refresh stops the previous timer before a new one is created.
        countDownTimer = new CountDownTimer(invalidSeconds * 1000, 1000) {
            // Called about once per second. For example, invalidSeconds 125 gives a 125000 ms
            // timer whose first tick shows "02分05秒".
            @Override
            public void onTick(long millisUntilFinished) {
                remainingText = formatCountdown(millisUntilFinished);

                // Three colored segments: the remaining time in the middle is highlighted between
                // the two grey text parts.
                Spanned notice = SpannedUtil.getColorText(new String[]{"#666666", "#f4888c", "#666666"
                         }, new String[]{"请在", formatCountdown(millisUntilFinished), "内完成支付,超时订单自动取消"});
                topStatusText.setText(notice);

            }

            @Override
            public void onFinish() {

                // On expiry the cached order is set to status "4" and payment is hidden, without
                // reloading from the server.
                topStatusText.setText("已过期");
                orderDetails.getExaminationOrderVo().setStatus("4");
                payButton.setVisibility(View.GONE);
            }
        };
        // Starts counting right away; the first onTick fires at once, so the top text is replaced
        // without a one-second wait.
        countDownTimer.start();
    }


    /**
     * Treats the duration as a time since the epoch and formats it in UTC, so the minute and
     * second fields read as elapsed time. For example, 65000 ms gives "01分05秒".
     */
    public static String formatCountdown(long millis) {

        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millis);
    }


    @Override
    public void onClick(View v) {
        // The pay button is registered here, but clicks are only passed on to the base class.
        super.onClick(v);
    }

    /**
     * Delivered on the main thread and reloads the order, which also rebuilds the button and
     * countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        //刷新
        loadDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a running countdown from writing to views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

}
