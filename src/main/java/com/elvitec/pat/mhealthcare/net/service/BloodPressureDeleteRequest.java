/*
 * Sends a blood pressure delete call. init builds a MyDeviceReq whose service names the delete
 * action and hands it to BaseRequest, and callers fill that request through getRequest. request
 * then enqueues it through ApiService.postDeviceRequest. The listener set with setListener gets
 * the response body through onSuccess or a fixed message through onError.
 */
package com.elvitec.pat.mhealthcare.net.service;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 血压删除
 */
public class BloodPressureDeleteRequest extends BaseRequest {

    /**
     * Created in init, so it is null until init has run and getRequest returns null before that.
     */
    private MyDeviceReq request;

    private BloodPressureDeleteListener listener;

    public BloodPressureDeleteRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.bloodpressure.delete";
        setBaseReq(request);
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments go unused; a Retrofit built from ApiConfig.apiUrl sends
        // the call, and only the service string marks it as a delete.
        Call<MyDeviceRes> call = RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(ApiService.class)
                .postDeviceRequest(getHeadMap(), request);
        call.enqueue(new Callback<MyDeviceRes>() {
            @Override
            public void onResponse(Call<MyDeviceRes> call, Response<MyDeviceRes> response) {
                // A null body, such as from a non-2xx status, is reported as a failure.
                Log.e("response = ", String.valueOf(response.body()));
                if (listener != null && response.body() == null)
                    listener.onError("请求失败了");
                else if (listener != null)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<MyDeviceRes> call, Throwable t) {
                // The Throwable is dropped, so a network error and a null body give the listener
                // the same message.
                if (listener != null)
                    listener.onError("请求失败了");
            }
        });
    }

    public void setListener(BloodPressureDeleteListener listener) {
        this.listener = listener;
    }

    public interface BloodPressureDeleteListener {

        void onSuccess(Object obj);

        void onError(String msg);
    }
}
