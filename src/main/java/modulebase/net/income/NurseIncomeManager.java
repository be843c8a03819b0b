/*
 * Requests an income count and reports it to a NurseIncomeCallback set through setListener. init
 * creates the request with the nurse service name, and switchToDocIncome swaps that name on the
 * same request to ask for the doctor figure instead. The call always goes through a Retrofit built
 * for ApiConfig.DEFAULT.
 */
package modulebase.net.income;

import android.util.Log;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;
import modulebase.net.req.income.NurseIncomeReq;
import modulebase.net.res.income.NurseTotalNumberRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取护士收入统计
 */

public class NurseIncomeManager extends BaseRequest {

    private NurseIncomeReq req;
    private NurseIncomeCallback listener;

    public NurseIncomeManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new NurseIncomeReq();
        req.service = "smarthos.home.nurse.income.count";
        setBaseReq(req);
    }

    public void switchToDocIncome() {
        // Must be called after init and before the request is sent; a later init builds a new
        // request and reverts to the nurse service.
        req.service = "smarthos.home.doc.income.count";
    }


    public NurseIncomeReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {

        // The retrofit argument is ignored in favour of this freshly built instance.
        Retrofit retrofit2 = RetrofitFactory.createRetrofit(ApiConfig.DEFAULT);
        NurseIncomeApi incomeApi = retrofit2.create(NurseIncomeApi.class);
        incomeApi.postNurseIncome(getHeadMap(), req).enqueue(new Callback<NurseTotalNumberRes>() {
            @Override
            public void onResponse(Call<NurseTotalNumberRes> call, Response<NurseTotalNumberRes> response) {
                // An error reply gives a null body, which is reported as a failure.
                if (response.body() != null) {
                    Log.e("response = ", response.body().toString());
                }
                if (listener != null) {
                    // Success is decided by a non-null body, not by the status code, so a 2xx
                    // reply with an empty body also becomes a failure.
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

    /**
     * 请求成功或失败
     */
    public interface NurseIncomeCallback {
        void onSuccess(Object data);

        void onFailure(String msg);
    }

    public void setListener(NurseIncomeCallback listener) {
        this.listener = listener;
    }
}
