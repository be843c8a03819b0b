/*
 * Loads the list of professional certificate reviews. init tags a ProfessionListReq with the
 * audit-list service, callers set query fields through getReq, and request posts it via
 * ProfessionApi.getProfessionList. The decoded ProfessionListRes goes to a ProfessionListListener;
 * while none is set, replies and errors are discarded.
 */
package maccount.net.account.profession;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.profession.ProfessionListReq;
import maccount.net.res.profession.ProfessionListRes;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 专业审核列表查询
 */

public class ProfessionListLoader extends BaseRequest {
    private ProfessionListReq req;
    /**
     * Checked on each callback, so it can be set at any time before the reply arrives.
     */
    private ProfessionListListener listener;

    public ProfessionListLoader(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new ProfessionListReq();
        req.service = "smarthos.user.doc.certificate.audit.list";
        setBaseReq(req);
    }

    public ProfessionListReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Builds its own Retrofit from ApiConfig.apiUrl and leaves both the passed-in instance and
        // the tag unused.
        Retrofit retrofit1 = RetrofitFactory.createRetrofit(ApiConfig.apiUrl);
        ProfessionApi api = retrofit1.create(ProfessionApi.class);

        Call<ProfessionListRes> call = api.getProfessionList(getHeadMap(), req);
        call.enqueue(new Callback<ProfessionListRes>() {
            @Override
            public void onResponse(Call<ProfessionListRes> call, retrofit2.Response<ProfessionListRes> response) {
                // An absent listener ends the call quietly; a missing body is reported as a failure.
                if (listener != null && response.body() != null) {
                    // Unlike the nurse and submit requests, the body is not logged here.
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }

            @Override
            public void onFailure(Call<ProfessionListRes> call, Throwable t) {
                // A thrown error yields the same fixed text as an empty body, and the Throwable
                // itself is dropped.
                if (listener != null) {
                    listener.onFailure("请求失败了");
                }
            }
        });

    }

    public void setListener(ProfessionListListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the ProfessionListRes as Object; onFailure only ever gets the fixed
     * failure text.
     */
    public interface ProfessionListListener {
        void onSuccess(Object jsonObject);

        void onFailure(String msg);
    }
}
