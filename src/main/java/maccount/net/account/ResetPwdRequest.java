package maccount.net.account;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.account.PasswordForgetReq;

import modulebase.util.PasswordUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能:重置用户密码
 */

public class ResetPwdRequest extends BaseRequest {

    private PasswordForgetReq req;

    public ResetPwdRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // An existing body is reused, so fields set before a repeated init() survive.
        if (req == null) {
            req = new PasswordForgetReq();
        }
        setBaseReq(req);
    }

    public void setResetInfo(String password, String captcha, String cid) {
        // The caller passes the plain password; only the PasswordUtil.encrypt result is placed in
        // the body.
        req.docPassword = PasswordUtil.encrypt(password);
        req.captcha = captcha;
        req.cid = cid;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        Call<MBaseResultObject<String>> call = retrofit.create(AccountApi.class).resetPassword(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<String>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // For this call the server's obj string is the new token. It is stored globally
                // and also returned to the caller.
                MBaseResultObject result = response.body();
                //保存token
                UrlHelper.setToken((String) result.obj);
                return result.obj;
            }
        });

    }
}
