/*
 * Sends a NurseGetOrderListReq with the police phone service through
 * NurseService.getOrderAlarmNumber and hands the AlarmNumberRes to a Listener. init creates the
 * request, sets only its service and registers it with setBaseReq; the class declares no getter
 * for it. request enqueues the call on a Retrofit built by RetrofitFactory for ApiConfig.apiUrl.
 * The result reaches onSuccess when the body is non-null, and onError otherwise.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PolicePhoneRequest extends BaseRequest{
    /**
     * Assigned only in init, and this class sets nothing on it but service.
     */
    private NurseGetOrderListReq req;
    private Listener listener;
    public PolicePhoneRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new NurseGetOrderListReq();
        req.service = "smarthos.home.nurse.police.phone";
        setBaseReq(req);
    }

    /**
     * Asynchronous: request returns before the response arrives.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getOrderAlarmNumber(getHeadMap(), req).enqueue(new Callback<AlarmNumberRes>() {
            @Override
            public void onResponse(Call<AlarmNumberRes> call, Response<AlarmNumberRes> response) {
                // A non-2xx response gives a null body, so logging is skipped.
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
                // A null body goes to the failure callback.
                if (listener != null) {
                    if (response.body() == null) {
                        listener.onError("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AlarmNumberRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("请求失败了");
                }
            }
        });
    }

    //对外暴露接口和注册接口
    public interface Listener {
        void onSuccess(Object o);

        void onError(String e);
    }

    /**
     * Holds one listener, read when the callback fires; with null, results are dropped after
     * logging.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
