/*
 * Posts a doctor-signature action for an outpatient case record. init() builds a GetPreListClinic
 * whose service field names the doctor-sign action, callers fill it through getReq(), and
 * request() sends it with the header map and returns the reply's untyped obj. Failures map to 5081
 * and 5082, a pair no other request in this package uses.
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
 * Description:门诊病历医生签名
 */

public class CaseHistoryDocSignRequest extends BaseRequest {
    private GetPreListClinic req;

    public CaseHistoryDocSignRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPreListClinic();
        // Every endpoint in PreClinicApi posts to the same path, so this string is what selects
        // the server action.
        req.service = "smarthos.user.book.case.history.doc.sign";
        setBaseReq(req);
    }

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
                return 5081;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5082;
            }
        });
    }
}
