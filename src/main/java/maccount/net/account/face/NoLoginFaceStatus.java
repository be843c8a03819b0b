/*
 * Queries the face switch through the no-login status service. init tags a FaceReq with that
 * service, setDocMobile fills the number, and request posts it through
 * FaceApi.getFaceStatusNoLogin. The SimpleUserInfo inside the reply's obj becomes the result.
 */
package maccount.net.account.face;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.face.FaceReq;
import maccount.net.res.user.SimpleUserInfo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 人脸识别状态查询器
 */

public class NoLoginFaceStatus extends BaseRequest {
    /**
     * A single request object reused across calls; whatever was set last is what request sends.
     */
    private FaceReq req;


    public NoLoginFaceStatus(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new FaceReq();
        req.service = "smarthos.user.doc.face.status.nologin";
        setBaseReq(req);
    }

    public FaceReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        FaceApi api = retrofit.create(FaceApi.class);

        // Headers come from getHeadMap(), not from the tag string, which is only handed to the
        // callback.
        api.getFaceStatusNoLogin(getHeadMap(), req).enqueue(new ResultCallback<MBaseResultObject<SimpleUserInfo>>(this, req, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<SimpleUserInfo>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int eCode) {
                // The incoming code is ignored, so every success of this request reports 90021.
                return super.errorCode(90021);
            }

            @Override
            public int errorCode(int eCode, String error) {
                // Failures report 90022 in place of the server's code, keeping its message.
                return super.errorCode(90022, error);
            }

        });
    }

    /**
     * The mobile number is the only field this class fills; req must already exist, so init has to
     * have run first.
     */
    public void setDocMobile(String docMobile) {
        req.docMobile = docMobile;
    }
}
