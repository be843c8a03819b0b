/*
 * Fetches the details of one prescription. init creates a GetPrescriptionDetailsReq with the
 * detailinfo service name and registers it via setBaseReq. setDetailQuery sets the consultation
 * and prescription ids. request posts it through PrescriptionApi.getPrescriptionDetails and
 * returns the GetPreHistoryRes carried in the envelope's obj.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.GetPrescriptionDetailsReq;
import brirolin.net.res.pre.GetPreHistoryRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 处方单详情接口
 */
public class PrescriptionDetailsRequest extends modulebase.net.api.BaseRequest {
    public PrescriptionDetailsRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private GetPrescriptionDetailsReq detailsReq;
    @Override
    protected void init() {
        detailsReq = new GetPrescriptionDetailsReq();
        detailsReq.service = "smarthos.online.prescription.detailinfo";
        setBaseReq(detailsReq);
    }

    /**
     * Both ids are stored verbatim. detailsReq must already exist, since init is what creates it.
     */
    public void setDetailQuery(String consultInfoId,String prescriptionId) {
        detailsReq.consultInfoId = consultInfoId;
        detailsReq.prescriptionId = prescriptionId;
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).getPrescriptionDetails(getHeadMap(), detailsReq).enqueue(new ResultCallback<MBaseResultObject<GetPreHistoryRes>>(this, detailsReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetPreHistoryRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // These fixed codes, 50221 and 50232, are shared with SavePrescriptionRequest and
                // do not depend on backCode or msg.
                return 50221;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 50232;
            }
        });
    }
}
