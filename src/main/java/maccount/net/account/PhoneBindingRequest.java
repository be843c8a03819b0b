package maccount.net.account;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.account.PhoneBindingReq;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能: 修改绑定手机号码请求类
 */

public class PhoneBindingRequest extends BaseRequest {
    private PhoneBindingReq req;

    public PhoneBindingRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // An existing body is reused, so bind data set before a repeated init() is kept.
        if (req == null) {
            req = new PhoneBindingReq();
        }
        setBaseReq(req);
    }

    /**
     * Both the current number's cid and captcha and the new number's cid and captcha go in one
     * request.
     */
    public void setBindInfo(String cid, String captcha, String newCid, String newCaptcha, String patMobile) {
        req.cid = cid;
        req.captcha = captcha;
        req.newCid = newCid;
        req.newCaptcha = newCaptcha;
        req.patMobile = patMobile;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResult> resultCall = retrofit.create(AccountApi.class).bindPhone(getHeadMap(), req);
        // The tag is passed on to the callback here, unlike the other account requests.
        resultCall.enqueue(new ResultCallback<MBaseResult>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Parsing is left to the default ResultCallback behaviour.
                return super.parseResponse(response);
            }

            @Override
            public int errorCode(int businessCode) {
                // Always 30101, whatever businessCode the server returned.
                return 30101;
            }

            @Override
            public int errorCode(int businessCode, String msg) {
                // Always 30112, whatever businessCode or message arrived.
                return 30112;
            }
        });
    }
}
