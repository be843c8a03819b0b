/*
 * Lists a patient's earlier visit records. init() builds a GetPatInfoReqClinic with the
 * visit-record list service, and setPatientId() or direct edits through getReq() fill it in.
 * request() then posts it via PreClinicApi.getVisitRecords. Listeners receive the list field of
 * the DiseaseHistoryClinic reply, and failures map to 5001 and 5012.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;
import brirolin.net.res.pre_clinic.DiseaseHistoryClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:就诊病人之前的记录列表
 */

public class VisitRecordListRequest extends BaseRequest {
    private GetPatInfoReqClinic req;

    public VisitRecordListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPatInfoReqClinic();
        req.service = "smarthos.yygh.patient.visit.record.list";
        setBaseReq(req);
    }

    /**
     * Copies one id into id, patId and patientid, so the body carries the same value under all
     * three field names. For example, setPatientId("42") leaves each of them holding "42".
     */
    public void setPatientId(String id){
        req.id=id;
        req.patId=id;
        req.patientid=id;
    }

    public GetPatInfoReqClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<DiseaseHistoryClinic>>  call=api.getVisitRecords(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<DiseaseHistoryClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DiseaseHistoryClinic>> response) {
                return response.body().list;
            }

            @Override
            public int errorCode(int status) {
                return 5001;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5012;
            }
        });
    }
}
