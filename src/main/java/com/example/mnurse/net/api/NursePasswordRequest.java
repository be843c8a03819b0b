/*
 * Submits a password change as a NurseEditPasswordReq through NurseService.editNursePassword and
 * parses the reply as GetOrderListRes. init() creates the body and sets the password-update
 * service name. getRequest() returns that body so the password fields can be filled in before
 * request() is called. The outcome goes to a listener as either the response object or one fixed
 * error message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseEditPasswordReq;
import com.example.mnurse.net.res.nurse.GetOrderListRes;

import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NursePasswordRequest extends BaseRequest {

    private ResultListener listener;
    /**
     * Filled in by the caller through getRequest(); request() sends its current field values each
     * time.
     */
    private NurseEditPasswordReq request;

    public NursePasswordRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new NurseEditPasswordReq();
        request.service = "smarthos.home.nurse.password.update";
        setBaseReq(request);
    }

    public NurseEditPasswordReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The endpoint base is always ServerConfig.apiUrl, not the retrofit or tag parameters
        // passed in.
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).editNursePassword(getHeadMap(), request).enqueue(new Callback<GetOrderListRes>() {
            @Override
            public void onResponse(Call<GetOrderListRes> call, Response<GetOrderListRes> response) {
                // A null body covers both non-2xx statuses and empty replies; the listener cannot
                // tell these apart from a network failure.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onError("请求失败了");
                    }
                    return;
                }
                // Logging the whole body also logs whatever the server echoes back.
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    listener.onSuccess(response.body());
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
        /**
         * The argument is the GetOrderListRes body typed as Object.
         */
        void onSuccess(Object result);

        void onError(String msg);
    }
}
