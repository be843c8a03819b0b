/*
 * Fetches the user signature for the IM configuration. init builds the request once with its
 * service name; setUserId or setUserInfo then fill it and return this for chaining, and request
 * posts it and passes the obj field of the reply on through a TaggedResultCallback.
 */
package modulebase.net.im;

import modulebase.util.LogUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.TaggedResultCallback;
import modulebase.net.req.im.GetImUserConfigReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.im.GetImConfigRes;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取腾讯IM配置签名
 */

public class ImUserConfigManager extends BaseRequest {

    GetImUserConfigReq req;
    private static ImUserConfigManager instance;


    public ImUserConfigManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        if (req == null) {
            req = new GetImUserConfigReq();
            req.service = "smarthos.tencent.imo.generate.user.sig";
        }
        setBaseReq(req);
    }

    /**
     * 设置用户id
     */
    public ImUserConfigManager setUserId(String userId) {
        // req only exists once init has run, so both setters depend on that having happened first.
        req.userId = userId;
        return this;
    }


    /**
     * 设置用户id和用户类型
     */
    public ImUserConfigManager setUserInfo(String userId, String userType) {
        req.userId = userId;
        req.userType = userType;
        return this;
    }


    @Override
    protected void request(Retrofit retrofit, final String tag) {

        ImApi imApi = retrofit.create(ImApi.class);
        Call<MBaseResultObject<GetImConfigRes>> call = imApi.postUserConfig(getHeadMap(), req);
        call.enqueue(new TaggedResultCallback<MBaseResultObject<GetImConfigRes>>(this, call, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetImConfigRes>> response) {
                // Only the obj payload of the wrapper is handed on, typed as GetImConfigRes.
                return response.body().obj;
            }

            @Override
            public int errorCode(int resultCode) {
                LogUtil.log("----------------------","获取imconfig成功");
                // The incoming resultCode is discarded and the fixed value 4022 is returned to the
                // base callback; the failure path below likewise returns 4024 whatever errorCode
                // and errorMsg were.
                return 4022;
            }

            @Override
            public int errorCode(int errorCode, String errorMsg) {
                LogUtil.log("----------------------","获取imconfig失败");
                return 4024;
            }
        });
    }


}
