/*
 * Verifies the identity of two parties, a nurse and a user, and then uploads their signature
 * images for one order. For each party, a phone check either sends an SMS code (response code 0)
 * or asks for name and ID number (code -2), which a separate three-element request then checks.
 * Both paths store a flow id and start a 60-second resend countdown. Typing a 6-character code
 * into a code field sends the code-verification request with that flow id and the exist flag from
 * the phone check. Success reveals the signature rows and the submit bar. Signature bitmaps arrive
 * as PicInfo events over EventBus and are turned into strings by the save and submit handlers;
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.event.PicInfo;
import com.example.mnurse.net.api.ValuationAuthCodeVerifyRequest;
import com.example.mnurse.net.api.ValuationPersonWithOrganizeRequest;
import com.example.mnurse.net.api.ValuationVerifyPhone;
import com.example.mnurse.net.api.ValuationVerifyThreeElement;
import com.example.mnurse.net.req.nurse.ValuationSubmitReq;
import com.example.mnurse.net.req.nurse.ValuationVarifyThreeReq;
import com.example.mnurse.net.res.nurse.ValuationVarifyMsgRes;
import com.example.mnurse.net.res.nurse.ValuationVarifyThreeRes;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every request object below is created lazily on first use and then reused. Each click installs a
 * new listener on it before calling doRequest, so the latest listener handles the response. Every
 * path calls dialogShow before sending and dialogDismiss in both callbacks.
 */
public class VarifyIdentityActivity extends BaseActivity {
    /**
     * Snapshots of the nurse's inputs, refreshed from the EditTexts by each handler before it
     * validates or sends them.
     */
    private String phone, name, idNumber;
    private String orderDetailId, signType;
    private ValuationVerifyPhone phoneCheckRequest, userPhoneCheckRequest;
    private ValuationVerifyThreeElement identityRequest;
    private ValuationAuthCodeVerifyRequest verifyRequest;
    private ValuationVerifyThreeElement userIdentityRequest;
    private ValuationAuthCodeVerifyRequest userVerifyRequest;
    /**
     * Flow id from the nurse's phone check or three-element check. It stays null until one of them
     * succeeds, and it is sent unchanged with the code verification.
     */
    private String flowId;
    /**
     * One field shared by both countdown starters, so it holds whichever timer was started last.
     */
    private CountDownTimer countDownTimer;
    private EditText phoneInput, idNumberInput, nameInput, codeInput;
    private TextView getCodeButton, tipsText;
    private View verifyLayout, verifyView, idLayout, bottomLayout, nameLayout;
    private View confirmPhoneButton, nameView, idView, confirmIdButton;
    private String identityType;
    /**
     * Signature images received in onBack: organizeSeal for index 1 (nurse) and personSeal for
     * index 2 (user). Both are null until the matching event arrives.
     */
    private PicInfo organizeSeal, personSeal;

    private ValuationPersonWithOrganizeRequest nurseSubmitRequest, userSubmitRequest;
    private String signPdfId;
    private ImageView nurseSignView;
    private View nurseSignLayout;

    private EditText userPhoneInput, userIdNumberInput, userNameInput, userCodeInput;
    private TextView userGetCodeButton;
    private ImageView userSignImage;
    private View nurseSaveLayout, userSaveLayout, nurseSignUserLayout, userConfirmIdButton;
    private View userNameView, userIdView, userVerifyView, userTipsText, userConfirmPhoneButton;
    private View userNameLayout, userIdLayout, userVerifyLayout;

    /**
     * Reads order details from extras "arg0" to "arg3" after initViews. The watchers and click
     * handlers read orderDetailId, signPdfId and identityType only when they fire, so this order
     * is enough. The phone field is assigned only by the input handlers, so the prefill branch
     * depends on its value at this point.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_varify_identity);
        setBarColor();
        setBarBack();
        setBarTvText(1, "身份验证");
        initViews();
        orderDetailId = getStringExtra("arg0");
        signType = getStringExtra("arg1");
        signPdfId = getStringExtra("arg2");
        identityType = getStringExtra("arg3");
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
    }

    /**
     * Looks up the nurse-side and user-side views, which mirror each other. It routes every
     * clickable one to onClick and attaches the two code-field watchers that start code
     * verification.
     */
    private void initViews() {
        View contentLayout = findViewById(R.id.ll_content);
        idLayout = findViewById(R.id.rl_id);
        verifyLayout = findViewById(R.id.rl_varify);
        nurseSignLayout = findViewById(R.id.rl_nurse_sign);
        nameLayout = findViewById(R.id.rl_name);
        nameView = findViewById(R.id.view_name);
        idView = findViewById(R.id.view_id);
        verifyView = findViewById(R.id.view_varify);
        nurseSignView = findViewById(R.id.iv_nurse);

        phoneInput = findViewById(R.id.et_phone);
        idNumberInput = findViewById(R.id.et_id_number);
        nameInput = findViewById(R.id.et_name);
        codeInput = findViewById(R.id.et_confirm_number);
        getCodeButton = findViewById(R.id.tv_confirm_number);
        getCodeButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.rv_bottom);
        bottomLayout.setOnClickListener(this);
        confirmIdButton = findViewById(R.id.tv_confirm_id);
        confirmIdButton.setOnClickListener(this);
        confirmPhoneButton = findViewById(R.id.tv_confirm_phone);
        tipsText = findViewById(R.id.tv_tips);
        findViewById(R.id.tv_nurse).setOnClickListener(this);

        nurseSaveLayout = findViewById(R.id.rv_nurse_save);
        nurseSaveLayout.setOnClickListener(this);
        userSaveLayout = findViewById(R.id.rv_user_save);
        userSaveLayout.setOnClickListener(this);

        confirmPhoneButton.setOnClickListener(this);

        userIdLayout = findViewById(R.id.rl_id_user);
        userVerifyLayout = findViewById(R.id.rl_varify_user);
        nurseSignUserLayout = findViewById(R.id.rl_nurse_sign_user);
        userNameLayout = findViewById(R.id.rl_name_user);
        userNameView = findViewById(R.id.view_name_user);
        userIdView = findViewById(R.id.view_id_user);
        userVerifyView = findViewById(R.id.view_varify_user);
        userSignImage = findViewById(R.id.iv_nurse_user);

        userPhoneInput = findViewById(R.id.et_phone_user);
        userIdNumberInput = findViewById(R.id.et_id_number_user);
        userNameInput = findViewById(R.id.et_name_user);
        userCodeInput = findViewById(R.id.et_confirm_number_user);
        userGetCodeButton = findViewById(R.id.tv_confirm_number_user);
        userGetCodeButton.setOnClickListener(this);
        userConfirmIdButton = findViewById(R.id.tv_confirm_id_user);
        userConfirmIdButton.setOnClickListener(this);
        userConfirmPhoneButton = findViewById(R.id.tv_confirm_phone_user);
        userTipsText = findViewById(R.id.tv_tips_user);
        findViewById(R.id.tv_nurse_user).setOnClickListener(this);

        userConfirmPhoneButton.setOnClickListener(this);

        //护士信息
        NurseLoginRes.LoginUserInfo user = application.getLoginUserInfo();
        // Prefills the nurse phone from the logged-in account when one exists; with no account the
        // field stays empty for manual entry.
        if (user != null) {
            phoneInput.setText(user.getPhone());
        }

        // Auto-submits the nurse's SMS code. There is no separate confirm button; reaching exactly
        // six characters sends the request.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. It returns silently until the trimmed code is exactly 6
            // characters long, so typing "12345" does nothing and the sixth character triggers the
            // request.
            @Override
            public void afterTextChanged(Editable s) {
                phone = phoneInput.getText().toString().trim();
                name = nameInput.getText().toString().trim();
                idNumber = idNumberInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();
                //监听验证码
                if (TextUtils.isEmpty(code) || code.length() != 6) return;
                // A phone of at least 11 characters passes this check. For example, "1380013800"
                // (10 characters) is rejected and an 11-character number goes through.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtil2.showToast("请填写手机号码");
                    return;
                }

                // Name and ID are required only when the phone check reported isExist "0" and the
                // screen was opened with identityType "1". If the phone check never returned,
                // nurseIsExist is null, the equals test is false, and the code is sent without
                // these checks.
                if (TextUtils.equals("0", nurseIsExist)) {
                    if (TextUtils.equals("1", identityType)) {
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil2.showToast("请填写姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(idNumber)) {
                            ToastUtil2.showToast("请填写身份证号码");
                            return;
                        }
                    }
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtil2.showToast("验证码");
                    return;
                }
                // The request object is reused, so every field is set again each time rather than
                // relying on earlier values.
                if (verifyRequest == null) {
                    verifyRequest = new ValuationAuthCodeVerifyRequest(VarifyIdentityActivity.this);
                }
                ValuationVarifyThreeReq req = verifyRequest.getRequest();
                req.setMobileNo(phone);
                req.setAuthcode(code);
                req.setIdNo(idNumber);
                req.setName(name);
                req.setOrderDetailId(orderDetailId);
                // Type "1" marks the nurse's verification; the user-side watcher sends "0" with
                // the same request shape.
                req.setType("1");
                req.setFlowId(flowId);
                // Passes back the isExist value that the phone check returned, which may be null
                // if that check has not completed.
                req.setIsExist(nurseIsExist);
                verifyRequest.setListener(new ValuationAuthCodeVerifyRequest.ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        dialogDismiss();
                        ValuationVarifyMsgRes res = (ValuationVarifyMsgRes) result;
                        // Only code 0 unlocks the next step: it shows the nurse signature row and
                        // the submit bar. Any other code shows the server message and leaves the
                        // layout unchanged.
                        if (res.getCode() == 0) {
                            ToastUtil2.showToast("验证完成，请签名");
                            nurseSignLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dialogDismiss();
                        ToastUtil2.showToast(error);
                    }
                });
                dialogShow();
                verifyRequest.doRequest();
            }
        });

        // User-side copy of the nurse watcher. It reads the user fields and userFlowId, uses
        // userIsExist for the name and ID rule, and sends type "0".
        userCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userPhone = userPhoneInput.getText().toString().trim();
                userName = userNameInput.getText().toString().trim();
                userIdNumber = userIdNumberInput.getText().toString().trim();
                String code = userCodeInput.getText().toString().trim();
                //监听验证码
                if (TextUtils.isEmpty(code) || code.length() != 6) return;
                if (TextUtils.isEmpty(userPhone) || userPhone.length() < 11) {
                    ToastUtil2.showToast("请填写手机号码");
                    return;
                }
                if (TextUtils.equals("0", userIsExist)) {
                    if (TextUtils.equals("1", identityType)) {
                        if (TextUtils.isEmpty(userName)) {
                            ToastUtil2.showToast("请填写姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(userIdNumber)) {
                            ToastUtil2.showToast("请填写身份证号码");
                            return;
                        }
                    }
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil2.showToast("验证码");
                    return;
                }
                if (userVerifyRequest == null) {
                    userVerifyRequest = new ValuationAuthCodeVerifyRequest(VarifyIdentityActivity.this);
                }
                ValuationVarifyThreeReq req = userVerifyRequest.getRequest();
                req.setMobileNo(userPhone);
                req.setAuthcode(code);
                req.setIdNo(userIdNumber);
                req.setName(userName);
                req.setOrderDetailId(orderDetailId);
                // Type "0" is the user's verification, as opposed to "1" for the nurse.
                req.setType("0");
                req.setFlowId(userFlowId);
                req.setIsExist(userIsExist);
                userVerifyRequest.setListener(new ValuationAuthCodeVerifyRequest.ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        dialogDismiss();
                        ValuationVarifyMsgRes res = (ValuationVarifyMsgRes) result;
                        if (res.getCode() == 0) {
                            ToastUtil2.showToast("验证完成，请签名");
                            // On success, reveals the user signature row and the same shared
                            // submit bar that the nurse path reveals.
                            nurseSignUserLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        dialogDismiss();
                        ToastUtil2.showToast(error);
                    }
                });
                dialogShow();
                userVerifyRequest.doRequest();
            }
        });
    }

    /**
     * Exist flags copied from the phone-check responses for codes 0 and -2. They decide in the
     * code watchers whether name and ID must be filled in.
     */
    private String nurseIsExist, userIsExist;

    /**
     * Dispatches by view id. Each party has a phone-check branch, a name and ID branch, a save
     * branch and a branch that opens signing; rv_bottom does the final combined submit. Unmatched
     * ids go to the base class.
     */
    @Override
    public void onClick(View view) {
        // The confirm-phone button and the resend-code button share this branch, so a resend
        // repeats the whole phone check and restarts the countdown.
        if (view.getId() == R.id.tv_confirm_phone || view.getId() == R.id.tv_confirm_number) {//确定手机号码和重新获取验证码
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            if (phoneCheckRequest == null) {
                phoneCheckRequest = new ValuationVerifyPhone(this);
            }
            phoneCheckRequest.getReq().setMobileNo(phone);

            phoneCheckRequest.setListener(new ValuationVerifyPhone.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    // Code 0 means an SMS code was sent. It shows the code row, makes the confirm
                    // button INVISIBLE (it keeps its space in the layout), starts a 60-second
                    // countdown and keeps the flow id for verification.
                    if (res.getCode() == 0) {
                        nurseIsExist = res.getObj().getIsExist();
                        ToastUtil2.showToast("验证成功，请注意查收短信验证码");
                        verifyLayout.setVisibility(View.VISIBLE);
                        verifyView.setVisibility(View.VISIBLE);
                        confirmPhoneButton.setVisibility(View.INVISIBLE);
                        startCodeTimer(60);
                        flowId = res.getObj().getFlowId();
                    } else if (res.getCode() == -2) {
                        nurseIsExist = res.getObj().getIsExist();
                        ToastUtil2.showToast(res.getMsg());
                        nameLayout.setVisibility(View.VISIBLE);
                        nameView.setVisibility(View.VISIBLE);
                        idLayout.setVisibility(View.VISIBLE);
                        idView.setVisibility(View.VISIBLE);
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
            dialogShow();
            phoneCheckRequest.doRequest();

        } else if (view.getId() == R.id.tv_confirm_id) {//确认姓名和id
            // Requires phone, name and ID together, unlike the code watcher, which asks for name
            // and ID only in the isExist "0" case.
            phone = phoneInput.getText().toString().trim();
            name = nameInput.getText().toString().trim();
            idNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(idNumber)) {
                ToastUtil2.showToast("请填写身份证号码");
                return;
            }
            if (identityRequest == null) {
                identityRequest = new ValuationVerifyThreeElement(this);
            }
            ValuationVarifyThreeReq req = identityRequest.getReq();
            req.setIdNo(idNumber);
            req.setMobileNo(phone);
            req.setName(name);
            identityRequest.setListener(new ValuationVerifyThreeElement.ResultListener() {
                @Override
                public void onError(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }

                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    // Success here replaces flowId with the one from this response; the code
                    // watcher sends whichever value was stored last.
                    if (res.getCode() == 0) {
                        ToastUtil2.showToast("验证成功，请注意查收短信验证码");
                        flowId = res.getObj().getFlowId();
                        verifyLayout.setVisibility(View.VISIBLE);
                        confirmPhoneButton.setVisibility(View.INVISIBLE);
                        startCodeTimer(60);
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }

                }
            });
            dialogShow();
            identityRequest.doRequest();
        } else if (view.getId() == R.id.rv_nurse_save) {//护士保存
            // Nurse save sends the order id, the PDF id and both seal strings. On code 0 it shows
            // nothing and stays on the screen; only an error code or failure gives feedback.
            if (nurseSubmitRequest == null) {
                nurseSubmitRequest = new ValuationPersonWithOrganizeRequest(VarifyIdentityActivity.this);
            }
            ValuationSubmitReq req = nurseSubmitRequest.getRequest();
            req.setOrderDetailId(orderDetailId);//订单编号
            req.setSignPdfId(signPdfId);//签名编号
            // personSeal and organizeSeal are null until SignNameActivity posts back a PicInfo.
            // Like rv_bottom, this branch checks both for null before reading them.
            if (organizeSeal == null) {
                ToastUtil2.showToast("请护士签名");
                return;
            }
            if (personSeal == null) {
                ToastUtil2.showToast("请用户签名");
                return;
            }
            // The bitmaps are converted only after both null checks above, so getBitmap is never
            // reached on a missing seal.
            req.setPersonSealData(CommonUtil.bitmapToString(personSeal.getBitmap()));//人图片
            req.setOrganizeSealData(CommonUtil.bitmapToString(organizeSeal.getBitmap()));//护士事务所印章
            Log.e("req ", req.toString());
            nurseSubmitRequest.setListener(new ValuationPersonWithOrganizeRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    if (res.getCode() != 0) {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }
            });
            dialogShow();
            nurseSubmitRequest.doRequest();
        } else if (view.getId() == R.id.tv_nurse) {//护士签名
            // Opens SignNameActivity with "1", the same value as the index that onBack stores into
            // organizeSeal.
            String[] args = {"1"};
            ActivityNavigator.startActivity(SignNameActivity.class, args);
        } else if (view.getId() == R.id.tv_confirm_phone_user || view.getId() == R.id.tv_confirm_number_user) {//确定手机号码和重新获取验证码
            userPhone = userPhoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(userPhone) || userPhone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            if (userPhoneCheckRequest == null) {
                userPhoneCheckRequest = new ValuationVerifyPhone(VarifyIdentityActivity.this);
            }
            userPhoneCheckRequest.getReq().setMobileNo(userPhone);

            userPhoneCheckRequest.setListener(new ValuationVerifyPhone.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    if (res.getCode() == 0) {
                        userIsExist = res.getObj().getIsExist();
                        ToastUtil2.showToast("验证成功，请注意查收短信验证码");
                        userVerifyLayout.setVisibility(View.VISIBLE);
                        userVerifyView.setVisibility(View.VISIBLE);
                        userConfirmPhoneButton.setVisibility(View.INVISIBLE);
                        startUserCodeTimer(60);
                        userFlowId = res.getObj().getFlowId();
                    } else if (res.getCode() == -2) {
                        userIsExist = res.getObj().getIsExist();
                        userNameLayout.setVisibility(View.VISIBLE);
                        userNameView.setVisibility(View.VISIBLE);
                        userIdLayout.setVisibility(View.VISIBLE);
                        userIdView.setVisibility(View.VISIBLE);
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
            dialogShow();
            userPhoneCheckRequest.doRequest();

        } else if (view.getId() == R.id.tv_confirm_id_user) {//确认姓名和id
            // User-side three-element check. Success stores userFlowId and starts the user
            // countdown.
            userPhone = userPhoneInput.getText().toString().trim();
            userName = userNameInput.getText().toString().trim();
            userIdNumber = userIdNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(userPhone) || userPhone.length() < 11) {
                ToastUtil2.showToast("请填写手机号码");
                return;
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtil2.showToast("请填写姓名");
                return;
            }
            if (TextUtils.isEmpty(userIdNumber)) {
                ToastUtil2.showToast("请填写身份证号码");
                return;
            }
            if (userIdentityRequest == null) {
                userIdentityRequest = new ValuationVerifyThreeElement(VarifyIdentityActivity.this);
            }
            ValuationVarifyThreeReq req = userIdentityRequest.getReq();
            req.setIdNo(userIdNumber);
            req.setMobileNo(userPhone);
            req.setName(userName);
            userIdentityRequest.setListener(new ValuationVerifyThreeElement.ResultListener() {
                @Override
                public void onError(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }

                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    if (res.getCode() == 0) {
                        ToastUtil2.showToast("验证成功，请注意查收短信验证码");
                        userFlowId = res.getObj().getFlowId();
                        userVerifyLayout.setVisibility(View.VISIBLE);
                        userConfirmPhoneButton.setVisibility(View.INVISIBLE);
                        startUserCodeTimer(60);
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }

                }
            });
            dialogShow();
            userIdentityRequest.doRequest();
        } else if (view.getId() == R.id.rv_user_save) {//用户保存
            // User save requires and sends only personSeal; no organize seal is set on this
            // request.
            if (userSubmitRequest == null) {
                userSubmitRequest = new ValuationPersonWithOrganizeRequest(VarifyIdentityActivity.this);
            }
            ValuationSubmitReq req = userSubmitRequest.getRequest();
            req.setOrderDetailId(orderDetailId);//订单编号
            req.setSignPdfId(signPdfId);//签名编号
            if (personSeal == null) {
                ToastUtil2.showToast("请用户签名");
                return;
            }
            req.setPersonSealData(CommonUtil.bitmapToString(personSeal.getBitmap()));//人图片
            userSubmitRequest.setListener(new ValuationPersonWithOrganizeRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    if (res.getCode() != 0) {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }
            });
            dialogShow();
            userSubmitRequest.doRequest();
        } else if (view.getId() == R.id.tv_nurse_user) {//用户签名
            // Opens SignNameActivity with "2", the same value as the index that onBack stores into
            // personSeal.
            String[] args = {"2"};
            ActivityNavigator.startActivity(SignNameActivity.class, args);
        } else if (view.getId() == R.id.rv_bottom) {//提交并签字
            if (organizeSeal == null) {
                ToastUtil2.showToast("请护士签名");
                return;
            }
            if (personSeal == null) {
                ToastUtil2.showToast("请用户签名");
                return;
            }
            if (nurseSubmitRequest == null) {
                nurseSubmitRequest = new ValuationPersonWithOrganizeRequest(VarifyIdentityActivity.this);
            }
            ValuationSubmitReq req = nurseSubmitRequest.getRequest();
            req.setOrderDetailId(orderDetailId);//订单编号
            req.setSignPdfId(signPdfId);//签名编号
            req.setPersonSealData(CommonUtil.bitmapToString(personSeal.getBitmap()));//人图片
            req.setOrganizeSealData(CommonUtil.bitmapToString(organizeSeal.getBitmap()));//护士事务所印章
            Log.e("req ", req.toString());
            nurseSubmitRequest.setListener(new ValuationPersonWithOrganizeRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) result;
                    // On code 0 it posts AccountRefreshEvent for other EventBus subscribers, shows
                    // the server message and closes the screen. Other codes leave the screen open.
                    if (res.getCode() == 0) {
                        EventBus.getDefault().post(new AccountRefreshEvent());
                        ToastUtil2.showToast(res.getMsg());
                        finish();
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }
                }

                @Override
                public void onFailure(String error) {
                    dialogDismiss();
                    ToastUtil2.showToast(error);
                }
            });
            dialogShow();
            nurseSubmitRequest.doRequest();
        } else {
            super.onClick(view);
        }
    }

    /**
     * User-side counterparts of flowId and the nurse input snapshots, filled by the user phone,
     * name and ID handlers and read by the user code watcher.
     */
    private String userFlowId, userPhone, userName, userIdNumber;

    //开始倒计时
    public void startCodeTimer(final int timeSeconds) {
        // Counts down timeSeconds at one-second ticks. For 60 the timer runs 60000 ms, and the
        // label shows roughly "00分59秒" down toward "00分00秒".
        countDownTimer = new CountDownTimer(timeSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Blocks resend clicks while the countdown runs. onFinish makes the button
                // clickable again and restores the "获取验证码" label.
                getCodeButton.setClickable(false);
                getCodeButton.setText(formatMillis(millisUntilFinished));

            }

            @Override
            public void onFinish() {
                getCodeButton.setClickable(true);
                getCodeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    public void startUserCodeTimer(final int timeSeconds) {
        // Same as startCodeTimer but drives userGetCodeButton. It writes the same countDownTimer
        // field, so starting it replaces the reference to the nurse timer.
        countDownTimer = new CountDownTimer(timeSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                userGetCodeButton.setClickable(false);
                userGetCodeButton.setText(formatMillis(millisUntilFinished));

            }

            @Override
            public void onFinish() {
                userGetCodeButton.setClickable(true);
                userGetCodeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /*字符串格式化 时间格式转换*/
    public static String formatMillis(long time) {
        // Formats remaining milliseconds as minutes and seconds. For example, 45000 gives "00分45秒"
        // and 61000 gives "01分01秒". Only the mm field is shown, so 3600000 wraps to "00分00秒".
        SimpleDateFormat format = new SimpleDateFormat("mm分ss秒");
        // Formatting in UTC makes an epoch offset read as a plain duration. In a zone whose offset
        // is not a whole number of hours, the minutes field would be shifted.
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        return format.format(time);
    }

    /**
     * Receives signature images on the main thread, so it can update the ImageViews directly. A
     * later event with the same index replaces the earlier image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PicInfo info) {
        int type = info.getIndex();
        // Index 1 fills the nurse seal and image, index 2 fills the user seal and image, and any
        // other index is ignored.
        if (type == 1) {
            organizeSeal = info;
            nurseSignView.setImageBitmap(info.getBitmap());
        } else if (type == 2) {
            personSeal = info;
            userSignImage.setImageBitmap(info.getBitmap());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to balance the register call in onCreate, so no PicInfo events reach this
        // instance after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
