/*
 * Resets a nurse's password from a phone number, a verification code and a new password typed
 * twice. Tapping the send-code view checks the phone, sends it through a reused
 * NurseVerificationCodeRequest and, when the reply code is 0, locks that view behind a 60-second
 * countdown. option() checks the four fields in order, encodes the password through PasswordUtil
 * and sends everything through a reused NursePasswordRequest. Both requests show a loading dialog
 * that each callback dismisses, and every reply message is shown as a toast.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NursePasswordRequest;
import com.example.mnurse.net.api.NurseVerificationCodeRequest;
import com.example.mnurse.net.req.nurse.NurseEditPasswordReq;
import com.example.mnurse.net.res.nurse.GetOrderListRes;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.util.ActivityNavigator;
import modulebase.util.PasswordUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class NurseEditPasswordActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText captchaEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView sendCodeView;
    private InputMethodManager inputMethodManager;
    private CountDownTimer countDownTimer;
    /**
     * Read from the "arg0" extra. After a successful change, only the value "1" keeps this screen
     * from opening NurseMainActivity; a missing extra is null and counts as not "1".
     */
    private String sourceFlag;

    NurseVerificationCodeRequest captchaRequest;  //验证码
    NursePasswordRequest changePasswordRequest;  //修改密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        sourceFlag = getStringExtra("arg0");

        setBarColor();
        setBarBack();
        setBarTvText(1, "修改密码");
        setBarTvText(2, "提交");

        initViews();

        // Cached here for the password-row taps in onClick, which use it to open the keyboard.
        inputMethodManager = ((InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE));
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        sendCodeView = findViewById(R.id.tv_confirm_number);
        captchaEdit = findViewById(R.id.et_confirm_number);
        passwordEdit = findViewById(R.id.et_password);
        confirmPasswordEdit = findViewById(R.id.et_password2);
        // Taps anywhere on the two password rows, not only on the fields, are routed to onClick,
        // which focuses the matching field.
        findViewById(R.id.rl_password).setOnClickListener(this);
        findViewById(R.id.rl_password2).setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // Prefills the phone with the logged-in user's number when login info exists; otherwise
        // the field stays empty for the user to type.
        if (application.getLoginUserInfo() != null) {
            phoneEdit.setText(application.getLoginUserInfo().getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm_number) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil2.showToast("请输入手机号码");
                return;
            }
            // Created once and reused. The phone and the listener are set again on every tap, so
            // the newest listener replaces the previous one.
            if (captchaRequest == null) {
                captchaRequest = new NurseVerificationCodeRequest(this);
            }
            captchaRequest.getRequest().setPhone(phone);
            captchaRequest.setListener(new NurseVerificationCodeRequest.ResultListener() {
                @Override
                public void onSuccess(Object res) {
                    dialogDismiss();
                    GetOrderListRes result = (GetOrderListRes) res;
                    int code = result.getCode();
                    ToastUtil2.showToast(result.getMsg());
                    // Only a reply code of 0 starts the countdown. Any other code just shows the
                    // server message and leaves the view clickable for another try.
                    if (code == 0) {
                        startCountDown(60);
                    }
                }

                @Override
                public void onError(String msg) {
                    dialogDismiss();
                    ToastUtil2.showToast(msg);
                }
            });
            captchaRequest.doRequest();
            dialogShow();
        } else if (id == R.id.rl_password) {
            // The field is made focusable and focusable in touch mode before requestFocus, so the
            // request can succeed even if the layout left it unfocusable. showSoftInput then opens
            // the keyboard for that field.
            passwordEdit.setFocusable(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
            inputMethodManager.showSoftInput(passwordEdit, 0);
        } else if (id == R.id.rl_password2) {
            confirmPasswordEdit.setFocusable(true);
            confirmPasswordEdit.setFocusableInTouchMode(true);
            confirmPasswordEdit.requestFocus();
            inputMethodManager.showSoftInput(confirmPasswordEdit, 0);
        } else {
            // Ids not handled here fall through to BaseActivity.onClick.
            super.onClick(v);
        }
    }

    @Override
    protected void option() {
        // All four fields are trimmed, so outer spaces are dropped from the password before it is
        // compared and encoded; a field holding only spaces counts as empty.
        String captcha = captchaEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.showToast("请输入手机号码");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            ToastUtil2.showToast("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil2.showToast("请输入新密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil2.showToast("请确认新密码");
            return;
        }

        // The comparison is exact and case-sensitive on the trimmed texts, e.g. "abc1" and "Abc1"
        // are rejected as different.
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtil2.showToast("俩次密码不一致");
            return;
        }

        if (changePasswordRequest == null) {
            changePasswordRequest = new NursePasswordRequest(this);
        }

        NurseEditPasswordReq req = changePasswordRequest.getRequest();
        req.setPhone(phone);
        req.setCaptchaCode(captcha);
        // Only the encoded form from PasswordUtil goes into the request; the confirmation text is
        // never sent.
        req.setNursePassword(PasswordUtil.encode(password));

        changePasswordRequest.setListener(new NursePasswordRequest.ResultListener() {
            @Override
            public void onSuccess(Object res) {
                dialogDismiss();
                GetOrderListRes result = (GetOrderListRes) res;
                int code = result.getCode();
                ToastUtil2.showToast(result.getMsg());
                if (code == 0) {
                    // After code 0 the screen always closes. Unless sourceFlag is "1", it first
                    // opens NurseMainActivity with the single argument "1".
                    if (!TextUtils.equals("1", sourceFlag)) {
                        ActivityNavigator.startActivityWithArgs(NurseMainActivity.class, new String[]{"1"});
                    }
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        changePasswordRequest.doRequest();
        dialogShow();
    }

    /**
     * countNum is in seconds: 60 gives a 60000 ms timer that ticks every 1000 ms. Each tick keeps
     * the send view unclickable and shows the remaining time, and onFinish restores clickability
     * and the original label. Each call builds a new timer that replaces the countDownTimer
     * reference.
     */
    public void startCountDown(int countNum) {
        countDownTimer = new CountDownTimer(countNum * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setClickable(false);
                sendCodeView.setText(formatCountDown(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                sendCodeView.setClickable(true);
                sendCodeView.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * Formats a millisecond count as minutes and seconds by treating it as time since the epoch in
     * GMT, so the device time zone cannot shift it; e.g. 59000 gives "00分59秒". Only minutes and
     * seconds are printed, so 3600000 wraps to "00分00秒".
     */
    public static String formatCountDown(long millisUntilFinished) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(millisUntilFinished);
    }
}
