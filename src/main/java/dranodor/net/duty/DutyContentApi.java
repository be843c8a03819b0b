/*
 * Requests dictionary items through DutyService.getDictItems and reports to one
 * DutyContentListener. Callers fill the GetDutyContentReq from getRequest(), including dictCode,
 * before request() runs. request() serializes req into string pairs, adds the access token to that
 * same map and sends it together with req.dictCode. Responses come back on
 * RetrofitFactory.mainExecutor: a parsed body goes to onResult, and a missing body or a transport
 * failure goes to onError with one shared message.
 */
package dranodor.net.duty;

import android.util.Log;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.util.CommonUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetDutyContentReq;
import dranodor.net.res.to_duty.GetDutyContentRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DutyContentApi extends BaseRequest {


    /**
     * Read at call time, so values set on it through getRequest() before request() are the ones
     * sent.
     */
    private GetDutyContentReq req; //请求
    private DutyContentListener listener;

    public DutyContentApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        req = new GetDutyContentReq();
        setBaseReq(req);
    }


    public GetDutyContentReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;
        // A new Retrofit is built from ApiConfig.serverUrl per call; the retrofit and tag
        // arguments are ignored.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson omits null fields by default, so unset request fields add no entries.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // No separate header map is used here; the token shares the map with the request fields
        // and overwrites any field of the same name.
        stringStringMap.put("X-Access-Token", ApiConfig.authToken);
        // dictCode is read from req when request() runs and passed as its own argument next to the
        // map.
        Call<GetDutyContentRes> call = dutyService.getDictItems(stringStringMap, req.dictCode);
        call.enqueue(new Callback<GetDutyContentRes>() {
            @Override
            public void onResponse(Call<GetDutyContentRes> call, Response<GetDutyContentRes> response) {
                if (response.body() != null) {
                    Log.e("content response = ", new Gson().toJson(response.body()));
                }
                // A missing body, as on an HTTP error status, is reported through onError.
                if (listener != null && response.body() != null) {
                    listener.onResult(response.body());
                } else if (listener != null) {
                    listener.onError("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<GetDutyContentRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("请求失败了");
                    // Logged only when a listener is set.
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient parsing accepts malformed JSON, and callbacks are posted through
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DutyContentListener listener) {
        this.listener = listener;
    }

    /**
     * Receivers cast the Object result to GetDutyContentRes.
     */
    public interface DutyContentListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
