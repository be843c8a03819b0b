/*
 * Fetches medication parameter data for a prescription. init creates a GetPreDrugParamReq with the
 * druginfo service name and hands it to setBaseReq. Callers fill it through getParamReq. request
 * posts it with the header map via PrescriptionApi.getPreDrugParam and returns the
 * GetPreDrugParamRes from the envelope.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.GetPreDrugParamReq;
import brirolin.net.res.pre.GetPreDrugParamRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取用药信息参数接口请求
 */
public class PreDrugParamRequest extends modulebase.net.api.BaseRequest {

    public PreDrugParamRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private GetPreDrugParamReq preRec;

    @Override
    protected void init() {
        preRec = new GetPreDrugParamReq();
        preRec.service = "smarthos.online.prescription.druginfo";

        setBaseReq(preRec);
    }

    /**
     * Returns the object that request will post, not a copy, so changes made here appear in the
     * body.
     */
    public GetPreDrugParamReq getParamReq() {
        return preRec;
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).getPreDrugParam(getHeadMap(), preRec).enqueue(new ResultCallback<MBaseResultObject<GetPreDrugParamRes>>(this, preRec) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetPreDrugParamRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Both overloads return the fixed pair 512 and 513 and ignore their arguments.
                return 512;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 513;
            }
        });
    }

}
