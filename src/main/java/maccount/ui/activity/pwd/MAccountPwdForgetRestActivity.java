/*
 * Second step of the password reset: the user types the new password twice, and ResetPwdRequest is
 * sent with it plus the code and cid from the first step. Both requests report back through
 * OnBack. Result code 300 either starts ResetFinishRequest (type "1") or leaves the flow, and code
 * 10203 stores the returned user and phone. While the user types, submitButton's selected state
 * mirrors whether the two entries are valid.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity.TextWatcherAdapter;

import maccount.R;
import maccount.net.account.ResetFinishRequest;
import maccount.net.account.ResetPwdRequest;
import maccount.net.res.user.UserInfo;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.errorlayout.AccountEditLayout;

public class MAccountPwdForgetRestActivity extends BaseActivity {

    AccountEditLayout newPwdLayout, confirmPwdLayout;
    TextView submitButton;
    private String fromType;
    /**
     * Taken from "arg3". It is used only when code 10203 saves it as the stored login phone.
     */
    public String phone;
    private ResetPwdRequest resetRequest;
    private ResetFinishRequest forgetRequest;
    /**
     * A single watcher is shared by both password layouts, so an edit in either one re-runs the
     * same readiness check.
     */
    private TextWatcherAdapter textWatcher = new TextWatcherAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd_update);
        setBarColor();
        setBarBack();

        fromType = getStringExtra("arg0");
        phone = getStringExtra("arg3");

        newPwdLayout = findViewById(R.id.phone_view);
        confirmPwdLayout = findViewById(R.id.pwd_view);
        submitButton = findViewById(R.id.next_tv);
        submitButton.setOnClickListener(this);

        newPwdLayout.setEditType(2, "请设置6-20位密码");
        newPwdLayout.setOnTextChangeListener(textWatcher);

        confirmPwdLayout.setEditType(2, "输入确认密码");
        confirmPwdLayout.setOnTextChangeListener(textWatcher);
        submitButton.setText("确定");

        // The titles follow the same type mapping as the first step, but no phone field is shown
        // here.
        if ("1".equals(fromType)) {
            setBarTvText(1, "忘记密码");
        }
        if ("2".equals(fromType)) {
            setBarTvText(1, "修改密码");
        }
        if ("3".equals(fromType)) {
            setBarTvText(1, "忘记密码");
        }
        if ("4".equals(fromType)) {
            setBarTvText(1, "修改密码");
        }
        // Both requests are built once here. onClick still rebuilds resetRequest if it is null.
        resetRequest = new ResetPwdRequest(this);
        forgetRequest = new ResetFinishRequest(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.next_tv) {
            String newPsw = newPwdLayout.getEditText(), confirmPsw = confirmPwdLayout.getEditText();
            boolean isUpdate = true;
            // Only a minimum length is tested. For example, "12345" (5 characters) is flagged,
            // while "123456" passes.
            if (TextUtils.isEmpty(newPsw) || newPsw.length() < 6) {
                newPwdLayout.setErrorMsg("请输入6-20位密码");
                isUpdate = false;
            }
            // Every check runs before returning, so both fields can show their errors at the same
            // time.
            if (TextUtils.isEmpty(confirmPsw)) {
                confirmPwdLayout.setErrorMsg("请输入确认密码");
                isUpdate = false;
            }
            // The mismatch check only runs when the earlier checks passed, so it never overwrites
            // an "empty" message already set on the confirm field.
            if (isUpdate && !newPsw.equals(confirmPsw)) {
                confirmPwdLayout.setErrorMsg("2次密码输入不一致");
                isUpdate = false;
            }

            if (!isUpdate) {
                return;
            }
            if (resetRequest == null) {
                resetRequest = new ResetPwdRequest(this);
            }
            // arg1 and arg2 are the code and cid forwarded by MAccountPwdForgetActivity.
            resetRequest.setResetInfo(newPsw, getStringExtra("arg1"), getStringExtra("arg2"));
            resetRequest.doRequest();
            dialogShow();
        }
    }

    @Override
    public void OnBack(int what, Object result, String hint, String msg) {
        // The dialog is dismissed for every result, so the ResetFinishRequest started for type "1"
        // runs without it.
        dialogDismiss();
        switch (what) {
            case 300:
                //修改成功后重置密码
                AppConfig.put(AppConfig.KEY_PWD, "");
                // Type "1" stays on this screen and chains a second request. Types "2" and "4"
                // open the success screen with different tags, and "3" just finishes.
                if ("1".equals(fromType)) {
                    forgetRequest.doRequest();
                } else {
                    if ("2".equals(fromType)) {
                        ActivityNavigator.startActivity(MAccountOperationSuccessActivity.class,
                                new String[]{"reset_psw"});
                    }
                    if ("4".equals(fromType)) {
                        ActivityNavigator.startActivity(MAccountOperationSuccessActivity.class,
                                new String[]{"out_reset_psw"});
                    }
                    this.finish();
                    // Replacing hint means that super.OnBack receives this text rather than the
                    // one passed in.
                    hint = "密码修改成功";
                }
                break;
            case 10203:
                //修改成功跳转操作页面
                UserInfo account = (UserInfo) result;
                Doc doc = account.doc;
                account.setDocPrivate();
                application.setUser(doc);
                AppConfig.put(AppConfig.KEY_PHONE, phone);
                ActivityNavigator.startActivity(MAccountOperationSuccessActivity.class,
                        new String[]{"reset_psw"});
                finish();
                break;
        }
        // Every code, including those not handled above, is still passed on to the base class.
        super.OnBack(what, result, hint, msg);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty confirm field needs no check of its own here: a valid new password cannot equal
        // "", so the button stays unselected.
        String newPsw = newPwdLayout.getEditText(), confirmPsw = confirmPwdLayout.getEditText();
        boolean isUpdate = true;
        if (TextUtils.isEmpty(newPsw) || newPsw.length() < 6) {
            isUpdate = false;
        }

        if (isUpdate && !newPsw.equals(confirmPsw)) {
            isUpdate = false;
        }
        submitButton.setSelected(isUpdate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the first step: after back, type "4" opens the login screen.
        if ("4".equals(fromType)) {
            ActivityNavigator.startActivity(MAccountLoginActivity.class);
        }
    }
}
