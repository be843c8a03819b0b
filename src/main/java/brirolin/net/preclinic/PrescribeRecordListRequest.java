/*
 * Loads prescription records. init() tags a GetPatInfoReqClinic with the prescribe-record list
 * service, callers fill the body through getReq(), and request() posts it with
 * PreClinicApi.getPrescribeRecords. Listeners receive the recordList of the PreHistoryClinic
 * reply. Failures map to 5071/5072, the same pair the his case-history request uses.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;
import brirolin.net.res.pre_clinic.PreHistoryClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:获取处方记录
 */

public class PrescribeRecordListRequest extends BaseRequest {
    private GetPatInfoReqClinic req;

    public PrescribeRecordListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPatInfoReqClinic();
        req.service = "smarthos.yygh.select.prescribe.record.regid.list";
        setBaseReq(req);
    }

    /**
     * Returns the body object itself; callers set the query fields on it before the request is
     * sent.
     */
    public GetPatInfoReqClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<PreHistoryClinic>>  call=api.getPrescribeRecords(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<PreHistoryClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PreHistoryClinic>> response) {
                // recordList is taken, not obj or list, to match the PreHistoryClinic reply type.
                return response.body().recordList;
            }

            @Override
            public int errorCode(int status) {
                return 5071;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5072;
            }
        });
    }
}
