/*
 * Queries nurse personal-info audit records and passes the outcome to a listener. init() builds a
 * NurseGetOrderListReq with the info audit-select service and registers it with BaseRequest. The
 * request type is the same one the certification audit query uses, but this class calls
 * NurseService.searchCertification and expects a SearchCertificationRes. request() enqueues the
 * call; a body goes to onSuccess, while a missing body or a transport error goes to onFailure with
 * a fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.SearchCertificationRes;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NurseInfoAuditQueryRequest extends BaseRequest {

    private NurseGetOrderListReq request;

    public NurseInfoAuditQueryRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        request=new NurseGetOrderListReq();
        request.service="smarthos.home.nurse.info.audit.select";
        setBaseReq(request);
    }

    /**
     * Callers set query fields on this instance; request() sends exactly this object.
     */
    public NurseGetOrderListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Enqueued asynchronously; nothing is returned here, and the outcome arrives only through
        // the listener.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).searchCertification(getHeadMap(),request).enqueue(new Callback<SearchCertificationRes>() {
            @Override
            public void onResponse(Call<SearchCertificationRes> call, Response<SearchCertificationRes> response) {
                // Logged before the listener check; String.valueOf avoids an exception when the
                // body is null.
                Log.e("response = ",String.valueOf(response.body()));
                if(listener!=null){
                    // Non-2xx replies leave body() null in Retrofit, so this converts them into a
                    // failure callback.
                    if(response.body()==null){
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SearchCertificationRes> call, Throwable t) {
                if(listener!=null){
                    // A transport or parsing error gives the same message as a null body, so the
                    // caller cannot distinguish the two cases.
                    listener.onFailure("请求失败了");
                }
            }
        });
    }


    /**
     * Read when the reply arrives; set it before the request is sent or the result is lost.
     */
    private ResultListener listener;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives Object, so the handler must cast it to SearchCertificationRes.
     */
    public  interface  ResultListener{
        void onSuccess(Object object);
        void onFailure(String msg);
    }
}
