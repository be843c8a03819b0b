/*
 * A view that sends SMS verification codes and checks an entered code through one CaptchaRequest,
 * with results handled by an inner callback. sendCodeOfType and sendCode both pass into
 * dispatchRequest, which tags send requests "1" and verification requests "2". The callback uses
 * that tag to choose its reaction. A successful send stores the returned CaptchaVo and persists
 * its cid, and getCodeCid falls back to that stored cid when verifying.
 */
package modulebase.ui.view.down;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.library.baseui.view.code.BaseCodeView;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.util.AppConfig;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.service.code.CaptchaRequest;

//带发送验证码的控件
public class VerificationCodeView   extends BaseCodeView {
    private CaptchaRequest captchaRequest;
    /**
     * Single callback instance shared by every request the lazily created CaptchaRequest issues.
     */
    private CaptchaCallback callback=new CaptchaCallback();
    /**
     * Null until a send succeeds or getCodeCid runs; holds the cid that verification sends with
     * the code.
     */
    private CaptchaVo captchaVo;

    public VerificationCodeView(Context context) {
        super(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //获取cid
    //返回能去到的cid 不能保证不为null
    public String getCodeCid() {
        // With no response yet, the cid persisted by an earlier successful send is loaded, so a
        // recreated view can still verify; it stays null if nothing was stored.
        if(captchaVo==null) {
            captchaVo=new CaptchaVo();
            String cid = AppConfig.getString(AppConfig.KEY_CODE_CID);
            captchaVo.cid = cid;
        }
        return captchaVo.cid;
    }

    public void sendCodeOfType(String user,int type) {
        dispatchRequest(user,"",type);
    }

    //校验验证码 验证码
    public void sendCode(String postcode) {
        dispatchRequest("",postcode,0);
    }

    class CaptchaCallback implements RetrofitConfig {
        @Override
        public void OnBack(int requestCode, Object backData, String message, String requestType) {
            String tip = requestType;
            // 600 means success; the tag set in dispatchRequest tells a send ("1") from a
            // verification ("2").
            if (requestCode == 600) {
                if("1".equals(requestType)) {
                    tip = "验证码已发送";
                    // The response replaces captchaVo, and its cid is persisted so later
                    // getCodeCid calls find it.
                    captchaVo = (CaptchaVo) backData;
                    AppConfig.put(AppConfig.KEY_CODE_CID, captchaVo.cid);
                }
                else if("2".equals(requestType)) {
                    errorView.showState(true,requestType);
                    tip="";
                }
            } else if(requestCode == 601
                    || requestCode == 602) {
                // On a 601/602 failure, verification only clears the error view state with no
                // default toast; a send failure instead resets the error view with the code and
                // calls onSendFailed.
                if("2".equals(requestType)) {
                    errorView.showState(false, "");
                    tip=""; //验证码错误的不回默认提示框
                }else {
                    tip = "验证码发送失败";
                    errorView.reset(requestCode);
                    onSendFailed();
                }
            }
            // A non-empty server message overrides any tip chosen above, including the cleared
            // ones, so a failed verification with a message still shows a toast.
            if(!TextUtils.isEmpty(message)){
                tip=message;
            }
            if (!TextUtils.isEmpty(tip)) {//防止传的null出错
                ToastUtil2.show(tip);
            }
        }
    }

    public void dispatchRequest(String user, String postcode,int type) {
        if(captchaRequest==null) {
            captchaRequest = new CaptchaRequest(callback);
        }
        // Type 0 verifies postcode with the current cid; 1 sends to user; 2 sends with an empty
        // user and token flag; 3 sends to user with token flag.
        if (type == 0) {
            captchaRequest.verifyCaptcha(postcode,getCodeCid());
            captchaRequest.doRequest("2");
        } else {//发送验证码
            if(type==1) {
                captchaRequest.sendSmsCode(user, "1");
                captchaRequest.doRequest("1");
            }else if(type==2){
                captchaRequest.sendSmsCodeWithTokenFlag("", true, "2");
                captchaRequest.doRequest("1");
            }else if(type==3){
                captchaRequest.sendSmsCodeWithTokenFlag(user, true, "3");
                captchaRequest.doRequest("1");
            }
            // The countdown starts as soon as the send is issued, not when the callback confirms
            // it.
            startCountdown();
        }
    }
}
