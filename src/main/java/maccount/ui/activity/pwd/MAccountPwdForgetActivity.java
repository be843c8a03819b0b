/*
 * Lets the user enter a phone number and a verification code, checks both locally, and asks the
 * code view to verify the code. Only a successful verification moves on to the reset screen. The
 * "arg0" extra picks the bar title and where the phone is prefilled from. CodeRequestListener
 * carries both directions of the code view's work: requesting a code for the typed phone, and
 * reporting the verification result. The fields phone and code carry the values from the "next"
 * tap into that verification callback.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity.TextWatcherAdapter;
import com.library.baseui.util.check.CheckUtil;
import com.library.baseui.view.text.CountDownTextView;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.down.VerificationCodeView;

public class MAccountPwdForgetActivity extends BaseActivity {

    private EditText phoneEdit, codeEdit;

    private LinearLayout phoneNewLayout;
    private VerificationCodeView codeView;

    private TextView nextButton;

    /**
     * Holds the "arg0" extra. It picks the title and prefill here, is forwarded to the reset
     * screen as its own "arg0", and decides back navigation.
     */
    private String fromType;
    /**
     * Kept as fields because onCodeVerified forwards the values captured at the last "next" tap,
     * not the current text.
     */
    String phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd);
        setBarColor();
        setBarBack();
        phoneNewLayout = findViewById(R.id.phone_new_ll);
        phoneEdit = findViewById(R.id.phone_new_et);
        codeEdit = findViewById(R.id.phone_code_et);
        codeView = findViewById(R.id.code_vc);
        nextButton = findViewById(R.id.phone_next_tv);
        nextButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcherAdapter());
        codeEdit.addTextChangedListener(new TextWatcherAdapter());
        codeView.setTextColors(new int[]{0xff1a9b89, 0xff939699});
        codeView.setTextSize(15);
        codeView.refresh();
        codeView.setOnRequestCode(new CodeRequestListener());
        // Only "1" to "4" are handled below. Any other value, including a missing extra, leaves
        // the title unset and the phone field empty.
        fromType = getStringExtra("arg0");
        // Types "1" and "4" prefill from the stored login phone; "2" and "3" read from
        // application.getUserDoc(), so those two need a logged-in user or getDocPhone fails on null.
        if ("1".equals(fromType)) {
            setBarTvText(1, "忘记密码");
            phoneEdit.setText(AppConfig.getString(AppConfig.KEY_PHONE));
        }
        if ("4".equals(fromType)) {
            setBarTvText(1, "修改密码");
            phoneEdit.setText(AppConfig.getString(AppConfig.KEY_PHONE));
        }
        if ("2".equals(fromType)) {
            setBarTvText(1, "修改密码");
            Doc doc = application.getUserDoc();
            phoneEdit.setText(doc.getDocPhone());
        }
        if ("3".equals(fromType)) {
            setBarTvText(1, "忘记密码");
            Doc doc = application.getUserDoc();
            phoneEdit.setText(doc.getDocPhone());
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.phone_next_tv) {
            // These assign the fields, not locals, so onCodeVerified later forwards exactly what
            // was typed at this tap.
            phone = phoneEdit.getText().toString();
            code = codeEdit.getText().toString();
            // The phone is checked first, so a bad phone with an empty code shows only the phone
            // message.
            if (!CheckUtil.isPhone(phone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil2.showToast("请输入验证码");
                return;
            }
            dialogShow();
            // The progress dialog stays up until onCodeVerified dismisses it, whatever the result.
            codeView.sendCode(code);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // These locals shadow the phone and code fields, so typing after a tap does not change
        // what gets forwarded.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // The selected state only marks the button as ready. onClick repeats the same checks,
        // because a tap can still arrive while it is unselected.
        if (!CheckUtil.isPhone(phone) || TextUtils.isEmpty(code)) {
            nextButton.setSelected(false);
        } else {
            nextButton.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so for type "4" the login screen opens as this one
        // closes.
        if ("4".equals(fromType)) {
            ActivityNavigator.startActivity(MAccountLoginActivity.class);
        }
    }


    class CodeRequestListener implements CountDownTextView.OnRequestCodeListener {

        @Override
        public void onRequestCode(CountDownTextView view) {
            // Reads the live field rather than the phone field, because a code can be requested
            // before "next" has ever been tapped.
            String phone = phoneEdit.getText().toString();
            if (!CheckUtil.isPhone(phone)) {
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }
            codeView.sendCodeOfType(phone, 1);
        }

        @Override
        public void onCodeVerified(boolean verified, Object result) {
            dialogDismiss();
            if (!verified) {
                return;
            }
            String cid = codeView.getCodeCid();
            // The extras land in the reset screen as arg0 = fromType, arg1 = code, arg2 = cid and
            // arg3 = phone, which is the order it reads them back in.
            ActivityNavigator.startActivity(MAccountPwdForgetRestActivity.class,
                    new String[]{fromType, code, cid, phone});
            // Finishing means that pressing back from the reset screen does not return to this
            // one.
            finish();
        }

        @Override
        public void onRequestState(int code) {

        }
    }
}
