/*
 * Saves a nurse's chosen skill classifications and reports the server's reply to a listener.
 * init() creates a NurseSaveSkillsReq with the classification-save service and registers it with
 * BaseRequest. Callers fill in the selected skills through getRequest(), and request() posts them
 * via NurseService.saveNurseSkills asynchronously. A reply body goes to onSuccess as a
 * GetAllSkillRes typed as Object, while a missing body or a network error goes to onFailure with a
 * fixed text.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseSaveSkillsReq;
import com.example.mnurse.net.res.nurse.GetAllSkillRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseSkillClassSaveRequest extends BaseRequest {

    private NurseSaveSkillsReq request;

    public NurseSkillClassSaveRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseSaveSkillsReq();
        request.service="smarthos.home.nurse.classification.save";
        setBaseReq(request);
    }

    /**
     * The skills to save are set on this instance; request() sends that same object.
     */
    public NurseSaveSkillsReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // enqueue hands the call off and returns at once; the result arrives only through the
        // listener.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).saveNurseSkills(getHeadMap(),request).enqueue(new Callback<GetAllSkillRes>() {
            @Override
            public void onResponse(Call<GetAllSkillRes> call, Response<GetAllSkillRes> response) {
                // String.valueOf prevents an exception here when the body is null.
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // Retrofit yields a null body on non-2xx statuses; this branch reports those
                    // as failures instead of passing null on.
                    if(response.body()==null){
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetAllSkillRes> call, Throwable t) {
                if(listener!=null){
                    // A network or parse failure gives the same text as a null body, so the two
                    // cases look identical to the caller.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Consulted at callback time only; without a listener, the outcome is dropped.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess is untyped; cast the argument to GetAllSkillRes.
     */
    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
