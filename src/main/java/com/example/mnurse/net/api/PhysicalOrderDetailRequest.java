/*
 * Fetches the details of an examination order through NurseService.getPhysicalOrderDetails and
 * hands the PhysicalOrderDetailsRes to one Listener. init creates a PhysicalExaminationReq with
 * the doctor order detail service and hands it to setBaseReq. Callers set its other fields through
 * getReq before calling request. The call is enqueued asynchronously, and the listener later
 * receives either a non-null body through onSuccess or a fixed message through onError.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.PhysicalExaminationReq;
import com.example.mnurse.net.res.nurse.PhysicalOrderDetailsRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhysicalOrderDetailRequest extends BaseRequest{
    /**
     * This is the same request type the examination completion request uses; here init gives it
     * the detail service.
     */
    private PhysicalExaminationReq req;
    private Listener listener;

    public PhysicalOrderDetailRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new PhysicalExaminationReq();
        req.service = "smarthos.examination.report.doc.order.detail";
        setBaseReq(req);
    }

    /**
     * Returns the same object that init created and that request sends.
     */
    public PhysicalExaminationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Builds a fresh Retrofit on ApiConfig.apiUrl each call, so the retrofit and tag arguments
        // passed in are ignored.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getPhysicalOrderDetails(getHeadMap(), req).enqueue(new Callback<PhysicalOrderDetailsRes>() {
            @Override
            public void onResponse(Call<PhysicalOrderDetailsRes> call, Response<PhysicalOrderDetailsRes> response) {
                // The log only runs when a body exists; a null body goes to the failure callback.
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
                if (listener != null) {
                    // An HTTP error status gives a null body under Retrofit, so that case ends
                    // here rather than in onFailure.
                    if (response.body() == null) {
                        listener.onError("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            // Covers network failures and conversion errors. The listener cannot tell these from a
            // null body, since both send the same text.
            @Override
            public void onFailure(Call<PhysicalOrderDetailsRes> call, Throwable t) {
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
     * Only one listener is kept, and it is read when a callback fires; null means results are only
     * logged.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }



}
