/*
 * Requests the caller's undone daily records through DutyService.listMyUndoDailyQuestions and
 * hands the outcome to one DailyRecordFetchListener. Callers fill the GetMyDutyReq from
 * getRequest(); request() turns it into string pairs, adds the access token header, logs the
 * request JSON and enqueues the call. Every HTTP response reaches onResult, even one whose body is
 * null, and only transport failures reach onError.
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
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetDailyRecordRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DailyRecordFetchApi extends BaseRequest {

    private HashMap<String, String> headers;
    private GetMyDutyReq req; //请求
    private DailyRecordFetchListener listener;

    public DailyRecordFetchApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        // request() uses headers and req without a null check, so init() has to run before it.
        headers = new HashMap<>();
        req = new GetMyDutyReq();
        setBaseReq(req);

    }

    public GetMyDutyReq getRequest() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        DutyService dutyService;
        // The retrofit and tag arguments are ignored; a new Retrofit is built from
        // ApiConfig.serverUrl each time, so a changed URL applies from the next call on.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Unset (null) fields of req are omitted by Gson, so they add no entries here.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        headers.put("X-Access-Token", ApiConfig.authToken);
        LogUtil.log("GetMyDutyReq " + gson.toJson(req));
        Call<GetDailyRecordRes> call = dutyService.listMyUndoDailyQuestions(headers, stringStringMap);
        call.enqueue(new Callback<GetDailyRecordRes>() {
            @Override
            public void onResponse(Call<GetDailyRecordRes> call, Response<GetDailyRecordRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                if (listener != null) {
                    // body() is null on an error status or an empty reply and is passed on
                    // unchanged, so listeners handle a null result.
                    listener.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetDailyRecordRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("请求失败了");
                    // The failure is logged only when a listener is set.
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient parsing accepts malformed JSON, and callbacks are delivered on
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DailyRecordFetchListener listener) {
        this.listener = listener;
    }

    /**
     * Receivers cast the Object result to GetDailyRecordRes after checking it for null.
     */
    public interface DailyRecordFetchListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
