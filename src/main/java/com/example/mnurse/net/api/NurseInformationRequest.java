/*
 * Sends the service name "smarthos.home.nurse.information" through the NurseService method
 * loginNurse and parses the reply as NurseLoginRes. The body is built in init() and returned from
 * getRequest(), and it is posted asynchronously by request() using the header map and
 * ServerConfig.apiUrl. The listener receives either the NurseLoginRes object as a plain Object or
 * a fixed error message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseInformationRequest extends BaseRequest {

    private ResultListener listener;
    private NurseGetOrderListReq request;

    public NurseInformationRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseGetOrderListReq();
        request.service = "smarthos.home.nurse.information";
        setBaseReq(request);
    }

    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Whatever fields are set on request when request() runs are what get sent, because the
        // object is reused rather than copied.
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).loginNurse(getHeadMap(), request).enqueue(new Callback<NurseLoginRes>() {
            @Override
            public void onResponse(Call<NurseLoginRes> call, Response<NurseLoginRes> response) {
                NurseLoginRes body = response.body();
                if (body == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                Log.e("response = ", body.toString());
                // A null listener here means a successful reply is logged but not delivered
                // anywhere.
                if (listener != null) {
                    listener.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<NurseLoginRes> call, Throwable t) {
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
        /**
         * The result is the NurseLoginRes body typed as Object, so a receiver must cast it.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
