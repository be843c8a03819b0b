/*
 * Saves or updates a nurse's work schedule through the schedule save service and reports the
 * result to a listener. init builds the request, sets its service name and registers it with the
 * base class. Callers fill the object from getRequest before the request is sent. request builds a
 * Retrofit for ApiConfig.apiUrl, sends the request with the headers from getHeadMap and hands the
 * asynchronous response to the listener.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseSaveArrangeReq;
import com.example.mnurse.net.res.nurse.ArrangeRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 护士- 保存 更新护士工作安排信息
 */

public class ArrangeSaveApi extends BaseRequest {

    private ArrangeSaveListener listener;
    private NurseSaveArrangeReq request;

    public ArrangeSaveApi(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseSaveArrangeReq();
        request.service = "smarthos.home.nurse.schedule.save";
        setBaseReq(request);
    }

    public NurseSaveArrangeReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit argument is replaced and tag is not read; each call builds a fresh instance
        // for ApiConfig.apiUrl.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<ArrangeRes> newsCall = service.saveNurseArrange(getHeadMap(), request);
        newsCall.enqueue(new Callback<ArrangeRes>() {
            @Override
            public void onResponse(Call<ArrangeRes> call, Response<ArrangeRes> response) {
                // A null body() (HTTP error response) is reported to the caller as a failure.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // Logging comes after the null check, since toString on a null body would throw.
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrangeRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(ArrangeSaveListener listener) {
        this.listener = listener;
    }

    public interface ArrangeSaveListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
