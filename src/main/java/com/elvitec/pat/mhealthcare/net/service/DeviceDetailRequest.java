/*
 * Loads a bound device's details through ApiService.postDeviceRequest, or its specification list
 * after loadSpecifications. init creates a MyDeviceReq with the detail service and registers it
 * with BaseRequest. Callers fill it through getRequest; request then enqueues it and reports to
 * the listener set with setListener.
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
 * 查看详情
 */
public class DeviceDetailRequest extends BaseRequest {

    private MyDeviceReq request;

    private DeviceDetailListener listener;

    public DeviceDetailRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.bind.detail";
        setBaseReq(request);
    }

    /**
     * 查看说明书
     */
    public void loadSpecifications() {
        // Changes only the service on the shared request. Nothing here switches back, so later
        // sends from this instance keep asking for the specification list.
        request.service = "smarthos.device.specification.list";
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are unused; each call builds its Retrofit from
        // ApiConfig.apiUrl.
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
                // The failure path and the null-body path give onError the same text, so the
                // listener cannot tell them apart.
                if (listener != null)
                    listener.onError("请求失败了");
            }
        });
    }

    public void setListener(DeviceDetailListener listener) {
        this.listener = listener;
    }

    public interface DeviceDetailListener {

        void onSuccess(Object obj);

        void onError(String msg);
    }
}
