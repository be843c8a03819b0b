/*
 * Fetches one outpatient visit information pack by id. init() tags a GetPatInfoReqClinic with the
 * pack-info service, setId() puts the pack id into it, and request() posts it through
 * PreClinicApi.getPatInfo. Listeners get the PatInfoClinic in obj, and failures map to 5001 and
 * 5012.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:获取门诊就诊信息包
 */
public class OutpatientPackInfoRequest extends BaseRequest {
    private GetPatInfoReqClinic req;

    public OutpatientPackInfoRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req=new GetPatInfoReqClinic();
        req.service="smarthos.online.outpatient.pack.info";
        setBaseReq(req);
    }

    /**
     * Writes only id, and depends on init() having created req first.
     */
    public void setId(String id){
       req.id=id;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<PatInfoClinic>> call=api.getPatInfo(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<PatInfoClinic>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PatInfoClinic>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int failure) {
                // This is the same 5001/5012 pair that the drug search and visit-record requests
                // return.
                return 5001;
            }

            @Override
            public int errorCode(int failure, String target) {
                return 5012;
            }
        });
    }
}
