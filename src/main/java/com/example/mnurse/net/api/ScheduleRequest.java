/*
 * Sends a NurseGetOrderListReq with the nurse schedule service through NurseService.getArrange and
 * passes the ArrangeRes to a Listener. init creates the request and registers it with setBaseReq.
 * Callers fill other fields via getReq before calling request, which enqueues the call on a
 * RetrofitFactory-built Retrofit for ApiConfig.apiUrl. Results arrive asynchronously: a non-null
 * body goes to onSuccess, and a null body or a failed call goes to onError with one fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.ArrangeRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ScheduleRequest extends BaseRequest{
    /**
     * The police phone and withdraw list requests use this same type; here only the service set by
     * init differs.
     */
    private NurseGetOrderListReq req;
    private Listener listener;

    public ScheduleRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new NurseGetOrderListReq();
        req.service = "smarthos.home.nurse.schedule";
        setBaseReq(req);
    }

    /**
     * Returns the live instance that init created, so fields set on it go out with the next
     * request.
     */
    public NurseGetOrderListReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getArrange(getHeadMap(), req).enqueue(new Callback<ArrangeRes>() {
            @Override
            public void onResponse(Call<ArrangeRes> call, Response<ArrangeRes> response) {
                // For example, an HTTP 500 gives a null body, no log line, and then onError below.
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

            // Reached on network or conversion failure; the Throwable is not passed to the
            // listener.
            @Override
            public void onFailure(Call<ArrangeRes> call, Throwable t) {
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

    public void setListener(Listener listener) {
        this.listener = listener;
    }



}
