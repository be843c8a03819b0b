/*
 * Fetches the user agreement list and reports it through a UserAgreementListener. init sets the
 * service name on a CheckPrivateUrlReq and registers it. request ignores the supplied Retrofit,
 * builds its own with a lenient Gson converter for ApiConfig.apiUrl and posts through
 * ServiceApi.checkPrivateUrl. A non-null body goes to onResult, while a null body or a transport
 * failure both give onFailure with the same fixed message.
 */
package modulebase.net.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.req.CheckPrivateUrlReq;
import modulebase.net.res.CheckPrivateUrlRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserAgreementRequest extends BaseRequest {

    private CheckPrivateUrlReq request;

    public UserAgreementRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        request = new CheckPrivateUrlReq();
        //用户协议列表
        request.service = "smarthos.user.agreement.list";
        setBaseReq(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        createRetrofit(ApiConfig.apiUrl).create(ServiceApi.class)
                .checkPrivateUrl(getHeadMap(), request).enqueue(new Callback<CheckPrivateUrlRes>() {
            @Override
            public void onResponse(Call<CheckPrivateUrlRes> call, Response<CheckPrivateUrlRes> response) {
                // The body is logged as JSON only when a listener is set; with no listener,
                // nothing is logged or reported.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", new Gson().toJson(response.body()));
                    listener.onResult(response.body());
                } else {
                    if (listener != null) {
                        listener.onFailure("服务器繁忙，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckPrivateUrlRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("服务器繁忙，请稍后再试");
                }
            }
        });
    }

    private UserAgreementListener listener;

    /**
     * Builds a new Retrofit on every call, configured with only the base URL and this Gson
     * converter.
     */
    public Retrofit createRetrofit(final String baseUrl) {
        // Makes the Gson lenient before create(); the Gson built here is used only by
        // this request's converter.
        GsonBuilder gsonBuilder = new GsonBuilder().setLenient();

        Gson gson = gsonBuilder.create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public void setListener(UserAgreementListener listener) {
        this.listener = listener;
    }

    /**
     * onResult receives the CheckPrivateUrlRes body typed as Object, so callers cast it back.
     */
    public interface UserAgreementListener {
        void onResult(Object object);

        void onFailure(String error);
    }
}
