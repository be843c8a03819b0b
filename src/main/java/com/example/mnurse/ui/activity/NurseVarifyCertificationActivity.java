/*
 * Walks a nurse, or a doctor when the "arg0" extra is "2", through real-name verification in up to
 * three network steps. Tapping the confirm-phone button or the get-code text sends a phone check.
 * Its answer sets isExist and flowId, then either opens the SMS code row with a 60-second
 * countdown or reveals the name and ID rows. The ID confirm button then sends phone, name and ID
 * number, and on success opens the code row the same way. Typing the sixth code character fires
 * the final check with the stored isExist and flowId; on success it posts RealNameEvent and
 * closes.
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
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.ValuationAuthCodeVerifyRequest;
import com.example.mnurse.net.api.ValuationVerifyPhone;
import com.example.mnurse.net.api.ValuationVerifyThreeElement;
import com.example.mnurse.net.req.nurse.ValuationVarifyThreeReq;
import com.example.mnurse.net.res.nurse.ValuationVarifyMsgRes;
import com.example.mnurse.net.res.nurse.ValuationVarifyThreeRes;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.RealNameEvent;
import modulebase.utils.common.ToastUtil2;

/** 护士身份认证类 */
public class NurseVarifyCertificationActivity extends BaseActivity {
	private ValuationVerifyPhone phoneRequest;// 手机号验证
	private ValuationVerifyThreeElement idRequest;// 身份证号码验证
	private ValuationAuthCodeVerifyRequest smsRequest;// 短信验证码验证
	private View verifyLayout, idLayout;// 验证码布局
	private View verifyView, idView, nurseSignLayout;// 验证码下滑线
	/**
	 * These fields are shared between the click callbacks and the code watcher. isExist and flowId
	 * come only from server answers, while phone, name and idNumber are read again from the inputs
	 * before each request.
	 */
	private String phone, idNumber, isExist, flowId,userType,name;
	private TextView confirmNumberText;// 获取验证码
	private EditText phoneEdit, idNumberEdit, confirmNumberEdit, nameEdit;// 手机号码，验证码,身份证号
	private View confirmIdView, confirmPhoneView;// 验证手机号码，身份证号码按钮
	private View nameLayout, nameView;// 姓名和身份证号码布局
	private CountDownTimer countDownTimer;// 获取验证码倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nurse_varify_certification);
		setBarColor();
		setBarBack();
		setBarTvText(1, "实名认证");
		// The value "2" selects the doctor path: the doctor's phone is prefilled and the final
		// check uses the doctor service name.
		userType=getStringExtra("arg0");
		initViews();
	}

	private void initViews(){
		idLayout = findViewById(R.id.rl_id);
		verifyLayout = findViewById(R.id.rl_varify);
		nurseSignLayout = findViewById(R.id.rl_nurse_sign);
		nameLayout = findViewById(R.id.rl_name);
		nameView = findViewById(R.id.view_name);
		idView = findViewById(R.id.view_id);
		verifyView = findViewById(R.id.view_varify);
		phoneEdit = findViewById(R.id.et_phone);
		idNumberEdit = findViewById(R.id.et_id_number);
		nameEdit = findViewById(R.id.et_name);
		confirmNumberEdit = findViewById(R.id.et_confirm_number);
		confirmNumberText = findViewById(R.id.tv_confirm_number);
		confirmNumberText.setOnClickListener(this);

		confirmIdView = findViewById(R.id.tv_confirm_id);
		confirmIdView.setOnClickListener(this);
		confirmPhoneView = findViewById(R.id.tv_confirm_phone);
		confirmPhoneView.setOnClickListener(this);

		// Prefills the phone from the logged-in record that matches the user type; a null record
		// leaves the field empty.
		if(TextUtils.equals("2",userType)){
			Doc doc=application.getDoc();
			if(doc!=null){
				phoneEdit.setText(doc.getDocPhone());
			}
		}else {
			NurseLoginRes.LoginUserInfo loginUserInfo = application.getLoginUserInfo();
			if(loginUserInfo != null){
				phoneEdit.setText(loginUserInfo.getPhone());
			}
		}

		// Completing the code is the submit action, because there is no separate button for the
		// final check.
		confirmNumberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				phone = phoneEdit.getText().toString().trim();
				name = nameEdit.getText().toString().trim();
				idNumber = idNumberEdit.getText().toString().trim();
				String smscode = confirmNumberEdit.getText().toString().trim();
				// Nothing is sent until the code is exactly 6 characters. For example, typing
				// "12345" returns silently and the sixth digit sends the request; a 7-character
				// paste also returns.
				if (TextUtils.isEmpty(smscode) || smscode.length() != 6) {
					return;
				}
				if (TextUtils.isEmpty(phone) || phone.length() < 11) {
					ToastUtil2.showToast("请填写手机号码");
					return;
				}

				// Name and ID are required only when the phone check answered "0". If isExist is
				// "1", or still null because no phone check has answered, both may go out empty.
				if (TextUtils.equals("0", isExist)) {//isExist 1 为已认证用户  0 非认证用户

					if(TextUtils.isEmpty(name)){
						ToastUtil2.showToast("请填写姓名");
						return;
					}

					if(TextUtils.isEmpty(idNumber)){
						ToastUtil2.showToast("请填写身份证号码");
						return;
					}
				}

				if (TextUtils.isEmpty(smscode)) {
					ToastUtil2.showToast("验证码");
					return;
				}
				// One request object is reused for every attempt, and its listener is set again
				// before each doRequest.
				if (smsRequest == null) {
					smsRequest = new ValuationAuthCodeVerifyRequest(NurseVarifyCertificationActivity.this);
				}
				ValuationVarifyThreeReq req = smsRequest.getRequest();
				req.setMobileNo(phone);
				req.setAuthcode(smscode);
				req.setIdNo(idNumber);
				req.setName(name);
				req.setOrderDetailId("");
				req.setType("1");
				req.setFlowId(flowId);
				req.setIsExist(isExist);
				// Only the doctor path overrides the service; otherwise the request keeps the
				// service its class sets.
				if(TextUtils.equals("2",userType)) {
					req.service = "smarthos.sign.user.auth.code.verification.doc";
				}
				Log.e("service ",req.service);
				smsRequest.setListener(new ValuationAuthCodeVerifyRequest.ResultListener() {

					@Override
					public void onSuccess(Object t) {
						dialogDismiss();
						ValuationVarifyMsgRes res = (ValuationVarifyMsgRes) t;
						// Code 0 ends the flow: RealNameEvent is posted on the default EventBus
						// for any subscribers before this screen closes.
						if (res.getCode() == 0) {
							ToastUtil2.showToast("验证完成");
							EventBus.getDefault().post(new RealNameEvent());
							finish();
						}else {
							ToastUtil2.showToast(res.getMsg());
						}
					}

					@Override
					public void onFailure(String paramString) {
						dialogDismiss();
						ToastUtil2.showToast(paramString);
					}
				});
				dialogShow();
				smsRequest.doRequest();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both views run the same phone check. Once the countdown makes the get-code text
		// clickable again, tapping it asks for a fresh code through this path.
		if (v.getId() == R.id.tv_confirm_phone||v.getId() == R.id.tv_confirm_number) {
			phone=phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				ToastUtil2.showToast("请填写手机号码");
				return;
			}
			if (phoneRequest == null) {
				phoneRequest = new ValuationVerifyPhone(NurseVarifyCertificationActivity.this);
			}
			phoneRequest.getReq().setMobileNo(phone);
			phoneRequest.setListener(new ValuationVerifyPhone.ResultListener() {
				@Override
				public void onError(String exception) {
					dialogDismiss();
					ToastUtil2.showToast(exception);
				}

				@Override
				public void onSuccess(Object t) {
					dialogDismiss();
					ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) t;
					if (res.getCode() == 0) {
						isExist=res.getObj().getIsExist();
						// isExist "1" means the server is sending a code, so only the code row is
						// needed.
						if (TextUtils.equals("1", isExist)) {//已经认证
							ToastUtil2.showToast("验证成功，请注意查收短信验证码");
							verifyLayout.setVisibility(View.VISIBLE);
							verifyView.setVisibility(View.VISIBLE);
							// INVISIBLE rather than GONE keeps the button's space, so the row does
							// not shift.
							confirmPhoneView.setVisibility(View.INVISIBLE);
							startCountDown(60);
						}else {//未认证
							ToastUtil2.showToast("请实名验证");
							nameLayout.setVisibility(View.VISIBLE);
							nameView.setVisibility(View.VISIBLE);
							idLayout.setVisibility(View.VISIBLE);
							idView.setVisibility(View.VISIBLE);
						}
						// flowId is kept for both outcomes of code 0 and travels with the final
						// SMS check.
						flowId = res.getObj().getFlowId();
					} else if(res.getCode()==-2) {
						isExist = res.getObj().getIsExist();
						ToastUtil2.showToast(res.getMsg());
						nameLayout.setVisibility(View.VISIBLE);
						nameView.setVisibility(View.VISIBLE);
						idLayout.setVisibility(View.VISIBLE);
						idView.setVisibility(View.VISIBLE);
					}else {
						ToastUtil2.showToast(res.getMsg());
					}
				}
			});
			dialogShow();
			phoneRequest.doRequest();
		} else if (v.getId() == R.id.tv_confirm_id) {
			phone=phoneEdit.getText().toString().trim();
			name=nameEdit.getText().toString().trim();
			idNumber=idNumberEdit.getText().toString().trim();

			if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				ToastUtil2.showToast("请填写手机号码");
				return;
			}

			if(TextUtils.isEmpty(name)){
				ToastUtil2.showToast("请填写姓名");
				return;
			}

			if(TextUtils.isEmpty(idNumber)){
				ToastUtil2.showToast("请填写身份证号码");
				return;
			}

			if (idRequest == null) {
				idRequest = new ValuationVerifyThreeElement(NurseVarifyCertificationActivity.this);
			}
			ValuationVarifyThreeReq req = idRequest.getReq();
			req.setIdNo(idNumber);
			req.setMobileNo(phone);
			req.setName(name);
			idRequest.setListener(new ValuationVerifyThreeElement.ResultListener() {
				@Override
				public void onError(String exception) {
					dialogDismiss();
					ToastUtil2.showToast(exception);
				}

				@Override
				public void onSuccess(Object t) {
					dialogDismiss();
					ValuationVarifyThreeRes res = (ValuationVarifyThreeRes) t;
					if (res.getCode() == 0) {
						ToastUtil2.showToast("验证成功，请注意查收短信验证码");
						// This flowId replaces any value from the phone check for the final
						// request.
						flowId = res.getObj().getFlowId();
						verifyLayout.setVisibility(View.VISIBLE);
						confirmPhoneView.setVisibility(View.INVISIBLE);
						startCountDown(60);
					} else {
						ToastUtil2.showToast(res.getMsg());
					}
				}
			});
			dialogShow();
			idRequest.doRequest();
		}else{
			super.onClick(v);
		}
	}

	/**
	 * time is in seconds: 60 gives a 60000 ms timer ticking every 1000 ms. The get-code text is
	 * made unclickable on each tick and clickable again in onFinish, and each call creates a new
	 * timer.
	 */
	public void startCountDown(int time) {
		countDownTimer = new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				confirmNumberText.setClickable(false);
				confirmNumberText.setText(formatCountDown(millisUntilFinished));
			}

			@Override
			public void onFinish() {
				confirmNumberText.setClickable(true);
				confirmNumberText.setText("获取验证码");
			}
		};
		countDownTimer.start();
	}

	/**
	 * Treats the remaining milliseconds as a time since the epoch. With the zone fixed at GMT+0,
	 * the minute and second fields equal the time left, so 59500 ms prints as "00分59秒".
	 */
	public static String formatCountDown(long millisUntilFinished) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(millisUntilFinished);
	}
	private String emptyText = "";

}
