/*
 * Builds and sends an inpatient record query. init creates the HosInReq once and registers it with
 * the base request, setQuery fills in its service, admission number and ID card, and request posts
 * it through EmrApi with an asynchronous callback. setQuery dereferences emrReq, so init must have
 * run before it.
 */
package mdistance.net.emr.inpatient;

import com.retrofits.net.common.RetrofitConfig;

import mdistance.net.req.examine.emr.HosInReq;
import mdistance.net.res.examine.emr.Emr3VGpBrryjl;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EmrRequest extends BaseRequest {
    public HosInReq emrReq;

    public EmrRequest(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        // An existing request object is kept, so calling init again does not clear fields that are
        // already set.
        if (emrReq == null) {
            emrReq = new HosInReq();
        }
        setBaseReq(emrReq);
    }

    public void setQuery(int type, String idcard, String admissionNo) {
        emrReq.service = getServiceName(type);
        emrReq.acceId = admissionNo;
        emrReq.idCard = idcard;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        EmrApi hosInApi = retrofit.create(EmrApi.class);
        // Headers are taken from the base request's getHeadMap each time a call is built.
        Call<MBaseResultObject<Emr3VGpBrryjl>> inCall = hosInApi.queryEmr(getHeadMap(), emrReq);
        inCall.enqueue(new ResultCallback<MBaseResultObject<Emr3VGpBrryjl>>(this, emrReq) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<Emr3VGpBrryjl>> response) {
                return super.parseResponse(response);
            }

            @Override
            public int errorCode(int code) {
                // The incoming code is ignored: every error goes to the base handling with the
                // fixed code 85765.
                return super.errorCode(85765);
            }
        });
    }

    // Maps the record type to its service name; other types give an empty name
    private String getServiceName(int type) {
        String service = "";
        // Type 3 has no case, so it ends with the empty name like any other unmapped value, for
        // example 0 or 6.
        switch (type) {
            case 1:
                service = "nethos.book.emr.adminssion";
                break;
            case 2:
                service = "nethos.book.disease.process";
                break;
            case 4:
                service = "nethos.book.emr.surgery";
                break;
            case 5:
                service = "nethos.book.disease.record";
                break;
        }
        return service;
    }
}
