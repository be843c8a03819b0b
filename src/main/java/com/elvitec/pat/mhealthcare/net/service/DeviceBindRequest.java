/*
 * Binds or unbinds a device through ApiService.postDeviceRequest. init sets up a MyDeviceReq with
 * the bind service and passes it to BaseRequest. Calling unbind before request swaps that service;
 * request then enqueues the call and hands the body or a fixed error message to the listener.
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
 * 绑定和解绑
 */
public class DeviceBindRequest extends BaseRequest {

    /**
     * Filled by callers via getRequest, and its service field decides between bind and unbind.
     */
    private MyDeviceReq request;

    private DeviceBindListener listener;

    public DeviceBindRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.device.bind";
        setBaseReq(request);
    }

    /**
     * 解绑
     */
    public void unbind() {
        // One-way switch with no method back to bind. For example, init, then unbind, then request
        // sends smarthos.device.device.unbind, and a second request on the same instance does too.
        request.service = "smarthos.device.device.unbind";
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit and tag parameters are ignored; a fresh Retrofit is built from
        // ApiConfig.apiUrl on every call.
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
                // The Throwable is discarded, so a transport failure and an empty body both reach
                // onError as the same string.
                if (listener != null)
                    listener.onError("请求失败了");
            }
        });
    }

    public void setListener(DeviceBindListener listener) {
        this.listener = listener;
    }

    public interface DeviceBindListener {

        void onSuccess(Object obj);

        void onError(String msg);
    }
}
