/*
 * Submits account data for a nurse or, after useDocAccountSave, a doctor, and hands the
 * NurseAccountListRes to a Listener. init creates a NurseWithdrawApplicationReq with the nurse
 * save service and registers it with setBaseReq; the caller fills its fields via getReq. request
 * enqueues NurseService.getNurseAccountList with that req on a Retrofit that RetrofitFactory
 * builds for ApiConfig.apiUrl. In this code, the save and list requests differ only in
 * req.service.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseAccountSaveRequest extends BaseRequest {
    private NurseWithdrawApplicationReq req;
    private Listener listener;

    public NurseAccountSaveRequest(RetrofitConfig config) {
        super(config);
    }


    /**
     * Dereferences req, so it must follow init; it must also precede request. A second init call
     * puts the nurse service back.
     */
    public void useDocAccountSave() {
        req.service = "smarthos.home.doc.account.save";
    }

    @Override
    protected void init() {
        req = new NurseWithdrawApplicationReq();
        req.service = "smarthos.home.nurse.account.save";
        setBaseReq(req);
    }

    public NurseWithdrawApplicationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The call is asynchronous, so request returns before either callback runs.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getNurseAccountList(getHeadMap(), req).enqueue(new Callback<NurseAccountListRes>() {
            @Override
            public void onResponse(Call<NurseAccountListRes> call, Response<NurseAccountListRes> response) {
                // body() is null both for a non-2xx status and for an empty body, so neither case
                // is logged.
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

            // Reached on a network or conversion failure; the listener gets only the fixed
            // message.
            @Override
            public void onFailure(Call<NurseAccountListRes> call, Throwable t) {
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
     * Replaces any earlier listener. With null, results are still logged but not delivered.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
