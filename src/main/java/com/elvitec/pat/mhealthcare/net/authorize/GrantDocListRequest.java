/*
 * Queries authorised-doctor data. init builds a MyDeviceReq that carries the doc-list service name
 * and hands it to setBaseReq. switchToGrantList can swap in the grant-list service name before
 * sending. request posts the body through searchAllData, and the listener gets either the parsed
 * SearchAllDataRes or a fixed failure message.
 */
package com.elvitec.pat.mhealthcare.net.authorize;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.service.ApiService;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.res.authorize.SearchAllDataRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询所有已授权医生列表
 */

public class GrantDocListRequest extends BaseRequest {
    /**
     * One body per instance, changed in place both by the service switch and by callers' edits
     * made through getRequest.
     */
    private MyDeviceReq request;

    public GrantDocListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request = new MyDeviceReq();
        request.service = "smarthos.device.data.grant.doc.list";
        setBaseReq(request);
    }

    /*** 切换到查询授权列表 */
    public void switchToGrantList() {
        // Overwrites the service field in place, so every later request from this instance uses
        // the grant-list name. Nothing here restores the doc-list name, so a fresh instance is
        // needed for that.
        request.service = "smarthos.device.data.grant.list";
    }

    public MyDeviceReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(ApiService.class).searchAllData(getHeadMap(), request)
                .enqueue(new Callback<SearchAllDataRes>() {
                    @Override
                    public void onResponse(Call<SearchAllDataRes> call, Response<SearchAllDataRes> response) {
                        // A null body, such as from a non-2xx status, is reported as a failure.
                        Log.e("response = ", String.valueOf(response.body()));
                        // When a listener is set, a null body is reported as a failure and any
                        // non-null body is reported as a success, whatever its content.
                        if (listener != null && response.body() == null)
                            listener.onFailure("请求失败了");
                        else if (listener != null)
                            listener.onSuccess(response.body());
                    }

                    @Override
                    public void onFailure(Call<SearchAllDataRes> call, Throwable t) {
                        // The Throwable is neither logged nor passed on; the listener sees the
                        // same text as for an empty reply.
                        if (listener != null)
                            listener.onFailure("请求失败了");
                    }
                });
    }

    /**
     * Checked only when a callback runs. If it stays null, results are dropped after the log line.
     */
    private GrantDocListListener listener;


    public void setListener(GrantDocListListener listener) {
        this.listener = listener;
    }


    public interface GrantDocListListener {
        void onSuccess(Object response);
        void onFailure(String msg);

    }
}
