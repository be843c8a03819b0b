/*
 * Requests the duty leader through DutyService.getDutyLeader and reports to one
 * DutyPersonListener. init() creates the header map and a GetMyDutyReq; request() turns that
 * object into string pairs, sets the access token header and enqueues the call. Callbacks run on
 * RetrofitFactory.mainExecutor. Every HTTP response reaches onResult, even one whose body is null,
 * and only transport failures reach onError.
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
import dranodor.net.res.to_duty.GetDutyPersonRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the duty leader. The token goes in the headers and the fields of req in the query.
 */
public class DutyPersonApi extends BaseRequest {

    private HashMap<String, String> headers;
    /**
     * No getter is defined here; request() serializes whatever fields it holds at call time.
     */
    private GetMyDutyReq req; //请求
    private DutyPersonListener listener;

    public DutyPersonApi(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    @Override
    protected void init() {
        // Holds the token that request() sends as the only header.
        headers = new HashMap<>();
        // request() reads req and headers without null checks, so init() runs before it.
        req = new GetMyDutyReq();
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {


        DutyService dutyService;
        // Each call builds its own Retrofit from ApiConfig.serverUrl; the retrofit and tag
        // arguments are ignored.
        dutyService = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);
        Gson gson = new Gson();
        // Gson omits null fields by default, so unset fields produce no query entries.
        Map<String, String> stringStringMap = CommonUtil.jsonToMap(gson.toJson(req));
        // Re-putting the key every call keeps one header with the current token.
        headers.put("X-Access-Token", ApiConfig.authToken);
        Call<GetDutyPersonRes> call = dutyService.getDutyLeader(headers, stringStringMap);
        call.enqueue(new Callback<GetDutyPersonRes>() {
            @Override
            public void onResponse(Call<GetDutyPersonRes> call, Response<GetDutyPersonRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }
                if (listener != null) {
                    // On an error status or empty reply the body is null and is still passed on,
                    // so the listener handles null.
                    listener.onResult(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetDutyPersonRes> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError("请求失败了");
                    // The failure log runs only when a listener is set.
                    Log.e("Throwable = ", new Gson().toJson(throwable));

                }
            }
        });
    }

    public Retrofit createRetrofit(String serverUrl) {
        // Lenient Gson accepts JSON that strict parsing rejects; callbacks go through
        // RetrofitFactory.mainExecutor.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }


    public void setListener(DutyPersonListener listener) {
        this.listener = listener;
    }

    /**
     * onResult gives the body as Object, to be cast to GetDutyPersonRes.
     */
    public interface DutyPersonListener {
        void onResult(Object object);

        void onError(String msg);
    }


}
