/*
 * Saves a doctor invitation. init creates an InviteDocReq with a fixed service name, callers fill
 * it through getReq, and request posts it using a Retrofit obtained for ApiConfig.apiUrl. The
 * NurseTotalNumberRes body, when present, is logged and passed to an optional InviteDocListener. A
 * null body or a network failure produces onFailure with a fixed message.
 */
package modulebase.net.searchdoc;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.searchDoc.InviteDocReq;
import modulebase.net.res.income.NurseTotalNumberRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InviteDocRequest extends BaseRequest {
    private InviteDocReq req;

    /**
     * Returns the body built by init, which is null before init runs; whatever fields are set on
     * it are what request sends.
     */
    public InviteDocReq getReq() {
        return req;
    }

    public InviteDocRequest(RetrofitConfig retrofit) {
        super(retrofit);
    }

    private InviteDocListener listener;

    @Override
    protected void init() {
        req = new InviteDocReq();
        req.service = "smarthos.consult.info.telemedicine.invite.doc.save";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(InviteDocApi.class).saveInvite(getHeadMap(), req).enqueue(new Callback<NurseTotalNumberRes>() {
            @Override
            public void onResponse(Call<NurseTotalNumberRes> call, Response<NurseTotalNumberRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
                // With no listener set, the response is only logged, so setListener has to be
                // called before the request is sent.
                if (listener != null) {
                    // A null body, such as from an HTTP error status, is reported as a failure.
                    if (response.body() == null) {
                        listener.onFailure("请求失败了");
                        return;
                    }
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<NurseTotalNumberRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    public void setListener(InviteDocListener listener) {
        this.listener = listener;
    }

    public interface InviteDocListener {
        void onSuccess(Object body);

        void onFailure(String msg);
    }

}
