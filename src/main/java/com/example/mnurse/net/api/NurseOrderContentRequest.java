/*
 * Posts a NurseEndServiceReq carrying the order-content service name through
 * NurseService.endNurseService and passes the AlarmNumberRes reply to a listener. init() creates
 * the body, and getRequest() returns it so fields can be set before request() enqueues the call
 * against ServerConfig.apiUrl. Every outcome, whether HTTP error, empty body or network failure,
 * ends in either one onSuccess or one onError call, and only when a listener is set.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseEndServiceReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseOrderContentRequest extends BaseRequest {

    private ResultListener listener;
    private NurseEndServiceReq request;

    public NurseOrderContentRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseEndServiceReq();
        request.service = "smarthos.home.order.nurse.content";
        setBaseReq(request);
    }

    public NurseEndServiceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).endNurseService(getHeadMap(), request).enqueue(new Callback<AlarmNumberRes>() {
            @Override
            public void onResponse(Call<AlarmNumberRes> call, Response<AlarmNumberRes> response) {
                // The isSuccessful() test sends any non-2xx status to the error path, alongside
                // the null-body case.
                if (!response.isSuccessful() || response.body() == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                // Reaching this line means the status is 2xx and the body is non-null, so
                // toString() will not throw.
                Log.e("response = ", response.body().toString());
                if (listener != null) {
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



    public void setListener(ResultListener listener) {
        this.listener = listener;
    }


    public interface ResultListener {
        void onSuccess(Object result);

        void onError(String msg);
    }
}
