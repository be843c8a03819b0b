/*
 * Verifies a user authorization code with the backend and reports the outcome to a listener.
 * init() creates a ValuationVarifyThreeReq with the auth-code verification service and registers
 * it with BaseRequest. Callers put the code and related fields on it through getRequest(), and
 * request() posts it via NurseService.getValuationVerifyMessage asynchronously. A reply body goes
 * to onSuccess as a ValuationVarifyMsgRes typed as Object. A missing body and a transport error
 * both go to onFailure with a fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.ValuationVarifyThreeReq;
import com.example.mnurse.net.res.nurse.ValuationVarifyMsgRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValuationAuthCodeVerifyRequest extends BaseRequest {

    private ValuationVarifyThreeReq request;

    public ValuationAuthCodeVerifyRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    /**
     * Callers fill the verification fields on this object before sending; request() posts this
     * same instance.
     */
    public ValuationVarifyThreeReq getRequest() {
        return request;
    }

    @Override
    protected void init() {
        request=new ValuationVarifyThreeReq();
        request.service="smarthos.sign.user.auth.code.verification";
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // enqueue makes this non-blocking; the outcome reaches the caller only through
        // ResultListener.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).getValuationVerifyMessage(getHeadMap(),request).enqueue(new Callback<ValuationVarifyMsgRes>() {
            @Override
            public void onResponse(Call<ValuationVarifyMsgRes> call, Response<ValuationVarifyMsgRes> response) {
                // The null check must come first because the toString() call in the log line below
                // would throw NullPointerException on a null body.
                if(response.body()==null){
                    if(listener!=null){
                        // A null body, for example from a non-2xx status, is treated as a failed
                        // verification call rather than passed to onSuccess.
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // The body is logged even when no listener is registered.
                Log.e("response = ",response.body().toString());
                if(listener!=null){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ValuationVarifyMsgRes> call, Throwable t) {
                if(listener!=null){
                    listener.onFailure("请求失败了");
                    // The Throwable is logged only when a listener is set; with no listener, the
                    // error leaves no trace.
                    Log.e("Throwable ",t.toString());
                }
            }
        });
    }


    /**
     * Read at callback time; if it is null, the result is discarded.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess takes Object; the receiver casts it to ValuationVarifyMsgRes.
     */
    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
