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
import dranodor.net.res.to_duty.GetDutyPersonRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the duty-person query: the request object is flattened to a string map and passed as the
 * parameters, the token as the header, with the result handed to the listener.
 */
public class DutyPersonRequest extends BaseRequest {
    private HashMap<String, String> headers;
    private GetMyDutyReq baseReq;

    public DutyPersonRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        headers = new HashMap<String, String>();
        baseReq = new GetMyDutyReq();
        setBaseReq(baseReq);

    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit and tag passed in are not used; a fresh client is built against
        // ApiConfig.serverUrl on every call.
        DutyService service = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);

        String jsonContext = new Gson().toJson(baseReq);
        // Every field of the request object becomes a string entry of the query.
        Map<String, String> map = CommonUtil.jsonToMap(jsonContext);
        headers.put("X-Access-Token", ApiConfig.authToken);

        Call<GetDutyPersonRes> data = service.getDutyMembers(headers, map);
        data.enqueue(new Callback<GetDutyPersonRes>() {
            @Override
            public void onResponse(Call<GetDutyPersonRes> call, Response<GetDutyPersonRes> response) {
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
            public void onFailure(Call<GetDutyPersonRes> call, Throwable t) {
                // With no listener set, failures are dropped and not even logged.
                if (listener != null) {
                    listener.onError("请求失败了");
                    Log.e("Throwable = ", new Gson().toJson(t));
                }
            }
        });

    }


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

    private ResultListener listener;

    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
