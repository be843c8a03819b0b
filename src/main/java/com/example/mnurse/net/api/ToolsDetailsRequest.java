/*
 * Saves questionnaire answer data through NurseService.fetchToolDetails and reports the
 * ToolDetailsRes reply to a listener. init() builds the ToolsDetailsReq with the plain save
 * service name. setUserId() both stores a user id and switches the service to the deorg variant,
 * so calling it changes which server operation runs. request() posts the current body with the
 * header map and serializes any returned body to JSON for the log. A null body and a network
 * failure both produce the same busy-server message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.ToolsDetailsReq;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitClient;
import modulebase.net.api.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ToolsDetailsRequest extends BaseRequest {

    private ResultListener listener;
    private ToolsDetailsReq request;

    public ToolsDetailsReq getRequest() {
        return request;
    }

    public ToolsDetailsRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new ToolsDetailsReq();
        request.service = "smarthos.sign.pdf.answer.data.save";
        setBaseReq(request);
    }

    /**
     * Needs init() to have created request first, or it throws a NullPointerException. Once
     * called, nothing switches the service name back.
     */
    public void setUserId(String userId) {
        request.userId = userId;
        request.service = "smarthos.sign.pdf.answer.deorg.data.save";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitClient.getRetrofit(ServerConfig.apiUrl).create(NurseService.class).fetchToolDetails(getHeadMap(), request).enqueue(new Callback<ToolDetailsRes>() {
            @Override
            public void onResponse(Call<ToolDetailsRes> call, Response<ToolDetailsRes> response) {
                // Logging and delivery happen only when both the listener and the body exist. If
                // the listener is missing, the else branch's own null check means nothing is
                // reported.
                if (listener != null && response.body() != null) {
                    // Gson turns the body into JSON for the log instead of calling toString().
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onSuccess(response.body());
                } else {
                    if (listener != null)
                        listener.onError("服务器繁忙，请稍后再试");
                }
            }

            @Override
            public void onFailure(Call<ToolDetailsRes> call, Throwable t) {
                if (listener != null)
                    listener.onError("服务器繁忙，请稍后再试");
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
