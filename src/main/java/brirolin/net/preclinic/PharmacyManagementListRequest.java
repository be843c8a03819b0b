/*
 * Retrieves the list of pharmacies. init() builds a GetDiseaseFReq tagged with the
 * pharmacy-management list service, and with no setter or getter only what init() sets is sent.
 * request() posts it via PreClinicApi.getPharmacyList and returns the pharmacyList field of the
 * PharmacyHos reply. Failures map to 5251 and 5352.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetDiseaseFReq;
import brirolin.net.res.pre_clinic.PharmacyHos;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:获取药房列表
 */

public class PharmacyManagementListRequest extends BaseRequest {
    private GetDiseaseFReq req;

    public PharmacyManagementListRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetDiseaseFReq();
        // Reuses the GetDiseaseFReq request type. The service name is what routes the call, since
        // every PreClinicApi method posts to the same path.
        req.service = "smarthos.yygh.pharmacy.management.list";
        setBaseReq(req);
    }


    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<PharmacyHos>>  call=api.getPharmacyList(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<PharmacyHos>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PharmacyHos>> response) {
                // Listeners get pharmacyList itself, not the PharmacyHos wrapper.
                return response.body().pharmacyList;
            }

            @Override
            public int errorCode(int status) {
                return 5251;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5352;
            }
        });
    }
}
