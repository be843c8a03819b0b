/*
 * Uploads a nurse's real-name certification through the audit save service and passes the result
 * to a listener. init creates the request, sets its service name and hands it to the base class
 * via setBaseReq. Callers populate the same object through getRequest. request sends it with the
 * header map from getHeadMap over a Retrofit built for ApiConfig.apiUrl and reports back
 * asynchronously.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseSaveCertificationReq;
import com.example.mnurse.net.res.nurse.SkillRecordRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 上传实名认证
 */

public class CertificationSaveApi extends BaseRequest {

    private CertificationSaveListener listener;
    private NurseSaveCertificationReq request;

    public CertificationSaveApi(RetrofitConfig config) {
        super(config);
    }

    /**
     * The service name is the only field this class fills; every other field comes from callers
     * via getRequest.
     */
    @Override
    protected void init() {
        request = new NurseSaveCertificationReq();
        request.service = "smarthos.home.nurse.info.audit.save";
        setBaseReq(request);
    }

    public NurseSaveCertificationReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Always sent to ApiConfig.apiUrl; the tag the base class passes in is not used.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<SkillRecordRes> newsCall = service.saveNurseCertification(getHeadMap(), request);
        newsCall.enqueue(new Callback<SkillRecordRes>() {
            @Override
            public void onResponse(Call<SkillRecordRes> call, Response<SkillRecordRes> response) {
                // A non-2xx reply has a null body and is reported to the listener as a failure.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // The body is logged only after the null check, so toString is never called on
                // null.
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SkillRecordRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(CertificationSaveListener listener) {
        this.listener = listener;
    }

    public interface CertificationSaveListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
