/*
 * Fetches a list of valuation PDF files and hands the reply to a listener. init() creates a
 * ValuationPdfListReq with the pdf file-list service and registers it with BaseRequest. setUserId
 * can switch the same object to the deorg file-list service and attach a user id. request() posts
 * the object via NurseService.getValuationPdfList asynchronously. A reply body goes to onSuccess
 * as a ValuationPdfListRes typed as Object, while a missing body or a transport error goes to
 * onFailure with a fixed message.
 */
package com.example.mnurse.net.api;

import android.util.Log;

import com.example.mnurse.net.req.nurse.ValuationPdfListReq;
import com.example.mnurse.net.res.nurse.ValuationPdfListRes;
import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValuationPdfFileListRequest extends BaseRequest {

    private ValuationPdfListReq request;

    public ValuationPdfFileListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    /**
     * Returns the exact object request() sends, including any change setUserId made to it.
     */
    public ValuationPdfListReq getRequest() {
        return request;
    }

    @Override
    protected void init() {
        request=new ValuationPdfListReq();
        request.service="smarthos.sign.pdf.file.list";
        setBaseReq(request);
    }

    // Queries for the given user through the deorg variant of the service
    public void setUserId(String userId){
        // This overwrites the service name set in init(), and nothing in this class resets it, so
        // all later sends of this object use the deorg list.
        request.service="smarthos.sign.pdf.deorg.file.list";
        // Like the line above, this needs init() to have created request first, or it throws
        // NullPointerException.
        request.userId=userId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A Retrofit is built from ApiConfig.apiUrl and the call is enqueued; this method returns
        // before the reply arrives.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl)
                .create(NurseService.class).getValuationPdfList(getHeadMap(),request).enqueue(new Callback<ValuationPdfListRes>() {
            @Override
            public void onResponse(Call<ValuationPdfListRes> call, Response<ValuationPdfListRes> response) {
                // Success requires both a listener and a non-null body; Retrofit leaves the body
                // null on non-2xx statuses.
                if(listener!=null&&response.body()!=null){
                    // A Gson instance is created per reply only to log the body as JSON.
                    Gson gson = new Gson();
                    Log.e("response = ",gson.toJson(response.body()));
                    listener.onSuccess(response.body());
                }else {
                    if(listener!=null){
                        // A null body gets the same text as the network failure below, so the
                        // caller cannot tell the two apart.
                        listener.onFailure("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<ValuationPdfListRes> call, Throwable t) {
                if(listener!=null){
                    // The Throwable is discarded; only the fixed message is delivered.
                    listener.onFailure("服务器繁忙，请稍后再试");
                }
            }
        });
    }


    /**
     * Looked up at callback time; if it is null, both outcomes are ignored.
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
