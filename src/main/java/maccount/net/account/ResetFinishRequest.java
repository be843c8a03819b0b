package maccount.net.account;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.account.UserInfoGetReq;
import maccount.net.res.user.UserInfo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.TaggedResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能:获取用户信息
 */

public class ResetFinishRequest extends BaseRequest {

    private UserInfoGetReq req;

    public ResetFinishRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // An existing body is reused across repeated init() calls.
        if (req == null) {
            req = new UserInfoGetReq();
        }
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        final Call<MBaseResultObject<UserInfo>> call = retrofit.create(AccountApi.class).getUserInfo(getHeadMap(), req);
        // TaggedResultCallback also receives the Call object itself, not just the request.
        call.enqueue(new TaggedResultCallback<MBaseResultObject<UserInfo>>(this, call, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<UserInfo>> response) {
                // Only the UserInfo in obj reaches the caller; the wrapper fields are dropped.
                return response.body().obj;
            }

            @Override
            public int errorCode(int businessCode) {
                // Always 10203, independent of businessCode.
                return 10203;
            }

            @Override
            public int errorCode(int businessCode, String msg) {
                // Always 10206, independent of businessCode or message.
                return 10206;
            }
        });

    }
}
