/*
 * Uploads a doctor's signature image. init creates a SaveSignNameReq with the user signing service
 * name and passes it to setBaseReq. setSignInfo supplies the doctor id and image text. request
 * posts the object via PrescriptionApi.saveSignName and returns the envelope's String obj.
 */
package brirolin.net.prescription;

import brirolin.net.req.pre.SaveSignNameReq;

import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 保存签名接口请求
 */
public class SaveSignNameRequest extends modulebase.net.api.BaseRequest {

    public SaveSignNameRequest(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    private SaveSignNameReq signReq;

    @Override
    protected void init() {
        signReq = new SaveSignNameReq();
        signReq.service = "smarthos.user.doc.sign";
        setBaseReq(signReq);
    }

    /**
     * imageBase64 is stored as passed; no encoding happens here, so the caller must supply
     * already-encoded text.
     */
    public void setSignInfo(String docId, String imageBase64) {
        signReq.docId = docId;
        signReq.imageBase64 = imageBase64;
    }

    @Override
    protected void request(Retrofit rf, String tag) {
        rf.create(PrescriptionApi.class).saveSignName(getHeadMap(), signReq).enqueue(new ResultCallback<MBaseResultObject<String>>(this, signReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> rs) {
                return rs.body().obj;
            }

            @Override
            public int errorCode(int backCode) {
                // Fixed codes 5021 and 5032 are returned whatever backCode or msg hold.
                return 5021;
            }

            @Override
            public int errorCode(int backCode, String msg) {
                return 5032;
            }
        });
    }

}
