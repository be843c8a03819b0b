/*
 * Retrieves the most recently created outpatient case record. init() makes a GetDiseaseFReq tagged
 * with the max-create-time service and registers it. request() reuses
 * PreClinicApi.getDiseaseHistory, whose reply type DiseaseHisClinic is shared with the
 * diagnosis-history endpoints, so the service string rather than the method picks the record. The
 * callback returns the obj of that reply.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetDiseaseFReq;
import brirolin.net.res.pre_clinic.DiseaseHisClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:获取最近创建的门诊病历
 */

public class CaseHistoryMaxTimeRequest extends BaseRequest {
    private GetDiseaseFReq req;

    public CaseHistoryMaxTimeRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetDiseaseFReq();
        req.service = "smarthos.user.book.case.history.max.create.time.record";
        setBaseReq(req);
    }

    /**
     * Exposes the body object itself, so anything set on it before request() runs goes into the
     * posted body.
     */
    public GetDiseaseFReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<DiseaseHisClinic>>  call=api.getDiseaseHistory(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<DiseaseHisClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DiseaseHisClinic>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int status) {
                return 5021;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5032;
            }
        });
    }
}
