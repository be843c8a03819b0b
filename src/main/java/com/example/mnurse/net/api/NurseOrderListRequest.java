/*
 * Retrieves the nurse order list through NurseService.getNurseOrderList and delivers a
 * GetOrderListRes to a listener. The body is created and named in init(), exposed by getRequest()
 * so callers can set filter or paging fields, and posted with the header map by request(). The
 * call is asynchronous, and its result reaches the listener from Retrofit's callback. A null body
 * or a failure yields the same fixed error text.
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

public class NurseOrderListRequest extends BaseRequest {

    private ResultListener listener;
    /**
     * One instance is shared across every request() call on this object, so earlier field values
     * persist between sends.
     */
    private NurseGetOrderListReq request;

    public NurseOrderListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.order.nurse.list";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).getNurseOrderList(getHeadMap(), request).enqueue(new Callback<GetOrderListRes>() {
            @Override
            public void onResponse(Call<GetOrderListRes> call, Response<GetOrderListRes> response) {
                // A reply with a non-2xx status or an empty body both leave body() null and return
                // before logging.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetOrderListRes> call, Throwable t) {
                if (listener != null) {
                    // The Throwable is not passed on, so network and parsing failures look alike
                    // to the listener.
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
