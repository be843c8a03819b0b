/*
 * Requests undone daily records through DutyService.listUndoDailyQuestions and reports to one
 * DailyRecordSyncListener. The GetMyDutyReq created in init() and exposed by getRequest() is
 * serialized at call time into string pairs that travel with a header map holding the access
 * token. The call is enqueued and answered later on RetrofitFactory.mainExecutor; any HTTP
 * response, with or without a body, goes to onResult, and only transport failures go to onError.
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

public class DailyRecordSyncApi extends BaseRequest {

    private HashMap<String, String> headers;
    /**
     * Created once in init(); request() reads its field values at the moment it is called.
     */
    private GetMyDutyReq req; //请求
    private DailyRecordSyncListener listener;

    public DailyRecordSyncApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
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
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson skips null fields by default, so only fields set on req become entries.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // Re-putting the key on every call replaces the previous token, so the header map never
        // grows.
        headers.put("X-Access-Token", ApiConfig.authToken);
        LogUtil.log("GetMyDutyReq " + gson.toJson(req));

        // The retrofit and tag parameters are not used; the service comes from a Retrofit built
        // from ApiConfig.serverUrl.
        Call<GetDailyRecordRes> call = dutyService.listUndoDailyQuestions(headers, stringStringMap);
        call.enqueue(new Callback<GetDailyRecordRes>() {
            @Override
            public void onResponse(Call<GetDailyRecordRes> call, Response<GetDailyRecordRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                if (listener != null) {
                    // Passed even when the body is null (error status or empty reply), so the
                    // listener sees null there.
                    listener.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetDailyRecordRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("请求失败了");
                    // Logged only when a listener exists.
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }

    public void setListener(DailyRecordSyncListener listener) {
        this.listener = listener;
    }

    /**
     * The result arrives as Object; receivers cast it to GetDailyRecordRes.
     */
    public interface DailyRecordSyncListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
