/*
 * Loads the drug list for doctor prescription audit. init() tags a GetPreListClinic with the audit
 * drug-list service, callers fill it via getReq(), and request() sends it through
 * PreClinicApi.getPreList. That is the same method used for the full prescription list, so only
 * the service string separates the two. The callback yields the list from PreListClinic.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.PreListClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:审核处方
 */

public class DocAuditDrugListRequest extends BaseRequest {
    private GetPreListClinic req;

    public DocAuditDrugListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPreListClinic();
        req.service = "smarthos.recipe.doc.audit.drug.list";
        setBaseReq(req);
    }

    public GetPreListClinic getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<PreListClinic>>  call=api.getPreList(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<PreListClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PreListClinic>> response) {
                // Hands listeners the list field of PreListClinic. The error codes below are the
                // same 5021/5032 pair used by the case-history list.
                return response.body().list;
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
