/*
 * Checks the nurse's withdrawal password before cash-out. option() reads the field, encrypts the
 * text with PasswordUtil and sends it with the logged-in nurse id. On code 0 it opens
 * NurseCashOutActivity with the argument "1" and closes this screen; any other answer shows the
 * server message.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseTransferAccountVerify;
import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.util.CommonUtil;
import modulebase.util.PasswordUtil;
import modulebase.utils.common.ToastUtil2;

public class NurseVarifyPasswordActivity extends BaseActivity {

	private EditText passwordEdit;
	private NurseTransferAccountVerify passwordRequest;//验证密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nurse_varify_password);
		setBarTvText(1, "我的提现");
		setBarTvText(2, "下一步");
		passwordEdit = findViewById(R.id.et_password);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the keyboard opens again whenever the user returns to this
		// screen.
		CommonUtil.showKeyboard(passwordEdit, this);
	}

	@Override
	protected void option() {
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtil2.showToast("请输入密码");
			return;
		}

		// The request object is created once and reused, and its listener is replaced on each
		// submit.
		if (passwordRequest == null) {
			passwordRequest = new NurseTransferAccountVerify(NurseVarifyPasswordActivity.this);
		}
		NurseWithdrawApplicationReq req = passwordRequest.getReq();
		// Assumes a logged-in nurse, because the getLoginUserInfo() result is dereferenced
		// directly.
		req.setNurseId(application.getLoginUserInfo().getId());
		// Surrounding spaces are trimmed before encryption, so " a1 " and "a1" submit the same
		// value.
		req.setNursePassword(PasswordUtil.encrypt(password));
		passwordRequest.setListener(new NurseTransferAccountVerify.ResultListener() {

			@Override
			public void onError(String exception) {
				dialogDismiss();
				ToastUtil2.showToast(exception);
			}

			@Override
			public void onSuccess(Object t) {
				dialogDismiss();
				NurseAccountListRes res = (NurseAccountListRes) t;
				if (res.getCode() == 0) {
					ActivityNavigator.startActivity(NurseCashOutActivity.class, new String[]{"1"});
					finish();
				}else {
					ToastUtil2.showToast(res.getMsg());
				}
			}
		});
		passwordRequest.doRequest();
		dialogShow();
	}
}
