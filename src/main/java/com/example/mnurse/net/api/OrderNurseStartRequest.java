/*
 * Tells the backend that a nurse is starting service on an order and passes the reply to a
 * listener. init() creates a NurseStartServiceReq with the order nurse-start service and registers
 * it with BaseRequest. Callers fill it via getRequest(), and request() posts it through
 * NurseService.startNurseService without blocking. A reply body is handed to onSuccess as an
 * AlarmNumberRes typed as Object. A missing body or a network failure becomes onFailure with a
 * fixed text.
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

public class OrderNurseStartRequest extends BaseRequest {

    private NurseStartServiceReq request;

    public OrderNurseStartRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseStartServiceReq();
        // OrderDetailStatusUpdateRequest sends the same request type through the same NurseService
        // method; this string alone selects the start operation.
        request.service="smarthos.home.order.nurse.start";
        setBaseReq(request);
    }

    /**
     * Exposes the instance request() posts, so its order fields must be set before sending.
     */
    public NurseStartServiceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A Retrofit instance is built from ApiConfig.apiUrl and the call is enqueued; this
        // returns before the reply arrives.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).startNurseService(getHeadMap(),request).enqueue(new Callback<AlarmNumberRes>() {
            @Override
            public void onResponse(Call<AlarmNumberRes> call, Response<AlarmNumberRes> response) {
                // The body is checked first because the toString() call in the log line below
                // would throw NullPointerException on a null body.
                if(response.body()==null){
                    if(listener!=null){
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                // This log line runs whether or not a listener is set.
                Log.e("response = ",response.body().toString());
                if(listener!=null){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<AlarmNumberRes> call, Throwable t) {
                if(listener!=null){
                    // Transport errors lose their Throwable; the caller gets the same message as
                    // for a null body.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Consulted when the reply arrives; a listener set later misses this result.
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
