/*
 * Queries diagnoses page by page with a search key. init creates a GetDiagnoseReq carrying the
 * diagnosis query service name and registers it with setBaseReq. setDiagnoseQuery fills the page
 * and key. request posts the object via PrescriptionApi.getDiagnose and yields the GetDiagnoseRes
 * inside the envelope.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.GetDiagnoseReq;
import brirolin.net.res.pre.GetDiagnoseRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DiagnoseRequest extends modulebase.net.api.BaseRequest {
    public DiagnoseRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    private GetDiagnoseReq diagnoseReq;
    @Override
    protected void init() {
        diagnoseReq = new GetDiagnoseReq();
        diagnoseReq.service = "smarthos.drugs.online.diagnosis.query";
        setBaseReq(diagnoseReq);

    }

    /**
     * Note the argument order, page first and key second. Both values are stored as given, so
     * passing "2" and "flu" posts page "2" with key "flu". The method dereferences diagnoseReq, so
     * it needs init to have created it.
     */
    public void setDiagnoseQuery(String pageNum, String qKey) {
        diagnoseReq.pageNum = pageNum;
        diagnoseReq.qKey = qKey;
    }

    @Override
    protected void request(Retrofit rf, String tag) {

        rf.create(PrescriptionApi.class).getDiagnose(getHeadMap(), diagnoseReq).enqueue(new ResultCallback<MBaseResultObject<GetDiagnoseRes>>(this, diagnoseReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetDiagnoseRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // These fixed codes, 5021 and 5032, are also returned by DrugDictionaryRequest and
                // SaveSignNameRequest, whatever the server sent.
                return 5021;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 5032;
            }
        });
    }
}
