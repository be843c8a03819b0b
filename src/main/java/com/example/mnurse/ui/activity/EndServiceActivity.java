/*
 * Collects a nurse's end-of-service report for one order and submits it. onCreate reads the order
 * id, a coordinates string and an address from the extras "arg0" to "arg2", then wires the form.
 * Radio listeners keep the success and keep-visit choices in string fields. A tap on the bottom
 * bar first checks the location values. It then fills a NurseEndServiceReq from those fields, the
 * joined image URLs and the trimmed note, and sends it. On result code 0 it posts
 * AccountRefreshEvent so subscribed screens reload, then closes.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseOrderContentRequest;
import com.example.mnurse.net.req.nurse.NurseEndServiceReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;

import java.util.ArrayList;

import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseFormActivity;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 结束服务
 */
public class EndServiceActivity extends BaseFormActivity {

    LinearLayout rootLayout;
    private EditText contentEdit;
    private TextView countText;
    private RadioButton successRadio;
    private RadioButton failedRadio ;
    private View homeLayout;
    private RadioButton homeRadio;
    private RadioButton hospitalRadio;

    private NurseOrderContentRequest endServiceApi;
    /**
     * The defaults for longitude and address hold only until onCreate replaces them with the
     * extras, so onClick validates whatever the extras gave.
     */
    private String longitude = "0.0|0.0";
    private String address = "未知";
    private String orderDetailId;
    /**
     * "1" means success and "0" means failure, set by the two result radios; "1" is sent if
     * neither listener ever fires.
     */
    private String isSuccess = "1";
    /**
     * "1" means home and "0" means hospital; it is attached to the request only when isSuccess is
     * "0".
     */
    private String isKeepVisit = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are positional: arg0 is the order id, arg1 the coordinates string, arg2 the
        // address.
        orderDetailId=getStringExtra("arg0");
        longitude = getStringExtra("arg1");
        address = getStringExtra("arg2");

        setContentView(R.layout.activity_end_service);
        setBarColor();
        setBarTvText(1, "结束服务");
        setBarTvText(2, "");
        setBarBack();

        rootLayout = findViewById(R.id.root_ll);

        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        successRadio = findViewById(R.id.rb_success);
        failedRadio = findViewById(R.id.rb_failed);
        homeRadio = findViewById(R.id.rb_home);
        hospitalRadio = findViewById(R.id.rb_hospital);
        homeLayout = findViewById(R.id.rl_is_home);

        findViewById(R.id.rv_bottom).setOnClickListener(this);

        initViews();

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed range, so the counter is always
                // the full length over a fixed 500; for example, "abc" shows "3/500". Nothing here
                // enforces the limit.
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    countText.setText("0/500");
                } else {
                    countText.setText(content.length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        successRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isSuccess = "1";
                }
            }
        });

        // Only the failure radio controls the home/hospital row. Checking it shows the row and
        // sets isSuccess to "0". When success is picked, this radio is unchecked and the row hides
        // again.
        failedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isSuccess = "0";
                    homeLayout.setVisibility(View.VISIBLE);
                }else{
                    homeLayout.setVisibility(View.GONE);
                }
            }
        });

        homeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isKeepVisit = "1";
                }
            }
        });

        hospitalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isKeepVisit = "0";
                }
            }
        });


    }

    @Override
    protected void configUpload(UploadManager uploadManager) {
        uploadManager.setConsultPhoto();
    }


    @Override
    protected void onClick(int id) {

        if (id == R.id.rv_bottom) {
            // An empty or null coordinates string or address aborts with a toast asking to enable
            // location and restart, before any request is built.
            if (TextUtils.isEmpty(longitude)) {
                ToastUtil2.showToast("请打开位置权限,重启app");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtil2.showToast("请打开位置权限,重启app");
                return;
            }

            // The request helper is created on the first tap and reused on later taps.
            if (endServiceApi == null) {
                endServiceApi = new NurseOrderContentRequest(this);
            }
            NurseEndServiceReq req = endServiceApi.getRequest();
            req.setOrderDetailId(orderDetailId);
            req.setIsSuccess(isSuccess);
            // The keep-visit choice matters only for a failed service, so it is sent only when
            // isSuccess is "0".
            if(TextUtils.equals(isSuccess,"0")){
                req.setIsKeepVisit(isKeepVisit);
            }
            req.setEndDoorLongitude(longitude);
            req.setEndServiceAddress(address);
            ArrayList<String> urls = getImageUrls();
            // Joins the uploaded image URLs with commas, so [a, b, c] becomes "a,b,c". An empty
            // list leaves the image field unset.
            if (urls.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                for (String url : urls) {
                    if (buffer.length() > 0) {
                        buffer.append("," + url);
                    } else {
                        buffer.append(url);
                    }
                }
                req.setImageUrl(buffer.toString());
            }
            // The note is trimmed, and a blank note is not sent at all.
            String content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                req.setNurseContent(content);
            }
            // A fresh listener is set on each tap, so the callback always belongs to the latest
            // submission.
            endServiceApi.setListener(new NurseOrderContentRequest.ResultListener() {
                @Override
                public void onSuccess(Object stateObject) {

                    AlarmNumberRes res = (AlarmNumberRes) stateObject;
                    dialogDismiss();
                    // Code 0 shows a done toast and posts AccountRefreshEvent (MMsgListActivity
                    // reloads page 1 on it), then finishes. Any other code shows the server
                    // message and keeps the form open for another try.
                    if (res.getCode() == 0) {
                        ToastUtil2.showToast("服务已完成");
                        EventBus.getDefault().post(new AccountRefreshEvent());
                        finish();
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onError(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }
            });
            endServiceApi.doRequest();
            dialogShow();
        }

    }


}
