/*
 * Sends the "send.verification.code" service name through NurseService.getNurseOrderList and
 * parses the reply as GetOrderListRes. init() builds the body, getRequest() lets callers put
 * values into it, and request() enqueues it with the header map against ServerConfig.apiUrl. The
 * listener is notified once per call, with the body on success or with a fixed message when the
 * body is null or the call fails.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.GetOrderListRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseVerificationCodeRequest extends BaseRequest {

    private ResultListener listener;
    private NurseGetOrderListReq request;

    public NurseVerificationCodeRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.send.verification.code";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The endpoint method chosen here decides the response type, which is why the reply parses
        // as GetOrderListRes.
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).getNurseOrderList(getHeadMap(), request).enqueue(new Callback<GetOrderListRes>() {
            @Override
            public void onResponse(Call<GetOrderListRes> call, Response<GetOrderListRes> response) {
                // Reading body() once keeps the logged value and the value passed to the listener
                // identical.
                GetOrderListRes body = response.body();
                Log.e("response = ", String.valueOf(body));
                if (listener != null) {
                    // A non-2xx status also ends up here, because Retrofit gives it a null body.
                    if (body == null) {
                        listener.onError("请求失败了");
                    } else {
                        listener.onSuccess(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetOrderListRes> call, Throwable t) {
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
