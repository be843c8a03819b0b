/*
 * Fetches a consumables detail list from the backend and passes the reply to a caller-supplied
 * listener. init() creates the ToolsDetailsReq, stamps it with its service name and registers it
 * with BaseRequest. Callers fill its fields through getRequest(), and request() then posts that
 * same object through NurseService.getToolDetails without blocking. The only way a result reaches
 * the caller is the ResultListener, which receives the response body typed as Object.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.ToolsDetailsReq;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsumablesDetailListRequest extends BaseRequest {

    private ToolsDetailsReq request;

    public ConsumablesDetailListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    /**
     * Returns the same instance that request() sends, so fields set here before the call goes out
     * travel with it.
     */
    public ToolsDetailsReq getRequest() {
        return request;
    }

    @Override
    protected void init() {
        request=new ToolsDetailsReq();
        request.service="smarthos.home.Consumables.detail.list";
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A Retrofit instance is built from ApiConfig.apiUrl on every call and the call is
        // enqueued, so this method returns before any reply arrives.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).getToolDetails(getHeadMap(),request).enqueue(new Callback<ToolDetailsRes>() {
            @Override
            public void onResponse(Call<ToolDetailsRes> call, Response<ToolDetailsRes> response) {
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // There is no null check here, so a reply without a body, such as a non-2xx
                    // status where Retrofit leaves body() null, reaches onSuccess as null.
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ToolDetailsRes> call, Throwable t) {
                if(listener!=null){
                    // Network and conversion errors end here; the Throwable is dropped and the
                    // caller only gets a fixed message.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Read when the callback fires, not when the call starts; if it is still null then, the
     * outcome is discarded silently.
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
