/*
 * Sends a visit-data record to the server and reports the outcome through a callback the caller
 * supplies. init builds the request body with the save service name and registers it through
 * setBaseReq. Callers fill that body via getDetails and may call switchToUpdate to change the
 * service name. The request step then sends the body asynchronously, and the result reaches the
 * callback only if one is set when the reply arrives.
 */
package com.elvitec.pat.mhealthcare.net.healthcontrol;

import android.util.Log;

import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitDetailsRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitTypeRes;
import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.utils.JsonUtils;

import modulebase.net.api.ApiConfig;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VisitDetailsRequest2 extends BaseRequest {

    /**
     * Request body shared by getDetails, switchToUpdate and request; it is null until init runs,
     * so getDetails returns null before then.
     */
    private GetVisitDetailsRes.GetVisitDetails details;

    public VisitDetailsRequest2(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {

        details = new GetVisitDetailsRes.GetVisitDetails();
        details.service = "smarthos.health.family.doc.visit.data.save";
        setBaseReq(details);
    }

    /**
     * Only the service name changes, so any fields already filled on details are sent unchanged
     * under the update service; calling this before init throws NullPointerException.
     */
    public void switchToUpdate() {
        details.service = "smarthos.health.family.doc.visit.data.update";

    }

    public GetVisitDetailsRes.GetVisitDetails getDetails() {
        return details;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // A new API proxy is built from ApiConfig.apiUrl on every request.
        HealthControlApi healthControlApi = RetrofitFactory.createRetrofit(ApiConfig.apiUrl).create(HealthControlApi.class);
        // enqueue runs the call asynchronously and parses the reply as GetVisitTypeRes; the
        // methods below run when it completes.
        healthControlApi.fetchVisitType(getHeadMap(),details).enqueue(new Callback<GetVisitTypeRes>() {
            @Override
            public void onResponse(Call<GetVisitTypeRes> call, Response<GetVisitTypeRes> response) {

                // Logged before the callback check, so it runs even with no callback; body() is
                // null for a non-2xx reply.
                Log.e("response = ",JsonUtils.toJson(response.body()));

                // A non-2xx reply goes to onFailure.
                if (callback != null) {
                    if (!response.isSuccessful()) {
                        callback.onFailure("请求失败了");
                        return;
                    }
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<GetVisitTypeRes> call, Throwable t) {
                // Reached for errors with no HTTP reply, such as network or parse failures; with
                // no callback set, the throwable is not logged either.
                if (callback != null) {
                    callback.onFailure("请求失败了");
                    Log.e("请求失败了 = ",JsonUtils.toJson(t));
                }
            }
        });
    }


    /**
     * Read when the reply arrives rather than when the call is sent, so it must be set before the
     * reply comes back for the result to be delivered.
     */
    private ResultCallback callback;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public interface ResultCallback {
        /**
         * result is the parsed GetVisitTypeRes body typed as Object, so callers must cast it.
         */
        void onSuccess(Object result);

        void onFailure(String error);
    }
}
