/*
 * Fetches the prescription drug dictionary. init builds a GetDrugListReq with the dictionary
 * service name and registers it via setBaseReq. request posts it through
 * PrescriptionApi.getDrugPreList and returns the GetDrugPreRes from the envelope.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.GetDrugListReq;
import brirolin.net.res.pre.GetDrugPreRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * No setter exists here, so service is the only field this class fills. GetDrugListReq is the same
 * type DrugListRequest posts under a different service name.
 */
public class DrugDictionaryRequest extends modulebase.net.api.BaseRequest {
    public DrugDictionaryRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    private GetDrugListReq drugListReq;
    @Override
    protected void init() {
        drugListReq = new GetDrugListReq();
        drugListReq.service = "smarthos.drugs.online.prescription.dictionary";
        setBaseReq(drugListReq);

    }


    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).getDrugPreList(getHeadMap(), drugListReq).enqueue(new ResultCallback<MBaseResultObject<GetDrugPreRes>>(this, drugListReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetDrugPreRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // The arguments are ignored, and the fixed codes 5021 and 5032 are returned.
                return 5021;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 5032;
            }
        });
    }
}
