/*
 * Asks whether face login is enabled. init tags a FaceReq with the face-status service, and
 * request posts it through FaceApi.getFaceStatus, handing back the Boolean carried in obj.
 */
package maccount.net.account.face;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.face.FaceReq;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 人脸识别状态查询器
 */

public class FaceStatusQuery extends BaseRequest {
    private FaceReq req;


    public FaceStatusQuery(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new FaceReq();
        req.service = "smarthos.user.doc.face.status";
        setBaseReq(req);
    }

    /**
     * Callers set any further query fields on this object before the request runs; this class has
     * no setter of its own.
     */
    public FaceReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Uses the Retrofit passed in, unlike the nurse and profession requests, which build their
        // own.
        FaceApi api = retrofit.create(FaceApi.class);

        api.getFaceStatus(getHeadMap(), req).enqueue(new ResultCallback<MBaseResultObject<Boolean>>(this, req, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<Boolean>> response) {
                // Returns the wrapped Boolean, which is null if the server sends no obj.
                return response.body().obj;
            }

            @Override
            public int errorCode(int eCode) {
                // Status query success maps to 90013 and failure to 90014.
                return super.errorCode(90013);
            }

            @Override
            public int errorCode(int eCode, String error) {
                return super.errorCode(90014, error);
            }

        });
    }
}
