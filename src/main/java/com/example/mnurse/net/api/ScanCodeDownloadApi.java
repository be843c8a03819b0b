/*
 * Asks the scan code download info service for a share URL response and passes it to a listener.
 * init builds a GetOrderListReq with that service name and registers it with the base class;
 * callers reach it through getRequest. request builds its own Retrofit through createRetrofit,
 * calls getShareUrl with the headers from getHeadMap and forwards the asynchronous result.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.GetOrderListReq;
import com.example.mnurse.net.res.nurse.GetShareUrlRes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口：smarthos.user.scan.code.download.info
 */

public class ScanCodeDownloadApi extends BaseRequest {
    private ScanCodeDownloadListener listener;
    private GetOrderListReq request;

    public ScanCodeDownloadApi(RetrofitConfig config) {
        super(config);
    }

    public GetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void init() {
        request = new GetOrderListReq();
        request.service = "smarthos.user.scan.code.download.info";
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Builds its own Retrofit with a custom Gson in place of the shared factory; the tag
        // argument is ignored.
        retrofit = createRetrofit(ApiConfig.apiUrl);
        NurseService service = retrofit.create(NurseService.class);
        Call<GetShareUrlRes> newsCall = service.getShareUrl(getHeadMap(), request);
        newsCall.enqueue(new Callback<GetShareUrlRes>() {
            @Override
            public void onResponse(Call<GetShareUrlRes> call, Response<GetShareUrlRes> response) {
                // The body is logged before the listener runs; it may be null for an empty
                // error response.
                Log.e("response = ", String.valueOf(response.body()));
                // Every response, including one with a null body, reaches onSuccess, so listeners
                // must handle null.
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetShareUrlRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    /**
     * Builds a Retrofit whose Gson is lenient, so malformed JSON such as unquoted names or
     * single-quoted strings can still parse. No call adapter or client is set, so Retrofit's
     * defaults apply.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }


    public void setListener(ScanCodeDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the body as Object; callers cast it to GetShareUrlRes.
     */
    public interface ScanCodeDownloadListener {
        void onSuccess(Object response);

        void onFailure(String msg);
    }
}
