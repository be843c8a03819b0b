package mpat.net.hospital;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import mpat.net.req.hos.GetHosListReq;
import mpat.net.res.hos.GetHosListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HospitalListRequest extends BaseRequest {

    private GetHosListReq req;
    private HospitalListener listener;

    public HospitalListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    @Override
    protected void init() {
        req = new GetHosListReq();
        // The service name is set once in init, so each call from this instance asks for the same
        // operation.
        req.service = "smarhos.referral.hospital.list";
        setBaseReq(req);
        //获取医院列表
    }
    public GetHosListReq getReq(){
        return req;
    }
    @Override
    protected void request(Retrofit retrofit, String tag) {
        // 不使用传入的 retrofit，按 ApiConfig.apiUrl 新建
        retrofit = createRetrofit(ApiConfig.apiUrl);
        // The request goes to ApiConfig.apiUrl and drops the tag passed in; the headers still
        // come from getHeadMap().
        retrofit.create(HospitalListApi.class).getHosList(this.getHeadMap(), req).enqueue(new Callback<GetHosListRes>() {
            @Override
            public void onResponse(Call<GetHosListRes> call, Response<GetHosListRes> response) {
                // response.body() is null on a non-2xx reply; that goes to the failure callback.
                if (response.body() == null) {
                    if (listener != null) {
                        listener.onFailure("请求失败了");
                    }
                    return;
                }
                Log.e("response = ", response.body().toString());
                if (listener != null) {
                    // The body reaches the listener without any result-code check, so a
                    // server-side error is still reported through onSuccess.
                    listener.onSuccess(response.body());
                }
            }
            @Override
            public void onFailure(Call<GetHosListRes> call, Throwable t) {
                if (listener != null) {
                    // Every transport failure reports the same fixed message; the Throwable is not
                    // passed on.
                    listener.onFailure("请求失败了");
                }
            }
        });

    }

    /**
     * Builds a fresh Retrofit with only a Gson converter, calling back on the main thread as the
     * shared instance does; anything else that one adds, such as interceptors or a client, is absent here.
     */
    public Retrofit createRetrofit(String baseurl) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseurl).addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(RetrofitFactory.mainExecutor)
                .build();
        return retrofit;
    }
    public void setListener(HospitalListener hospitalListener) {
        listener = hospitalListener;
    }
    public interface HospitalListener {
        void onSuccess(Object obj);

        void onFailure(String message);
    }

}
