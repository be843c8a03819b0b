/*
 * Fetches the data types of a PDF form template and reports them to a listener. init() builds a
 * NurseValuationListReq with the formwork data-type service and registers it with BaseRequest.
 * setUserId can then switch the same object to the deorg service and attach a user id. request()
 * posts it via NurseService.getNurseValuationList asynchronously. A reply body goes to onSuccess
 * as a NurseValuationListRes typed as Object. A missing body or a network error both yield
 * onFailure with a fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseValuationListReq;
import com.example.mnurse.net.res.nurse.NurseValuationListRes;
import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValuationFormworkDataTypeRequest extends BaseRequest {

    private NurseValuationListReq request;

    public ValuationFormworkDataTypeRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseValuationListReq();
        request.service="smarthos.sign.pdf.formwork.data.type";
        setBaseReq(request);
    }

    /**
     * Returns the instance request() sends, including any change setUserId made to it.
     */
    public NurseValuationListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Enqueued asynchronously, so the result comes back later through the listener.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).getNurseValuationList(getHeadMap(),request).enqueue(new Callback<NurseValuationListRes>() {
            @Override
            public void onResponse(Call<NurseValuationListRes> call, Response<NurseValuationListRes> response) {
                // Both conditions must hold: with no listener nothing happens, and with a listener
                // but a null body the else branch reports a failure.
                if(listener!=null&&response.body()!=null){
                    // A new Gson is created for each reply only to serialize the body into JSON
                    // for the log.
                    Gson gson = new Gson();
                    Log.e("response = ",gson.toJson(response.body()));
                    listener.onSuccess(response.body());
                }else {
                    if(listener!=null){
                        // A null body produces the same text as a network failure below, so the
                        // caller cannot tell them apart.
                        listener.onFailure("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<NurseValuationListRes> call, Throwable t) {
                if(listener!=null){
                    listener.onFailure("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    // Queries for the given user through the deorg variant of the service
    public void setUserId(String userId){
        // This dereferences request, so init() must have run first; otherwise it throws
        // NullPointerException.
        request.userId=userId;
        // This overwrites the service name set in init(), and nothing in this class restores it,
        // so every later send of this object uses the deorg service.
        request.service="smarthos.sign.pdf.formwork.deorg.data.type";
    }

    /**
     * Read when a callback fires; with no listener set, results are dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
