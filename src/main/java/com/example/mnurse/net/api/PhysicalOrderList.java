/*
 * Loads the examination order list through NurseService.getPhysicalList, reusing
 * NurseWithdrawApplicationReq as the body with the examination list service string. init creates
 * that body and callers set its fields through getReq. request then enqueues the call, passing a
 * non-null PhysicalListRes to onSuccess or a fixed message to onError.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.PhysicalListRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检列表
 */
public class PhysicalOrderList extends BaseRequest {

    private NurseWithdrawApplicationReq req;
    private ResultListener listener;

    public PhysicalOrderList(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new NurseWithdrawApplicationReq();
        // NurseWithdrawApplicationReq only carries the body here. This service string is what
        // selects the list operation, since every NurseService method posts to the same path.
        req.service = "smarthos.examination.report.doc.order.list.v1";
        setBaseReq(req);
    }

    public NurseWithdrawApplicationReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        NurseService service = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(NurseService.class);
        Call<PhysicalListRes> requestCall = service.getPhysicalList(getHeadMap(),req);
        requestCall.enqueue(new Callback<PhysicalListRes>() {
            @Override
            public void onResponse(Call<PhysicalListRes> call, Response<PhysicalListRes> response) {
                // Null covers both an empty reply and a non-2xx status, since Retrofit gives no
                // body for the latter.
                if (null == response.body()) {
                    if (null != listener)
                        listener.onError("请求失败了");
                    return;
                }
                Log.e("response = ",response.body().toString());
                if (null != listener)
                    listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<PhysicalListRes> call, Throwable t) {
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
