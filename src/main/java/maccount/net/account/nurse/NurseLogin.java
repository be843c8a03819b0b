/*
 * Logs a nurse in through the platform login service. init creates a NurseLoginReq, callers fill
 * it through getReq, and request posts it via NurseLoginApi.login on its own Retrofit instance.
 * Results go to a NurseLoginListener rather than to ResultCallback, so setListener has to be
 * called before the reply arrives for anything to be reported.
 */
package maccount.net.account.nurse;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.nurse.NurseLoginReq;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.res.nurse.NurseLoginRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 护工向平台登录
 */

public class NurseLogin extends BaseRequest {

    private NurseLoginReq req;
    private NurseLoginListener listener;

    public NurseLogin(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new NurseLoginReq();
        req.service = "smarthos.home.nurse.login";
        setBaseReq(req);
    }

    /**
     * The only way to fill the login fields, since the class has no setters of its own.
     */
    public NurseLoginReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit parameter is not used; a new instance is built from ApiConfig.apiUrl for
        // every request.
        Retrofit retrofit1 = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseLoginApi api = retrofit1.create(NurseLoginApi.class);

        Call<NurseLoginRes> call = api.login(getHeadMap(), req);
        call.enqueue(new Callback<NurseLoginRes>() {
            @Override
            public void onResponse(Call<NurseLoginRes> call, retrofit2.Response<NurseLoginRes> response) {
                // A response is passed on only when a listener is set and the body exists;
                // otherwise the listener is told that the request failed.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", response.body().toString());
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<NurseLoginRes> call, Throwable t) {
                // Transport failures and empty bodies both produce the same fixed message; the
                // Throwable is not passed on.
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });

    }

    public void setListener(NurseLoginListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess gets the NurseLoginRes body as a plain Object, so listeners cast it back to use
     * its fields.
     */
    public interface NurseLoginListener {
        void onSuccess(Object jsonObject);

        void onFailure(String msg);
    }
}
