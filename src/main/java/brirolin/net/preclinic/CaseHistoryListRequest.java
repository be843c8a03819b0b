/*
 * Loads the list of outpatient case records. The body is a GetPreListClinic built in init() with
 * the list service, and callers set its filter fields via getReq() before request() posts it
 * through PreClinicApi.getCaseHistoryList. The callback returns the typed DiseaseListRes taken
 * from obj. Errors map to 5021/5032, the same pair the allergy, latest-record and audit requests
 * return.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.DiseaseListRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:门诊病历列表
 */

public class CaseHistoryListRequest extends BaseRequest {
    private GetPreListClinic req;

    public CaseHistoryListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPreListClinic();
        req.service = "smarthos.user.book.case.history.list";
        setBaseReq(req);
    }

    public GetPreListClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<DiseaseListRes>>  call=api.getCaseHistoryList(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<DiseaseListRes>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DiseaseListRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int status) {
                // This is a fixed value whatever the status, so a caller cannot tell statuses
                // apart from this code alone.
                return 5021;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5032;
            }
        });
    }
}
