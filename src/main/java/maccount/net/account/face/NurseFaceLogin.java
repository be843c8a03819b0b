/*
 * Logs a nurse in by face image. init tags a FaceReq with the nurse face-login service,
 * fillLoginInfo supplies the image and mobile, and request posts it through FaceApi.nurseLogin.
 * Unlike the other face requests, it skips ResultCallback and reports straight to a
 * NurseFaceLoginListener. Results reach the caller only if setListener was called before the reply
 * arrives.
 */
package maccount.net.account.face;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.face.FaceReq;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.res.nurse.NurseLoginRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 护工人脸登陆
 */

public class NurseFaceLogin extends BaseRequest {
    private FaceReq req;
    /**
     * Read when the reply comes back, not when the call starts; while it is null, results are
     * dropped.
     */
    private NurseFaceLoginListener listener;

    public NurseFaceLogin(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new FaceReq();
        req.service = "smarthos.home.nurse.login.face";
        setBaseReq(req);
    }

    public FaceReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The retrofit argument and the tag are not used; a fresh instance is built for
        // ApiConfig.apiUrl on each call.
        Retrofit retrofit1 = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        FaceApi api = retrofit1.create(FaceApi.class);

        Call<NurseLoginRes> call = api.nurseLogin(getHeadMap(), req);
        call.enqueue(new Callback<NurseLoginRes>() {
            @Override
            public void onResponse(Call<NurseLoginRes> call, retrofit2.Response<NurseLoginRes> response) {
                // An HTTP response with no body is reported to the listener as a failure.
                if (listener != null && response.body() != null) {
                    Log.e("response = ", response.body().toString());
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<NurseLoginRes> call, Throwable t) {
                if (listener != null) {
                    // Network or conversion errors get the same fixed message as an empty body, so
                    // the listener cannot tell them apart.
                    listener.onFailure("请求失败了");
                }
            }
        });

    }

    public void fillLoginInfo(String imgCode, String docMobile) {
        req.imageBase64 = imgCode;
        req.docMobile = docMobile;
    }

    public void setListener(NurseFaceLoginListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the NurseLoginRes body typed as Object; onFailure always receives the
     * same fixed text.
     */
    public interface NurseFaceLoginListener {
        void onSuccess(Object jsonObject);

        void onFailure(String msg);
    }
}
