/*
 * Runs the three-element identity check through NurseService.verifyValuationThree, using the same
 * request and response types as the phone verifier but a different service string. init builds the
 * ValuationVarifyThreeReq, callers fill its fields via getReq, and request enqueues the call. Only
 * a successful HTTP status with a non-null body reaches onSuccess; everything else reaches
 * onError.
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
 * 实名认证：三要素验证
 */
public class ValuationVerifyThreeElement extends BaseRequest {

    private ValuationVarifyThreeReq req;
    private ResultListener listener;

    public ValuationVarifyThreeReq getReq() {
        return req;
    }

    public ValuationVerifyThreeElement(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new ValuationVarifyThreeReq();
        // This string alone separates this check from phone verification, since both go through
        // the same Retrofit method and path.
        req.service = "smarthos.sign.user.auth.three.element";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        Call<ValuationVarifyThreeRes> requestCall = service.verifyValuationThree(getHeadMap(), req);
        requestCall.enqueue(new Callback<ValuationVarifyThreeRes>() {
            @Override
            public void onResponse(Call<ValuationVarifyThreeRes> call, Response<ValuationVarifyThreeRes> response) {
                ValuationVarifyThreeRes body = response.body();
                // A 2xx reply with an empty body and any non-2xx status both fail here.
                if (!response.isSuccessful() || body == null) {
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
                // Network errors and body conversion errors arrive here instead of onResponse.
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
