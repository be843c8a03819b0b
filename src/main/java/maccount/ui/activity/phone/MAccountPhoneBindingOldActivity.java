/*
 * First step of rebinding: shows the current number from the cached user, sends a code to it, and
 * on a tap asks the code view to verify what was typed. A positive result packs the code view's
 * cid and the typed code into a CaptchaVo and opens the new-number step with it, then closes this
 * screen. A negative result only dismisses the dialog.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;

import com.library.baseui.view.text.CountDownTextView;

import maccount.R;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.user.Doc;

/** 旧手机号码  */
public class MAccountPhoneBindingOldActivity extends MABasePhoneBindingActivity {

    private String oldPhone;
    /**
     * Kept from the tap so onVerifyResult forwards the same code that was just checked.
     */
    private String inputCode;
    @Override
    protected void initData() {

        Doc doc=application.getUserDoc();
        oldPhone=doc.docMobile;
        showOldPhone(oldPhone);
    }

    @Override
    protected void onClick(int id) {

        if(id==R.id.phone_next_tv){
            inputCode=codeEdit.getText().toString();
            if(TextUtils.isEmpty(inputCode)){
                ToastUtil2.showToast("请输入验证码");
                return;
            }

            dialogShow();
            codeView.sendCode(inputCode);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before,
                                 int count) {

        String code=codeEdit.getText().toString();
        if(!TextUtils.isEmpty(code)){
            nextButton.setSelected(true);
        }else {
            nextButton.setSelected(false);
        }

    }

    @Override
    protected void onCaptchaRequest(CountDownTextView view) {
        codeView.sendCodeOfType(oldPhone,2);
    }

    @Override
    protected void onVerifyResult(boolean verified, Object result) {
        dialogDismiss();
        if(!verified){
            return;
        }

        CaptchaVo captchaVo=new CaptchaVo();
        captchaVo.cid=codeView.getCodeCid();
        captchaVo.value=inputCode;
        ActivityNavigator.startActivity(MAccountPhoneBindingNewActivity.class,captchaVo);
        finish();
    }
}
