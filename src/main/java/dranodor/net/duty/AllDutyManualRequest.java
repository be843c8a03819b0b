/*
 * Fetches the duty manuals. Callers fill the GetMyDutyReq from getBaseReq, and request serializes
 * it with Gson into the query of DutyService.listManuals with the access token as a header. The
 * asynchronous reply goes to the ResultListener set through setListener as either the
 * GetAllDutyManualRes body or a fixed error message. init builds the header map and request object
 * that request depends on, so it must run first.
 */
package dranodor.net.duty;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

import modulebase.util.CommonUtil;
import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetMyDutyReq;
import dranodor.net.res.to_duty.GetAllDutyManualRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllDutyManualRequest extends BaseRequest {
    /**
     * This map is reused on every call, and the token entry is overwritten each time with the
     * current ApiConfig.authToken.
     */
    private HashMap<String, String> headers;
    private GetMyDutyReq baseReq;

    public AllDutyManualRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        headers = new HashMap<String, String>();
        baseReq = new GetMyDutyReq();
        setBaseReq(baseReq);

    }

    /**
     * Gives callers the live request object, so changes made before request are part of the next
     * query.
     */
    public GetMyDutyReq getBaseReq() {
        return baseReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The supplied retrofit and tag are ignored; each call creates a new client on
        // ApiConfig.serverUrl.
        DutyService service = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);

        // Fields left null are omitted by Gson's default serialization, so they never reach the
        // query.
        String jsonContext = new Gson().toJson(baseReq);
        // Flattening the request into strings makes the query of listManuals.
        Map<String, String> map = CommonUtil.jsonToMap(jsonContext);
        headers.put("X-Access-Token", ApiConfig.authToken);

        Call<GetAllDutyManualRes> data = service.listManuals(headers, map);
        // The call is queued without blocking, and the callback is delivered later through
        // RetrofitFactory.mainExecutor.
        data.enqueue(new Callback<GetAllDutyManualRes>() {
            @Override
            public void onResponse(Call<GetAllDutyManualRes> call, Response<GetAllDutyManualRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                }

                // A missing body, as on an HTTP error status, is reported through onError.
                if (listener != null && response.body() != null)
                    listener.onSuccess(response.body());
                else if (listener != null)
                    listener.onError("请求失败了");
            }

            @Override
            public void onFailure(Call<GetAllDutyManualRes> call, Throwable t) {
                // This covers transport or conversion errors where no response exists, and it
                // reports the same fixed message as a missing body.
                if (listener != null) {
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(t));
                }
            }
        });

    }


    /**
     * The lenient Gson parses replies that strict JSON rules would reject, and the callback
     * executor is RetrofitFactory.mainExecutor.
     */
    public Retrofit createRetrofit(String url) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setListener is called, in which case results are dropped after logging.
     */
    private ResultListener listener;

    /**
     * Both successes and failures come back through this interface; onSuccess receives the
     * GetAllDutyManualRes typed as Object.
     */
    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
