/*
 * Fetches cash-out records for a nurse or, after useDocWithdrawList, a doctor via
 * NurseService.getCashOutRecord, passing the NurseCashOutRecordRes to a Listener. init creates a
 * NurseGetOrderListReq with the nurse withdraw list service and registers it through setBaseReq;
 * getReq exposes it for other fields. request enqueues the call on a Retrofit that RetrofitFactory
 * builds for ApiConfig.apiUrl. A non-null body reaches onSuccess, and a null body or a failed call
 * reaches onError with a fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.NurseCashOutRecordRes;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WithdrawListRequest extends BaseRequest{
    private NurseGetOrderListReq req;
    private Listener listener;

    public WithdrawListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new NurseGetOrderListReq();
        req.service = "smarthos.home.nurse.withdraw.list";
        setBaseReq(req);
    }

    /**
     * Needs init to have run, since it dereferences req. It must come before request, and any
     * later init restores the nurse service.
     */
    public void useDocWithdrawList() {
        req.service = "smarthos.home.doc.withdraw.list";
    }

    public NurseGetOrderListReq getReq() {
        return req;
    }

    /**
     * Asynchronous: request returns immediately and the listener is called later.
     */
    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class).getCashOutRecord(getHeadMap(), req).enqueue(new Callback<NurseCashOutRecordRes>() {
            @Override
            public void onResponse(Call<NurseCashOutRecordRes> call, Response<NurseCashOutRecordRes> response) {
                // A non-2xx status yields a null body under Retrofit, so nothing is logged and
                // onError follows.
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

            // Network or conversion failures land here; the Throwable is not forwarded.
            @Override
            public void onFailure(Call<NurseCashOutRecordRes> call, Throwable t) {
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
     * Only one listener is kept, and the callbacks read it when they fire.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
