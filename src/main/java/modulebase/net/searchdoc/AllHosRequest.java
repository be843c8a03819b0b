/*
 * Lists hospitals. init builds an InviteDocReq with a fixed service name, and request posts it
 * with a Retrofit obtained for ApiConfig.apiUrl. The outcome goes to an optional AllHosListener: a
 * non-null body is logged and passed to onSuccess. A null body or a transport failure produces
 * onFailure with a fixed message, and nothing is reported when no listener is set.
 */
package modulebase.net.searchdoc;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.searchDoc.InviteDocReq;
import modulebase.net.res.searchDoc.AllHosRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AllHosRequest extends BaseRequest {
    private InviteDocReq req;

    public AllHosRequest(RetrofitConfig retrofit) {
        super(retrofit);
    }

    private AllHosListener listener;

    @Override
    protected void init() {
        req = new InviteDocReq();
        req.service = "smarthos.sys.hos.telemedicine.list";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // The Retrofit comes from RetrofitFactory for ApiConfig.apiUrl instead of from the
        // retrofit parameter.
        RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(InviteDocApi.class).listHospitals(getHeadMap(), req).enqueue(new Callback<AllHosRes>() {
            @Override
            public void onResponse(Call<AllHosRes> call, Response<AllHosRes> response) {
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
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
            public void onFailure(Call<AllHosRes> call, Throwable t) {
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });
    }

    /**
     * Set this before the request runs, since a response that arrives with no listener set is
     * discarded after logging.
     */
    public void setListener(AllHosListener listener) {
        this.listener = listener;
    }

    public interface AllHosListener {
        void onSuccess(Object body);

        void onFailure(String msg);
    }

}
