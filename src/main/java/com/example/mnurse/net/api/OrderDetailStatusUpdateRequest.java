/*
 * Updates the status of an order detail and reports the reply to a listener. init() builds a
 * NurseStartServiceReq with the order-detail status-update service and registers it with
 * BaseRequest. request() posts it through NurseService.startNurseService and expects an
 * AlarmNumberRes, the same method and types OrderNurseStartRequest uses; only the service string
 * differs. A reply body goes to onSuccess typed as Object, while a missing body or a transport
 * error goes to onFailure with a fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseStartServiceReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderDetailStatusUpdateRequest extends BaseRequest {

    private NurseStartServiceReq request;

    public OrderDetailStatusUpdateRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseStartServiceReq();
        // This service string is the only thing that separates this request from
        // OrderNurseStartRequest, which posts the same type to the same NurseService method.
        request.service="smarthos.home.order.detail.status.update";
        setBaseReq(request);
    }

    /**
     * Callers set the order and status fields here before sending; request() sends this exact
     * instance.
     */
    public NurseStartServiceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Asynchronous: the call is enqueued and the result comes back through the listener.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).startNurseService(getHeadMap(),request).enqueue(new Callback<AlarmNumberRes>() {
            @Override
            public void onResponse(Call<AlarmNumberRes> call, Response<AlarmNumberRes> response) {
                // Logged even when no listener is set; String.valueOf turns a null body into the
                // text null.
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // Non-2xx replies have a null body in Retrofit; they are reported here as
                    // failures.
                    if(response.body()==null){
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AlarmNumberRes> call, Throwable t) {
                if(listener!=null){
                    // The Throwable is dropped; only the fixed message reaches the caller.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Read when the callback runs; if it is null, both outcomes are ignored.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
