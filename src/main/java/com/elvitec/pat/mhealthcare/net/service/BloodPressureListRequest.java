/*
 * Fetches a blood pressure list through ApiService.fetchBloodPressureList, or the grant display
 * after showGrant. init creates the BloodPressureReq with the list service and passes it to
 * BaseRequest. Callers fill it through getRequest and may switch its service; request then
 * enqueues it and reports to the listener set with setListener.
 */
package com.elvitec.pat.mhealthcare.net.service;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.BloodPressureReq;
import com.elvitec.pat.mhealthcare.net.res.BloodPressureRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 血压列表
 */
public class BloodPressureListRequest extends BaseRequest {

    /**
     * This request object is shared and mutable: whatever fields and service it holds when request
     * runs are what gets sent.
     */
    private BloodPressureReq request;

    private BloodPressureListListener listener;

    public BloodPressureListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new BloodPressureReq();
        request.service = "smarthos.device.data.bloodpressure.list";
        setBaseReq(request);
    }

    /**
     * 血压授权
     */
    public void showGrant() {
        // Overwrites the service on the same request object. Nothing here restores the list
        // service, so after this call every later send from this instance uses grant.show.
        request.service = "smarthos.device.data.grant.show";
    }

    public BloodPressureReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Built from ApiConfig.apiUrl each time; the retrofit and tag arguments supplied by
        // BaseRequest are not used.
        Call<BloodPressureRes> call = RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(ApiService.class)
                .fetchBloodPressureList(getHeadMap(), request);
        call.enqueue(new Callback<BloodPressureRes>() {
            @Override
            public void onResponse(Call<BloodPressureRes> call, Response<BloodPressureRes> response) {
                // A null body, such as from a non-2xx status, is reported as a failure.
                Log.e("response = ", String.valueOf(response.body()));
                // The listener is read when the callback runs, so if none is set the result is
                // only logged.
                if (listener != null && response.body() == null)
                    listener.onError("请求失败了");
                else if (listener != null)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BloodPressureRes> call, Throwable t) {
                if (listener != null)
                    listener.onError("请求失败了");
            }
        });
    }

    public void setListener(BloodPressureListListener listener) {
        this.listener = listener;
    }

    public interface BloodPressureListListener {

        void onSuccess(Object obj);

        void onError(String msg);
    }
}
