/*
 * Requests the daily record list through DutyService.listDailyQuestions and reports the outcome to
 * one DailyRecordListener. init() creates the header map and the GetMyDutyReq that getRequest()
 * hands out, so callers fill that object before request() runs. request() serializes it into
 * string pairs, adds the access token header and enqueues the call, returning before any result
 * arrives. A parsed body goes to onResult, while a missing body and a transport failure both end
 * in onError with the same message.
 */
package dranodor.net.duty;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;
import modulebase.util.CommonUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetDailyRecordRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DailyRecordApi extends BaseRequest {

    /**
     * Kept across calls; each request() puts the same key again, which replaces the earlier token,
     * so the map holds one entry after any number of requests.
     */
    private HashMap<String, String> headers;
    private GetMyDutyReq req; //请求
    private DailyRecordListener listener;

    public DailyRecordApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        headers = new HashMap<>();
        req = new GetMyDutyReq();
        setBaseReq(req);

    }


    /**
     * Returns the live field, so changes made here are what the next request() serializes.
     */
    public GetMyDutyReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;
        // Built from ApiConfig.serverUrl on every call; the retrofit and tag arguments are not
        // used.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so request fields left unset never appear in the
        // map.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetDailyRecordRes> call = dutyService.listDailyQuestions(headers, stringStringMap);
        // Asynchronous: the callbacks run later on the executor chosen in createRetrofit.
        call.enqueue(new Callback<GetDailyRecordRes>() {
            @Override
            public void onResponse(Call<GetDailyRecordRes> call, Response<GetDailyRecordRes> response) {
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
            public void onFailure(Call<GetDailyRecordRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("请求失败了");
                    // Both the report and the log sit inside the listener check, so a failure with
                    // no listener leaves no trace.
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        Gson gson = new GsonBuilder().setLenient().create();
        // Lenient Gson lets the converter accept JSON that strict parsing rejects; callbacks are
        // posted through RetrofitFactory.mainExecutor instead of Retrofit's default executor.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DailyRecordListener listener) {
        this.listener = listener;
    }

    /**
     * onResult passes the body as Object, so receivers cast it back to GetDailyRecordRes.
     */
    public interface DailyRecordListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
