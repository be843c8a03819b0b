/*
 * Fetches order details from the order detail service and reports them to a listener. init builds
 * the OrderDetailsReq with its service name and registers it with the base class. Callers set the
 * order fields through getRequest. request sends it with the headers from getHeadMap over a
 * Retrofit for ApiConfig.apiUrl and forwards the asynchronous result.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.OrderDetailsReq;
import com.example.mnurse.net.res.nurse.GetOrderDetailsRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderDetailsApi extends BaseRequest {

    private OrderDetailsListener listener;
    private OrderDetailsReq request;

    public OrderDetailsApi(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new OrderDetailsReq();
        request.service = "smarthos.home.nurse.order.detail";
        setBaseReq(request);
    }

    public OrderDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Every call builds a Retrofit for ApiConfig.apiUrl in place of the one passed in; tag is
        // not read.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<GetOrderDetailsRes> newsCall = service.getOrderDetails(getHeadMap(), request);
        newsCall.enqueue(new Callback<GetOrderDetailsRes>() {
            @Override
            public void onResponse(Call<GetOrderDetailsRes> call, Response<GetOrderDetailsRes> response) {
                // A null body on a non-2xx response is reported to the listener as a failure.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // Logged only after the null check, since toString would throw on a null body.
                Log.e("response Object = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailsRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(OrderDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the body as Object; callers cast it to GetOrderDetailsRes.
     */
    public interface OrderDetailsListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
