/*
 * Requests an examination report detail through NurseService.getPhysicalExamination and gives the
 * parsed PhysicalExaminationRes to a listener. init creates the PhysicalExaminationReq and sets
 * its service, callers fill it through getReq, and request sends it asynchronously. Null bodies
 * and failed calls both produce onError with one fixed message, so the listener cannot tell them
 * apart.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.PhysicalExaminationReq;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhysicalExaminationDetail extends BaseRequest {

    private PhysicalExaminationReq req;
    private ResultListener listener;

    public PhysicalExaminationDetail(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new PhysicalExaminationReq();
        req.service = "smarthos.examination.doc.report.detail";
        setBaseReq(req);
    }

    /**
     * Returns the same object that request will send, so edits made here after init and before
     * request are what the server receives.
     */
    public PhysicalExaminationReq getReq() {
        return req;
    }
    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments go unused; the client comes from ApiConfig.apiUrl each
        // time.
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        Call<PhysicalExaminationRes> requestCall = service.getPhysicalExamination(getHeadMap(),req);
        requestCall.enqueue(new Callback<PhysicalExaminationRes>() {
            @Override
            public void onResponse(Call<PhysicalExaminationRes> call, Response<PhysicalExaminationRes> response) {
                if (response.body() == null) {
                    if (null != listener)
                        listener.onError("请求失败了");
                    return;
                }
                Log.e("response = ",response.body().toString());
                if (null != listener)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<PhysicalExaminationRes> call, Throwable t) {
                // Covers transport errors and reply conversion errors, which never reach
                // onResponse.
                if (null != listener)
                    listener.onError("请求失败了");
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onSuccess(Object result);

        void onError(String message);
    }
}
