/*
 * Fetches the smarthos.online.outpatient.pack.list.v1 service call and delivers its reply to a
 * ResultListener. init creates a GetPatientListReq carrying the service name and gives it to
 * setBaseReq, and callers set other fields through getRequest. request posts it with
 * postPatientList, an interface method that no other class here calls.
 */
package brirolin.net.outpatient;

import android.util.Log;

import brirolin.net.req.drug_video.GetPatientListReq;
import brirolin.net.res.drug_video.GetPatientListRes;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 打包列表
 */
public class PackListRequest extends BaseRequest {
    /**
     * A fresh object is made on each init call; getRequest returns null before the first init.
     */
    private GetPatientListReq request;
    private ResultListener listener;


    public PackListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new GetPatientListReq();
        request.service = "smarthos.online.outpatient.pack.list.v1";
        setBaseReq(request);
    }

    public GetPatientListReq getRequest() {
        return request;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit passed in is replaced by one built on ApiConfig.apiUrl; the tag argument
        // is ignored.
        retrofit = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        OutpatientApi loginApi = retrofit.create(OutpatientApi.class);
        Call<GetPatientListRes> resultCall = loginApi.postPatientList(getHeadMap(), request);
        resultCall.enqueue(new Callback<GetPatientListRes>() {
            @Override
            public void onResponse(Call<GetPatientListRes> call, Response<GetPatientListRes> response) {
                // Non-2xx replies have a null body in Retrofit, so they arrive at onError and
                // cannot be told apart from a network failure.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onData(response.body());
                } else if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }

            @Override
            public void onFailure(Call<GetPatientListRes> call, Throwable throwable) {
                // If no listener has been set by this point, the failure is ignored.
                if (listener != null) listener.onError("服务器繁忙，请稍后再试");
            }
        });

    }


    /**
     * Takes effect for replies still pending, since the callback reads the field when it runs.
     */
    public void setListener(PackListRequest.ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onData(Object obj);

        void onError(String error);
    }
}
