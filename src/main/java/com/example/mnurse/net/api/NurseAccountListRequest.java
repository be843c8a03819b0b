/*
 * Fetches a list of accounts for a nurse or a doctor and hands the NurseAccountListRes to a
 * Listener. init creates a NurseWithdrawApplicationReq with the nurse list service and registers
 * it through setBaseReq. useDocAccountList switches that service to the doctor one, and getReq
 * lets the caller fill other fields. request enqueues NurseService.getNurseAccountList; a non-null
 * body reaches onSuccess, and a null body or a failed call reaches onError with a fixed message.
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

public class NurseAccountListRequest extends BaseRequest{
    private NurseWithdrawApplicationReq req;
    private Listener listener;
    public NurseAccountListRequest(RetrofitConfig config) {
        super(config);
    }


    /**
     * Must run after init and before request, because it dereferences req, which exists only once
     * init has run. Any later init call resets the service to the nurse one.
     */
    public void useDocAccountList() {
        req.service = "smarthos.home.doc.account.list";
    }

    @Override
    protected void init() {
        req = new NurseWithdrawApplicationReq();
        req.service = "smarthos.home.nurse.account.list";
        setBaseReq(req);
    }

    public NurseWithdrawApplicationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Builds its own Retrofit on ApiConfig.apiUrl, leaving the supplied retrofit and tag
        // unused.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getNurseAccountList(getHeadMap(), req).enqueue(new Callback<NurseAccountListRes>() {
            @Override
            public void onResponse(Call<NurseAccountListRes> call, Response<NurseAccountListRes> response) {
                // For example, an HTTP 404 yields a null body under Retrofit's rules and skips
                // this log.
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

            // Network or conversion errors land here, and the Throwable itself is dropped.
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
     * Only one listener is kept, and the response callback reads this field at the moment it
     * fires.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
