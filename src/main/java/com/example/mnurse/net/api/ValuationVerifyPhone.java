/*
 * Sends a phone verification through NurseService.verifyValuationThree, the same method the
 * three-element verifier uses; the two differ only in the service string set in init. Callers fill
 * the ValuationVarifyThreeReq from getReq and then run request. A non-null ValuationVarifyThreeRes
 * from a successful reply goes to onSuccess; anything else goes to onError.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.ValuationVarifyThreeReq;
import com.example.mnurse.net.res.nurse.ValuationVarifyThreeRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 手机号认证
 */
public class ValuationVerifyPhone extends BaseRequest {

    private ValuationVarifyThreeReq req;
    private ResultListener listener;

    /**
     * Returns null until init has created req, and afterwards the same object that request sends.
     */
    public ValuationVarifyThreeReq getReq() {
        return req;
    }

    public ValuationVerifyPhone(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new ValuationVarifyThreeReq();
        req.service = "smarthos.sign.user.auth.platform.phone";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The client is rebuilt from ApiConfig.apiUrl on each call; the retrofit and tag
        // parameters are unused.
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        Call<ValuationVarifyThreeRes> requestCall = service.verifyValuationThree(getHeadMap(), req);
        requestCall.enqueue(new Callback<ValuationVarifyThreeRes>() {
            @Override
            public void onResponse(Call<ValuationVarifyThreeRes> call, Response<ValuationVarifyThreeRes> response) {
                ValuationVarifyThreeRes body = response.body();
                // Both the HTTP status and the body are checked, and either failing sends onError
                // without logging. The body is read once into a local so the log and the listener
                // get the same object.
                if (!response.isSuccessful() || null == body) {
                    if (null != listener)
                        listener.onError("请求失败了");
                    return;
                }
                Log.e("response = ",body.toString());
                if (null != listener)
                    listener.onSuccess(body);
            }

            @Override
            public void onFailure(Call<ValuationVarifyThreeRes> call, Throwable t) {
                if (null != listener)
                    listener.onError("请求失败了");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object result);

        void onError(String message);
    }

}
