/*
 * Submits a withdrawal application through NurseService.withdrawApplication and passes the parsed
 * CheckPatientHistoryRes to a listener. init builds the body with the nurse withdrawal service,
 * and switchToDoctorWithdraw can replace it with the doctor one. Callers fill the other fields via
 * getReq before request enqueues the call. A null body and a transport failure both reach onError.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.CheckPatientHistoryRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 返回CheckPatientHistoryRes
 */
public class NurseWithdrawSave extends BaseRequest {

    private NurseWithdrawApplicationReq req;
    private ResultListener listener;

    public NurseWithdrawSave(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new NurseWithdrawApplicationReq();
        req.service = "smarthos.home.nurse.withdraw.save";
        setBaseReq(req);
    }

    /**
     * Needs init to have run, since req is created there, and must be called before request.
     * Nothing resets the service, so the change holds for every later send from this instance.
     */
    public void switchToDoctorWithdraw() {
        req.service = "smarthos.home.doc.withdraw.save";
    }

    public NurseWithdrawApplicationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        // The retrofit and tag parameters are ignored; a fresh client is built from
        // ApiConfig.apiUrl.
        Call<CheckPatientHistoryRes> requestCall = service.withdrawApplication(getHeadMap(), req);
        requestCall.enqueue(new Callback<CheckPatientHistoryRes>() {
            @Override
            public void onResponse(Call<CheckPatientHistoryRes> call, Response<CheckPatientHistoryRes> response) {
                if (response.body() == null) {
                    if (null != listener)
                        listener.onError("请求失败了");
                    return;
                }
                // Logged only after the null check, since toString on a null body would throw.
                Log.e("response = ",response.body().toString());
                if (null != listener)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<CheckPatientHistoryRes> call, Throwable t) {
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
