/*
 * Searches drugs by key, classification and page. init creates a GetDrugListReq with the
 * list-query service name and passes it to setBaseReq. setQuery fills the filters. request posts
 * the object via PrescriptionApi.getDrugList and returns the GetDurgListRes inside the envelope.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.GetDrugListReq;
import brirolin.net.res.pre.GetDurgListRes;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DrugListRequest extends modulebase.net.api.BaseRequest {
    public DrugListRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }
    private GetDrugListReq drugListReq;
    @Override
    protected void init() {
        drugListReq = new GetDrugListReq();
        drugListReq.service = "smarthos.drugs.online.query.list";
        setBaseReq(drugListReq);

    }

    /**
     * Argument order differs from DiagnoseRequest: the key comes first and the page last. All
     * three strings are stored unchanged, so setQuery("a", "7", "1") asks for page "1" of
     * classification "7" matching "a".
     */
    public void setQuery(String qKey, String classificationId, String pageNum) {
        drugListReq.qKey = qKey;
        drugListReq.classificationId = classificationId;
        drugListReq.pageNum = pageNum;
    }

    @Override
    protected void request(Retrofit rf, String tag) {

        rf.create(PrescriptionApi.class).getDrugList(getHeadMap(), drugListReq).enqueue(new ResultCallback<MBaseResultObject<GetDurgListRes>>(this, drugListReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GetDurgListRes>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Both overloads ignore their inputs and always return 5001 and 5012.
                return 5001;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 5012;
            }
        });
    }
}
