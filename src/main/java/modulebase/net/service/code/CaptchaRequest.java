/*
 * Sends SMS verification codes and checks entered codes through one CaptchaApi call. A single
 * public CodeRestReq is reused: the SMS methods fill mobile, the token flag and a service name,
 * while verifyCaptcha sets the check service with cid and captcha. One of them must run before the
 * base request posts it, and the callback returns the CaptchaVo or a fixed error code.
 */
package modulebase.net.service.code;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.TaggedResultCallback;
import modulebase.net.req.code.CodeRestReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CaptchaRequest extends BaseRequest {

    public CodeRestReq request;

    public CaptchaRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        // An existing request is kept, so fields set before init survive it.
        if (null == request)
            request = new CodeRestReq();
        setBaseReq(request);
    }

    //发送手机验证码;
    //1.表示重置密码 2.表示更换手机号 3.表示更换安全手机
    public void sendSmsCode(String mobile, String serviceType) {
        setSmsParams(mobile, false, serviceType);
    }

    //发送手机验证码（可定制是否携带token）
    public void sendSmsCodeWithTokenFlag(String mobile, boolean hasToken, String serviceType) {
        setSmsParams(mobile, hasToken, serviceType);
    }

    /**
     * The isTokenNull field receives the caller's hasToken value unchanged. Types 2 and 3 map to
     * the same service, any other type leaves service as it was, and a null serviceType throws.
     */
    private void setSmsParams(String mobile, boolean isTokenNull, String serviceType) {
        request.isTokenNull = isTokenNull;
        request.mobile = mobile;
        //1.表示重置密码 2.表示更换手机号 3.表示更换安全手机
        if (serviceType.equals("1")) {
            request.service = "smarthos.captcha.doc.password.reset";
        }
        if (serviceType.equals("2")) {
            request.service = "smarthos.captcha.doc.mobile.modify";
        }
        if (serviceType.equals("3")) {
            request.service = "smarthos.captcha.doc.mobile.modify";
        }
    }

    public void verifyCaptcha(String captcha, String cid) {
        //校验验证码
        if (request == null) {
            request = new CodeRestReq();
        }
        // Mobile is cleared and the token flag reset so that values from an earlier SMS send are
        // not posted with the check.
        request.mobile = null;
        request.service = "smarthos.captcha.check";
        request.isTokenNull = false;
        request.cid = cid;
        request.captcha = captcha;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(CaptchaApi.class)
                .requestCaptcha(getHeadMap(), request);
        call.enqueue(new TaggedResultCallback<MBaseResultObject<CaptchaVo>>(this, call, request, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<CaptchaVo>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int code, String msg) {
                // A message of exactly "-2" maps to 602 and any other message to 601; the
                // single-code overload always returns 600.
                return ("-2".equals(msg)) ? 602 : 601;
            }

            @Override
            public int errorCode(int errorCode) {
                return 600;
            }
        });
    }

}
