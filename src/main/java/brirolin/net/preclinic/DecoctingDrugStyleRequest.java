/*
 * Fetches the list of decoction styles from a dictionary service. init() builds a GetPreListClinic
 * that carries only the service name, and the class has no getter or setter, so the body is sent
 * exactly as init() leaves it. request() posts it through PreClinicApi.getDecoctingDrugStyle and
 * returns the list field of the DecoctingDrugStyleRes reply.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.DecoctingDrugStyleRes;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:煎药方式
 */

public class DecoctingDrugStyleRequest extends BaseRequest {
    private GetPreListClinic req;

    public DecoctingDrugStyleRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPreListClinic();
        req.service = "smarthos.system.dict.nohos.list";
        setBaseReq(req);
    }


    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<DecoctingDrugStyleRes>>  call=api.getDecoctingDrugStyle(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<DecoctingDrugStyleRes>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DecoctingDrugStyleRes>> response) {
                // Returns the list rather than the whole reply, so listeners receive the
                // collection directly.
                return response.body().list;
            }

            @Override
            public int errorCode(int status) {
                return 5091;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5092;
            }
        });
    }
}
