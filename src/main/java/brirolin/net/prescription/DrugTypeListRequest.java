/*
 * Lists drug classifications for a user and a parent classification. init builds a
 * GetDrugTypeListReq with the classification-list service name and registers it through
 * setBaseReq. setTypeQuery fills the two ids. request posts the object via
 * PrescriptionApi.getDrugTypeList and unwraps GetDrugTypeListRes.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.GetDrugTypeListReq;
import brirolin.net.res.pre.GetDrugTypeListRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DrugTypeListRequest extends modulebase.net.api.BaseRequest {
    public DrugTypeListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    private GetDrugTypeListReq typeListReq;
    @Override
    protected void init() {
        typeListReq = new GetDrugTypeListReq();
        typeListReq.service = "smarthos.drugs.online.classification.list";
        setBaseReq(typeListReq);

    }

    /**
     * Stores both ids as given. It dereferences typeListReq, so it must be called only after init
     * has created it, or a NullPointerException follows.
     */
    public void setTypeQuery(String loginUserId, String classificationId) {
        typeListReq.loginUserId = loginUserId;
        typeListReq.classificationId = classificationId;
    }

    @Override
    protected void request(Retrofit rf, String tag) {

        rf.create(PrescriptionApi.class).getDrugTypeList(getHeadMap(), typeListReq).enqueue(new ResultCallback<MBaseResultObject<GetDrugTypeListRes>>(this, typeListReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetDrugTypeListRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Fixed codes 5000 and 5010 are returned regardless of backCode or msg.
                return 5000;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 5010;
            }
        });
    }
}
