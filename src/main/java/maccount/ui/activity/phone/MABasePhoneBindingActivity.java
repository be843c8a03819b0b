/*
 * Provides the shared screen for changing the bound phone number. It inflates the layout, wires
 * the new-phone and code inputs, styles the verification-code view and routes that view's
 * callbacks to overridable hooks. onCreate calls initData last, so subclass setup can rely on
 * every view field already being found. The old-number step uses showOldPhone and the new-number
 * step uses hideOldPhoneLayout. Each step overrides onTextChanged and onCaptchaRequest; the
 * old-number step also overrides onVerifyResult.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.view.text.CountDownTextView;

import maccount.R;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.down.VerificationCodeView;

public class MABasePhoneBindingActivity extends BaseActivity {

    /**
     * Protected so subclasses can read the inputs and drive the code view; the private fields
     * below are only reached through showOldPhone and hideOldPhoneLayout.
     */
    protected EditText newPhoneEdit,codeEdit;

    protected TextView nextButton;

    protected VerificationCodeView codeView;

    private TextView oldPhoneText;

    private LinearLayout newPhoneLayout,oldPhoneLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_binding);

        setBarColor();
        setBarBack();
        setBarTvText(1,0xff333333,"修改绑定手机号");

        oldPhoneLayout=findViewById(R.id.phone_old_ll);
        oldPhoneText=findViewById(R.id.phone_old_tv);

        newPhoneLayout=findViewById(R.id.phone_new_ll);
        newPhoneEdit=findViewById(R.id.phone_new_et);
        codeEdit=findViewById(R.id.phone_code_et);
        codeView=findViewById(R.id.code_vc);
        nextButton=findViewById(R.id.phone_next_tv);
        // The activity itself receives the tap, and subclasses handle it in their onClick
        // override.
        nextButton.setOnClickListener(this);

        //输入监听
        newPhoneEdit.addTextChangedListener(new BaseCompatActivity.TextWatcherAdapter());
        codeEdit.addTextChangedListener(new BaseCompatActivity.TextWatcherAdapter());
        int []colors={0xff1a9b89, 0xff939699};
        codeView.setTextColors(colors);
        codeView.setTextSize(15f);
        codeView.refresh();

        //获取验证码点击
        codeView.setOnRequestCode(new CaptchaCallback());

        // Must stay last, because subclass initData touches nextButton and the layouts, which are
        // only assigned above.
        initData();
    }

    /**
     * Shows the current number and hides the new-number row, so this screen only asks for a code
     * sent to the old phone.
     */
    protected void showOldPhone(String phone){
        oldPhoneText.setText(phone);
        newPhoneLayout.setVisibility(View.GONE);
    }

    protected void hideOldPhoneLayout(){
        oldPhoneLayout.setVisibility(View.GONE);
    }

    protected void initData(){}

    @Override
    protected void onTextChanged(CharSequence s, int start, int before,
                                 int count) {

    }

    protected void onCaptchaRequest(CountDownTextView view){

    }

    protected void onVerifyResult(boolean verified,Object result){

    }

    /**
     * Maps code view events onto the hooks: a code request goes to onCaptchaRequest, a
     * request-state report only dismisses the progress dialog, and a verification outcome goes to
     * onVerifyResult.
     */
    class CaptchaCallback implements CountDownTextView.OnRequestCodeListener {

        @Override
        public void onRequestCode(CountDownTextView captchaView) {
            onCaptchaRequest(captchaView);
        }

        @Override
        public void onRequestState(int code) {
            dialogDismiss();
        }

        @Override
        public void onCodeVerified(boolean verified, Object result) {
            onVerifyResult(verified,result);
        }
    }
}
