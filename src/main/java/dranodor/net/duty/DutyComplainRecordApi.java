/*
 * Requests undone complaints through DutyService.listUndoComplaints and reports to one
 * DutyComplainRecordListener. Callers fill the GetDutyComplainReq returned by getRequest();
 * request() serializes it into string pairs, logs the JSON, sets the access token in a reused
 * header map and enqueues the call. The outcome is delivered on RetrofitFactory.mainExecutor:
 * onResult when a body was parsed, onError when the body is missing or the call fails, using one
 * message for both.
 */
package dranodor.net.duty;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.util.CommonUtil;
import modulebase.util.LogUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetDutyComplainReq;
import dranodor.net.res.to_duty.GetComplainRecordRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DutyComplainRecordApi extends BaseRequest {

    private HashMap<String, String> headers;
    private GetDutyComplainReq req; //请求
    private DutyComplainRecordListener listener;

    public DutyComplainRecordApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        // Both fields are read by request() without a null check, so init() runs before any
        // request.
        headers = new HashMap<>();
        req = new GetDutyComplainReq();
        setBaseReq(req);

    }


    /**
     * Returns the live object that request() serializes, so settings made through it apply to the
     * next call.
     */
    public GetDutyComplainReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;
        // Uses ApiConfig.serverUrl, not the retrofit or tag passed in, so every call gets a
        // new Retrofit.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson drops null fields by default, so fields left unset are not sent.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // Re-put on every call, so the single header always carries the current token.
        headers.put("X-Access-Token", ApiConfig.authToken);
        // Logs every non-null field of the request.
        LogUtil.log("GetMyDutyReq " + gson.toJson(req));
        Call<GetComplainRecordRes> call = dutyService.listUndoComplaints(headers, stringStringMap);
        // request() returns immediately; the outcome comes later through the callbacks.
        call.enqueue(new Callback<GetComplainRecordRes>() {
            @Override
            public void onResponse(Call<GetComplainRecordRes> call, Response<GetComplainRecordRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                // A missing body, as on an HTTP error status, is reported through onError.
                if (listener != null && response.body() != null) {
                    listener.onResult(response.body());
                } else if (listener != null) {
                    listener.onError("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<GetComplainRecordRes> call, Throwable throwable) {
                if (listener != null) {
                    // Skipped, log included, when no listener is set.
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient Gson accepts JSON that strict parsing refuses; callbacks are posted through
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DutyComplainRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Receivers cast the Object result to GetComplainRecordRes.
     */
    public interface DutyComplainRecordListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
