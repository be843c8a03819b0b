/*
 * Second step of rebinding. It takes the captcha verified on the previous screen, checks the new
 * number and its code, and submits a binding request that carries both the earlier code and the
 * new one. OnBack chains the replies: one result stores the phone and starts a user-info request,
 * and that request's reply updates the cached user and phone before opening the success screen.
 * The progress dialog shown on submit stays up through both requests and is dismissed on the final
 * reply or on any other result.
 */
package maccount.ui.activity.phone;

import android.text.TextUtils;
import android.view.View;

import com.library.baseui.util.check.CheckUtil;
import com.library.baseui.view.text.CountDownTextView;

import maccount.R;
import maccount.net.account.PhoneBindingRequest;
import maccount.net.account.ResetFinishRequest;
import maccount.net.res.user.UserInfo;
import maccount.ui.activity.account.MAccountOperationSuccessActivity;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.user.Doc;

public class MAccountPhoneBindingNewActivity extends MABasePhoneBindingActivity {

    private CaptchaVo captchaVo;
    private PhoneBindingRequest bindRequest;
    private ResetFinishRequest userInfoRequest;

    @Override
    protected void initData() {

        // Holds the cid and value of the code already verified for the old number; both are read
        // again on submit.
        captchaVo= (CaptchaVo) getObjectExtra("bean");

        hideOldPhoneLayout();
        nextButton.setText("确定");

        bindRequest=new PhoneBindingRequest(this);
        userInfoRequest =new ResetFinishRequest(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Checks run phone first, then code, so only the first problem is toasted and no request
        // is sent.
        if(v.getId()==R.id.phone_next_tv){
            String newPhone=newPhoneEdit.getText().toString();
            String newCode=codeEdit.getText().toString();
            if(!CheckUtil.isPhone(newPhone)){
                ToastUtil2.showToast("请输入正确的手机号码");
                return;
            }

            if(TextUtils.isEmpty(newCode)){
                ToastUtil2.showToast("请输入验证码");
                return;
            }

            String codeCid=codeView.getCodeCid();
            if(bindRequest==null){
                bindRequest=new PhoneBindingRequest(this);
            }

            // Pairs the old step's cid and code with the cid the code view holds for the new
            // number and the code just typed.
            bindRequest.setBindInfo(captchaVo.cid,captchaVo.value,codeCid,newCode,newPhone);

            bindRequest.doRequest(newPhone);

            dialogShow();

        }
    }

    @Override
    public void OnBack(int what, Object result, String error, String tag) {

        switch (what){
            // Reply to the user-info request: refreshes the stored user and saves the number as it
            // reads in the input at this moment.
            case 10203:
                UserInfo info= (UserInfo) result;
                Doc doc= info.doc;
                info.setDocPrivate();
                application.setUser(doc);
                //更新手机号
                String newPhone=newPhoneEdit.getText().toString();
                AppConfig.put(AppConfig.KEY_PHONE,newPhone);
                dialogDismiss();
                ActivityNavigator.startActivity(MAccountOperationSuccessActivity.class,new String[]{"reset_psw"});
                finish();
                break;
            // The dialog is not dismissed here because the user-info request started below is
            // still pending.
            case 30101:
                //保存手机号
                AppConfig.put(AppConfig.KEY_PHONE,tag);
                userInfoRequest.doRequest();
                break;
            default:
                dialogDismiss();
                break;
        }

        // An empty tag is passed up instead of the phone received.
        super.OnBack(what, result, error, "");
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before,
                                 int count) {

        String newPhone=newPhoneEdit.getText().toString();
        String newCode=codeEdit.getText().toString();

        // Enables the button under the same two conditions onClick checks: a number that passes
        // the phone check and a non-empty code.
        if(CheckUtil.isPhone(newPhone)&&!TextUtils.isEmpty(newCode)){
            nextButton.setSelected(true);
        }else {
            nextButton.setSelected(false);
        }

    }

    @Override
    protected void onCaptchaRequest(CountDownTextView view) {
        String newPhone=newPhoneEdit.getText().toString();
        // A code is sent only after the number is valid, so an invalid number never starts a code
        // request.
        if(!CheckUtil.isPhone(newPhone)){
            ToastUtil2.showToast("请输入正确的手机号码");
            return;
        }

        codeView.sendCodeOfType(newPhone,3);
    }
}
