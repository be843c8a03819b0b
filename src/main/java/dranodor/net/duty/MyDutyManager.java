/*
 * Queries duty arrangements over HTTP GET. init creates a header map and a GetMyDutyReq that
 * callers fill through the getter. request turns the request into query parameters, adds the
 * access token and calls DutyService.listDuty on a Retrofit instance built by createRetrofit.
 * Unlike the address book and department managers, it passes only a non-null body to onSuccess and
 * sends every other outcome to onError.
 */
package dranodor.net.duty;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import modulebase.util.CommonUtil;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetMyRecordRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 查询值班安排
 */
public class MyDutyManager extends BaseRequest {
    private MyDutyListener listener;

    private HashMap<String, String> headers;
    /**
     * The same object returned by getMyDutyReq and serialized in request, so fields set by the
     * caller become query parameters.
     */
    private GetMyDutyReq myDutyReq;

    public MyDutyManager(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        headers = new HashMap<>();
        myDutyReq = new GetMyDutyReq();
        setBaseReq(myDutyReq);
    }

    public GetMyDutyReq getMyDutyReq() {
        return myDutyReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        // Gson serializes the request to JSON, and CommonUtil.jsonToMap turns it into the map sent
        // through @QueryMap.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(new Gson().toJson(myDutyReq));
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetMyRecordRes> call = dutyService.listDuty(headers, stringStringMap);
        call.enqueue(new Callback<GetMyRecordRes>() {
            @Override
            public void onResponse(Call<GetMyRecordRes> call, Response<GetMyRecordRes> response) {
                // A missing body, as on an HTTP error status, is reported through onError.
                if (null != response.body()) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                // This check lets a listener rely on responseData never being null in onSuccess.
                if (null != listener && null != response.body()) {
                    listener.onSuccess(response.body());
                } else if (null != listener) {
                    listener.onError("请求失败了");
                }
            }

            // Reached on transport or conversion failure. Without a listener, neither the callback
            // nor the log runs.
            @Override
            public void onFailure(Call<GetMyRecordRes> call, Throwable t) {
                if (null != listener) {
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(t));
                }
            }
        });
    }

    /**
     * A new Retrofit is built for every request, with lenient Gson and
     * RetrofitFactory.mainExecutor as the callback executor. The URL needs a trailing slash for
     * Retrofit to accept it.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
    }

    public void setListener(MyDutyListener listener) {
        this.listener = listener;
    }

    public interface MyDutyListener {
        void onSuccess(Object responseData);

        void onError(String msg);
    }
}
