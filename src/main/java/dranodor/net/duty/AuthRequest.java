/*
 * Checks authorization for a mobile number. Callers set mobile on the GetAuthReq from getBaseReq.
 * request then sends it as a mobile header and as the only query parameter of DutyService.getAuth,
 * along with the access token. The reply is read again as BaseNormalRes, and its success flag, not
 * just the presence of a body, decides between onSuccess with the GetAuthRes and onError. init
 * must run before request because request uses the header map and request object that init
 * creates.
 */
package dranodor.net.duty;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import java.util.Collections;
import java.util.HashMap;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.api.BaseRequest;
import dranodor.net.req.to_duty.GetAuthReq;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAuthRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthRequest extends BaseRequest {
    /**
     * The map persists across calls, and each request puts mobile and X-Access-Token again, so the
     * newest values replace the old ones.
     */
    private HashMap<String, String> headers;
    private GetAuthReq baseReq;

    public AuthRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        headers = new HashMap<String, String>();
        baseReq = new GetAuthReq();
        setBaseReq(baseReq);

    }

    /**
     * mobile must be set on this object before request, because request reads it at call time.
     */
    public GetAuthReq getBaseReq() {
        return baseReq;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Ignores the supplied retrofit and tag and builds a fresh client on ApiConfig.serverUrl.
        DutyService service = createRetrofit(ApiConfig.serverUrl).create(DutyService.class);

        // The mobile value goes out twice, once as a header and once in the single-entry query map
        // below.
        headers.put("mobile", baseReq.mobile);
        headers.put("X-Access-Token", ApiConfig.authToken);

        // Only the mobile goes in the query; the token stays in the headers.
        Call<GetAuthRes> data = service.getAuth(headers, Collections.singletonMap("mobile", baseReq.mobile));
        data.enqueue(new Callback<GetAuthRes>() {
            @Override
            public void onResponse(Call<GetAuthRes> call, Response<GetAuthRes> response) {
                // A null body, as on an HTTP error, is reported to the caller as an error.
                if (response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    // Serializing the body and parsing it back as BaseNormalRes reads its common
                    // success and message fields without depending on GetAuthRes.
                    BaseNormalRes baseData = new Gson().fromJson(new Gson().toJson(response.body()), BaseNormalRes.class);
                    if (baseData != null) {
                        // When success is true, the original typed body is what reaches the
                        // listener, not baseData.
                        if (baseData.success) {
                            if (listener != null)
                                listener.onSuccess(response.body());

                        } else {
                            if (listener != null) {
                                // A reply with success false becomes an error carrying the
                                // server's message. The "" + concatenation turns a null message
                                // into the text null.
                                listener.onError("" + baseData.message);
                            }
                        }
                    } else {
                        //请关联手机号码！
                        if (listener != null) {
                            listener.onError("请关联手机号码！");
                        }
                    }
                } else if (listener != null) {
                    // A missing body, an empty baseData and a transport failure all report the
                    // same fixed message, so callers cannot tell them apart by its text.
                    listener.onError("请关联手机号码！");
                }

            }

            @Override
            public void onFailure(Call<GetAuthRes> call, Throwable t) {
                if (listener != null) {
                    listener.onError("请关联手机号码！");
                    Log.e("Throwable = ", new Gson().toJson(t));
                }
            }
        });

    }


    /**
     * The lenient Gson accepts loosely formed JSON replies, and callbacks are delivered on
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
     * Null until setListener is called; with no listener, every outcome is silently dropped apart
     * from the log.
     */
    private ResultListener listener;

    /**
     * onSuccess receives the GetAuthRes as Object, so callers cast it back.
     */
    public interface ResultListener {
        void onSuccess(Object object);

        void onError(String error);
    }
}
