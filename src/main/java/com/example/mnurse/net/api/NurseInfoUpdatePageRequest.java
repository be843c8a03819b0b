/*
 * Loads the nurse-info update page through NurseService.getChangeableInfo and delivers a
 * GetChangableInfoRes to a listener. init() sets up the shared request body with its service name,
 * getRequest() lets callers fill it, and request() posts it asynchronously with the header map to
 * the fixed API base URL. Success and failure reach the listener through onSuccess and onError.
 * onError carries one fixed message whether the cause was a missing body or a thrown transport
 * error.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.GetChangableInfoRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseInfoUpdatePageRequest extends BaseRequest {

    private ResultListener listener;
    private NurseGetOrderListReq request;

    public NurseInfoUpdatePageRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.info.update.page";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).getChangeableInfo(getHeadMap(), request).enqueue(new Callback<GetChangableInfoRes>() {
            @Override
            public void onResponse(Call<GetChangableInfoRes> call, Response<GetChangableInfoRes> response) {
                // The body is read once into a local, so the null check, the log and onSuccess all
                // work on the same object.
                GetChangableInfoRes body = response.body();
                if (body == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                Log.e("response = ", body.toString());
                if (listener != null) {
                    listener.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<GetChangableInfoRes> call, Throwable t) {
                // The Throwable is discarded; the listener gets only the fixed text, not the
                // cause.
                if (listener != null) {
                    listener.onError("请求失败了");
                }
            }
        });
    }



    public void setListener(ResultListener listener) {
        this.listener = listener;
    }


    public interface ResultListener {
        void onSuccess(Object result);

        void onError(String msg);
    }
}
