/*
 * Queries nurse certification audit records and reports the outcome to a listener. init() builds a
 * NurseGetOrderListReq tagged with the certification audit-select service and registers it with
 * BaseRequest. Callers fill it through getRequest(), and request() posts it via
 * NurseService.searchProfession asynchronously. A reply with a body goes to onSuccess as a
 * SearchProfessionRes typed as Object, while a missing body and a transport error both go to
 * onFailure with the same fixed text, so the caller cannot tell them apart.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.SearchProfessionRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseCertificationAuditQueryRequest extends BaseRequest {

    private NurseGetOrderListReq request;

    public NurseCertificationAuditQueryRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseGetOrderListReq();
        request.service="smarthos.home.nurse.certification.audit.select";
        setBaseReq(request);
    }

    /**
     * Exposes the instance that request() sends; set its fields before the request is sent.
     */
    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The call is enqueued, so results come back only through the listener callbacks below.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).searchProfession(getHeadMap(),request).enqueue(new Callback<SearchProfessionRes>() {
            @Override
            public void onResponse(Call<SearchProfessionRes> call, Response<SearchProfessionRes> response) {
                // String.valueOf keeps this log line from throwing on a null body; in that case it
                // logs the text null.
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // Retrofit returns a null body for non-2xx replies; this branch reports those
                    // as failures instead of handing null to onSuccess.
                    if(response.body()==null){
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SearchProfessionRes> call, Throwable t) {
                if(listener!=null){
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Looked up at callback time; a listener set after the reply has arrived never hears about it.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess takes Object, so the receiver must cast it back to SearchProfessionRes.
     */
    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
