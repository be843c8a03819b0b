/*
 * Asks the server to delete an outpatient case record. init() creates a GetPreListClinic carrying
 * the delete service name and registers it as the base request. Callers fill the identifying
 * fields through getReq() before request() posts it via PreClinicApi.deleteCaseHistory, and the
 * callback returns the untyped obj of the reply.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:删除门诊病历
 */

public class CaseHistoryDeleteRequest extends BaseRequest {
    private GetPreListClinic req;

    public CaseHistoryDeleteRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPreListClinic();
        req.service = "smarthos.user.book.case.history.delete";
        setBaseReq(req);
    }

    /**
     * Returns the field itself, so changes the caller makes to it go straight into the body that
     * request() posts.
     */
    public GetPreListClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<Object>>  call=api.deleteCaseHistory(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<Object>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int status) {
                return 5061;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5062;
            }
        });
    }
}
