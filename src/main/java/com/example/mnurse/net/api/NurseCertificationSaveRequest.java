/*
 * Saves a nurse certification for audit and reports the server's reply to a listener. init()
 * creates a NurseSaveProfessionReq with the certification audit-save service and registers it with
 * BaseRequest. Callers fill it through getRequest(), and request() posts that object via
 * NurseService.saveNurseProfession without blocking. A reply that has a body is passed to
 * onSuccess as a SkillRecordRes typed as Object. A null body and a network error both produce
 * onFailure with one fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseSaveProfessionReq;
import com.example.mnurse.net.res.nurse.SkillRecordRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseCertificationSaveRequest extends BaseRequest {

    private NurseSaveProfessionReq request;

    public NurseCertificationSaveRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseSaveProfessionReq();
        request.service="smarthos.home.nurse.certification.audit.save";
        setBaseReq(request);
    }

    /**
     * The returned object is the one request() sends, so the certification fields must be filled
     * in here before the call goes out.
     */
    public NurseSaveProfessionReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A fresh Retrofit is created from ApiConfig.apiUrl each time, and enqueue makes this
        // method return immediately.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).saveNurseProfession(getHeadMap(),request)
                .enqueue(new Callback<SkillRecordRes>() {
            @Override
            public void onResponse(Call<SkillRecordRes> call, Response<SkillRecordRes> response) {
                // This log runs before the listener check, so it fires even when nobody listens;
                // String.valueOf prints null rather than throwing.
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // A null body, for instance from a non-2xx status, is reported as a failure;
                    // the if/else has the same effect as the early returns in the sibling
                    // requests.
                    if(response.body()==null){
                        listener.onFailure("请求失败了");
                    }else{
                        listener.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<SkillRecordRes> call, Throwable t) {
                if(listener!=null){
                    // The Throwable is discarded; only the fixed failure text reaches the caller.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * If this is null when a callback fires, both success and failure are dropped without notice.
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
