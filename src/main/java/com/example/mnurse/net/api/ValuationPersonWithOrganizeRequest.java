/*
 * Submits a valuation that links a person with an organization and reports the server's reply to a
 * listener. init() creates a ValuationSubmitReq with the person-with-organize service and
 * registers it with BaseRequest. Callers fill the submission through getRequest(), and request()
 * posts it via NurseService.submitValuation without blocking. A reply body goes to onSuccess as a
 * ValuationVarifyThreeRes typed as Object. A missing body or a transport error becomes onFailure
 * with a fixed text.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.ValuationSubmitReq;
import com.example.mnurse.net.res.nurse.ValuationVarifyThreeRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValuationPersonWithOrganizeRequest extends BaseRequest {

    private ValuationSubmitReq request;

    public ValuationPersonWithOrganizeRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    /**
     * The submission data goes on this instance; request() sends exactly this object.
     */
    public ValuationSubmitReq getRequest() {
        return request;
    }

    @Override
    protected void init() {
        request=new ValuationSubmitReq();
        request.service="smarthos.sign.preson.with.organize";
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // enqueue returns immediately; the outcome is delivered only through the callbacks.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).submitValuation(getHeadMap(),request).enqueue(new Callback<ValuationVarifyThreeRes>() {
            @Override
            public void onResponse(Call<ValuationVarifyThreeRes> call, Response<ValuationVarifyThreeRes> response) {
                // The check must come before the log line, whose toString() call would throw
                // NullPointerException on a null body.
                if(response.body()==null){
                    if(listener!=null){
                        // Non-2xx replies have a null body in Retrofit and are reported here as
                        // failures.
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // The body is logged even when no listener is attached.
                Log.e("response = ",response.body().toString());
                if(listener!=null){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ValuationVarifyThreeRes> call, Throwable t) {
                if(listener!=null){
                    // The Throwable is dropped, so the caller sees the same message as for a null
                    // body.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Read when the reply arrives; a listener set afterwards misses it.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess is untyped; cast the argument to ValuationVarifyThreeRes.
     */
    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
