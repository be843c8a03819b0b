/*
 * Fetches today's duty record. Callers fill the GetMyDutyReq from getBaseReq, and request flattens
 * it with Gson into the query of DutyService.getTodayDuty with the access token as a header. The
 * reply is parsed as GetRecordDeRes and goes to onSuccess only when the response is successful and
 * has a body. Every other outcome goes to onError with a fixed message. init creates both fields
 * that request uses, so it must run first.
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
import dranodor.net.res.to_duty.GetRecordDeRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TodayDutyRequest extends BaseRequest {
    /**
     * The map is kept between calls, and the token entry is overwritten on every request.
     */
    private HashMap<String, String> headers;
    private GetMyDutyReq baseReq;

    public TodayDutyRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        headers = new HashMap<String, String>();
        baseReq = new GetMyDutyReq();
        setBaseReq(baseReq);

    }

    /**
     * Returns the object that request serializes, so its fields must be set before request is
     * called.
     */
    public GetMyDutyReq getBaseReq() {
        return baseReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit and tag arguments are unused; a new client on ApiConfig.serverUrl is built
        // each time.
        DutyService service = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);

        // Gson drops null fields by default, so the query holds only the fields that were set.
        String jsonContext = new Gson().toJson(baseReq);
        // The request is flattened into the string map of getTodayDuty's query.
        Map<String, String> map = CommonUtil.jsonToMap(jsonContext);
        headers.put("X-Access-Token", ApiConfig.authToken);

        Call<GetRecordDeRes> data = service.getTodayDuty(headers, map);
        // The call is queued asynchronously, and the callback is delivered through the executor
        // set in createRetrofit.
        data.enqueue(new Callback<GetRecordDeRes>() {
            @Override
            public void onResponse(Call<GetRecordDeRes> call, Response<GetRecordDeRes> response) {
                if (response.body() != null) {
                    // The body is logged under its own getTodayDuty tag before the listener is
                    // checked, so it appears even when no listener is set.
                    Log.e("getTodayDuty = ", new Gson().toJson(response.body()));
                }

                // Server error statuses and a missing body are reported to the listener through
                // onError.
                if (listener != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onSuccess(response.body());
                    } else {
                        listener.onError("请求失败了");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetRecordDeRes> call, Throwable t) {
                // Transport or conversion failures, which have no response, get the same fixed
                // message as an unsuccessful reply.
                if (listener != null) {
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(t));
                }
            }
        });

    }


    /**
     * The lenient Gson tolerates slightly malformed JSON replies, and callbacks go through
     * RetrofitFactory.mainExecutor.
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
     * Null until setListener is called, in which case nothing is reported and only the body log
     * happens.
     */
    private ResultListener listener;

    /**
     * onSuccess receives the GetRecordDeRes typed as Object, and callers cast it back.
     */
    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
