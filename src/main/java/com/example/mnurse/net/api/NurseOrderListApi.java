/*
 * Requests a list from the classification have list service and hands the response to a listener.
 * init creates the request, sets its service name and registers it with the base class. The same
 * object, reached through getRequest, carries any extra fields. request calls getSkill on
 * NurseService with the header map from getHeadMap and returns the result asynchronously.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.GetSkillRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 接口：smarthos.home.nurse.classification.have.list
 */

public class NurseOrderListApi extends BaseRequest {
    private NurseOrderListListener listener;
    private NurseGetOrderListReq request;

    public NurseOrderListApi(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.classification.have.list";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Always targets ApiConfig.apiUrl; the tag and retrofit arguments are unused.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<GetSkillRes> newsCall = service.getSkill(getHeadMap(), request);
        newsCall.enqueue(new Callback<GetSkillRes>() {
            @Override
            public void onResponse(Call<GetSkillRes> call, Response<GetSkillRes> response) {
                // A null body(), for example on an HTTP error status, is reported to the
                // listener as a failure.
                Log.e("response = ", String.valueOf(response.body()));
                // Without a listener, nothing after the log line happens.
                if (listener != null) {
                    if (response.body() == null) {
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetSkillRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(NurseOrderListListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the body as Object; callers cast it to GetSkillRes.
     */
    public interface NurseOrderListListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
