package maccount.net.account;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.account.UserLoginReq;
import maccount.net.res.user.UserInfo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能: 登录请求封装类
 */

public class LoginRequest extends BaseRequest {

    private UserLoginReq req;

    public LoginRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // An existing body is reused, so login data set before a repeated init() is kept.
        if (req == null) {
            req = new UserLoginReq();
        }
        setBaseReq(req);
    }

    public void setLoginInfo(String docMobile, String docPassword, String deviceId) {
        req.docMobile = docMobile;
        // The password is stored exactly as passed; this class makes no PasswordUtil.encrypt call.
        req.docPassword = docPassword;
        req.deviceId = deviceId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<UserInfo>> call = retrofit.create(AccountApi.class).login(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<UserInfo>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<UserInfo>> response) {
                //保存Token
                UrlHelper.setToken(response.body().token);
                return response.body().obj;
            }

            @Override
            public int errorCode(int businessCode) {
                // Always 1024, independent of businessCode.
                return 1024;
            }

            @Override
            public int errorCode(int businessCode, String msg) {
                // Always 1025, independent of businessCode or message.
                return 1025;
            }
        });

    }
}
