package maccount.net.account;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.account.PasswordVerificationReq;

import modulebase.util.PasswordUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能:修改密码 验证用户密码
 */

public class PwdVerifyRequest extends BaseRequest {

    private PasswordVerificationReq req;

    public PwdVerifyRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // A new body object is made on each init(), so a password set earlier is dropped if init()
        // runs again.
        req = new PasswordVerificationReq();
        setBaseReq(req);
    }

    public void setPassword(String password) {
        // The body carries the encrypted form, the same encoding ResetPwdRequest uses.
        req.docPassword = PasswordUtil.encrypt(password);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        Call<MBaseResult> call = retrofit.create(AccountApi.class).verifyPassword(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResult>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // The whole MBaseResult is returned, not an inner obj.
                return response.body();
            }
        });
    }

}
