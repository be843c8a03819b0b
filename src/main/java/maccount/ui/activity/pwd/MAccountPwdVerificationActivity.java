/*
 * Asks for the login password before letting the user into the income screen. The bar's second
 * text item acts as "next": option() checks the input, shows the dialog, and sends
 * PwdVerifyRequest. OnBack then either shows an error or opens the income screen. The "forgot"
 * link starts the reset flow as type "3", which reads the phone from the logged-in user.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;

import maccount.R;
import maccount.net.account.PwdVerifyRequest;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.errorlayout.AccountEditLayout;

/**
 * @desction:我的收入-->登录密码验证
 */
public class MAccountPwdVerificationActivity extends BaseActivity {
    AccountEditLayout pwdLayout;
    private PwdVerifyRequest verifyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_verification);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的收入");
        setBarTvText(2, "下一步");
        pwdLayout = findViewById(R.id.pwd_view);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);
        pwdLayout.setEditType(2, "请输入您的登录密码");
        verifyRequest = new PwdVerifyRequest(this);
    }

    @Override
    protected void option() {
        // Empty input is rejected first, then short input. For example, "abc" gets the 6-20
        // message.
        String pwd = pwdLayout.getEditText();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil2.showToast("请输入密码");
            return;
        }
        if (pwd.length() < 6) {
            ToastUtil2.showToast("请输入6-20位密码");
            return;
        }
        verifyRequest.setPassword(pwd);
        dialogShow();
        verifyRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object result, String hint, String msg) {
        dialogDismiss();
        // Any code other than 300 shows the hint and msg as a toast and keeps the screen open.
        if (what != 300) {
            showToast(hint, msg);
        } else {
            // On success this opens the income screen, looked up by name through the application.
            Class<?> activity = application.getActivity("DocIncomeActivity");
            ActivityNavigator.startActivity(activity);
            finish();
        }
        super.OnBack(what, result, hint, msg);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.login_forget_pwd_tv) {
            // Type "3" makes the first reset step prefill the phone from application.getUserDoc(),
            // and give the screen the "forgot password" title.
            ActivityNavigator.startActivity(MAccountPwdForgetActivity.class, new String[]{"3"});
        }
    }
}
