/*
 * Pulls outpatient case records from the his system. init() builds a GetPatInfoReqClinic with the
 * his case-history service, callers fill it via getReq(), and request() posts it through
 * PreClinicApi.getHisSystemCaseHistory. The reply is typed as Object, so the list returned to
 * listeners carries untyped items that callers must cast themselves.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:从his系统获取门诊病历
 */

public class HisSystemCaseHistoryRequest extends BaseRequest {
    private GetPatInfoReqClinic req;

    public HisSystemCaseHistoryRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPatInfoReqClinic();
        req.service = "smarthos.user.book.case.history.list.his.system";
        setBaseReq(req);
    }

    public GetPatInfoReqClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<Object>>  call=api.getHisSystemCaseHistory(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<Object>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                // Takes list from the generic reply. Codes 5071 and 5072 below are also returned
                // by the prescribe-record request.
                return response.body().list;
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
