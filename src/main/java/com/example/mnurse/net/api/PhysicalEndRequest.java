/*
 * Sends a PhysicalExaminationReq with the examination order complete service through
 * NurseService.endPhysicalExamination and reports the PhysicalEndRes to a Listener. init creates
 * the request and passes it to setBaseReq, and callers reach it through getReq to set its fields.
 * request then enqueues the call. The listener gets the body on success, or a fixed message when
 * the body is null or the call fails.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.PhysicalExaminationReq;
import com.example.mnurse.net.res.nurse.PhysicalEndRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhysicalEndRequest extends BaseRequest{
    /**
     * Null until init runs; afterwards the same object is shared with the base class and with
     * getReq callers.
     */
    private PhysicalExaminationReq req;
    private Listener listener;

    public PhysicalEndRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new PhysicalExaminationReq();
        req.service = "smarthos.examination.report.order.complete.v1";
        setBaseReq(req);
    }

    public PhysicalExaminationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A separate Retrofit on ApiConfig.apiUrl is created per call, ignoring the retrofit and
        // tag parameters.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).endPhysicalExamination(getHeadMap(), req).enqueue(new Callback<PhysicalEndRes>() {
            @Override
            public void onResponse(Call<PhysicalEndRes> call, Response<PhysicalEndRes> response) {
                // A null body goes to the failure callback.
                if (response.body() != null) {
                    // Logs through the body's toString, under the tag "response = ".
                    Log.e("response = ", response.body().toString());
                }
                if (listener != null) {
                    if (response.body() == null) {
                        listener.onError("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            // Runs for network errors and for failed conversion of the response; the Throwable is
            // discarded.
            @Override
            public void onFailure(Call<PhysicalEndRes> call, Throwable t) {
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
     * Holds a single listener, which the callbacks read when they fire rather than when request is
     * called. A listener set after request but before the response still receives the result.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }


}
