/*
 * Fetches the list of skill classifications a nurse has applied for and reports it to a listener.
 * init() builds a NurseGetOrderListReq with the classification apply-list service and registers it
 * with BaseRequest. Callers fill it via getRequest(), and request() posts it through
 * NurseService.getSkillRecord asynchronously. A body is passed to onSuccess as a SkillRecordRes
 * typed as Object. A missing body or a transport error both become onFailure with one fixed
 * message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.SkillRecordRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseSkillApplyListRequest extends BaseRequest {

    private NurseGetOrderListReq request;

    public NurseSkillApplyListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseGetOrderListReq();
        request.service="smarthos.home.nurse.classification.have.apply.list";
        setBaseReq(request);
    }

    /**
     * Returns the instance request() will send; set its fields before the request is sent.
     */
    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Builds a Retrofit from ApiConfig.apiUrl and enqueues, so this method returns before the
        // reply arrives.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).getSkillRecord(getHeadMap(),request).enqueue(new Callback<SkillRecordRes>() {
            @Override
            public void onResponse(Call<SkillRecordRes> call, Response<SkillRecordRes> response) {
                // The null check comes before the log line because the toString() call below would
                // throw NullPointerException on a missing body.
                if(response.body()==null){
                    if(listener!=null){
                        // Non-2xx replies leave body() null in Retrofit, so they end up here as
                        // failures.
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // Unlike the sibling requests, the body is logged here even when no listener is
                // set.
                Log.e("response = ",response.body().toString());
                if(listener!=null){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SkillRecordRes> call, Throwable t) {
                if(listener!=null){
                    // The Throwable is discarded; the caller sees the same message as for a null
                    // body.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Read when a callback fires; if it is null then, nothing is delivered.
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
