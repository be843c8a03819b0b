/*
 * Checks whether the doctor and the pharmacist have already signed. init() builds a
 * GetPreListClinic with the sign-info service, callers fill it through getReq(), and request()
 * posts it via PreClinicApi.getDocPharSign. Listeners receive the DocPharIsSign object in obj, and
 * failures map to 5221 and 5232.
 */
package brirolin.net.preclinic;

import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.res.pre_clinic.DocPharIsSign;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:医生药剂师签名的获取
 */

public class DocPharmacySignInfoRequest extends BaseRequest{
    private GetPreListClinic req;

    public DocPharmacySignInfoRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new GetPreListClinic();
        req.service = "smarthos.user.doc.phar.sign.info";
        setBaseReq(req);
    }

    public GetPreListClinic getReq() {
        // Hands out the field itself, so fields the caller sets on it after this call still reach
        // request().
        return req;
    }

    @Override
    protected void request(Retrofit restAdapter, String tag) {
        PreClinicApi api=restAdapter.create(PreClinicApi.class);
        Call<MBaseResultObject<DocPharIsSign>>  call=api.getDocPharSign(getHeadMap(),req);
        call.enqueue(new ResultCallback<MBaseResultObject<DocPharIsSign>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocPharIsSign>> response) {
                // obj is passed on as the typed DocPharIsSign result, not as a list.
                return response.body().obj;
            }

            @Override
            public int errorCode(int status) {
                return 5221;
            }

            @Override
            public int errorCode(int failure, String failureStr) {
                return 5232;
            }
        });
    }
}
