/*
 * Loads one patient's details. init creates the PatDetailsReq body and registers it with the base
 * request, and setFollowDocpatId names the patient. request posts the body through
 * PatientApi.getPatDetails and passes the response's obj to the callback. The base class's error
 * codes are left as they are.
 */
package mpat.net.patient;

import modulebase.net.res.MBaseResultObject;

import mpat.net.req.pat.details.PatDetailsReq;
import mpat.net.res.pat.details.PatDetails;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PatDetailsRequest extends BaseRequest {

    private PatDetailsReq detailsReq;

    public PatDetailsRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);

    }

    @Override
    protected void init() {
        detailsReq = new PatDetailsReq();
        setBaseReq(detailsReq);
    }

    public void setFollowDocpatId(String followDocpatId) {
        detailsReq.followDocpatId = followDocpatId;
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(PatientApi.class).getPatDetails(getHeadMap(), detailsReq).enqueue(new ResultCallback<MBaseResultObject<PatDetails>>(this, detailsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PatDetails>> response) {
                // Only obj is read here; SearchPatRequest reads list from the same wrapper type.
                return response.body().obj;
            }
        });
    }
}
