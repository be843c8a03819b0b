/*
 * Sends a face-image login for a doctor account. init builds a FaceReq tagged with the doctor
 * face-login service, the caller fills the image and mobile through fillLoginInfo, and request
 * posts it via FaceApi.login. On a reply, the token from the body is stored in UrlHelper before
 * the UserInfo payload is handed back as the result.
 */
package maccount.net.account.face;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.req.face.FaceReq;
import maccount.net.res.user.UserInfo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 人脸登录
 */

public class FaceLogin extends BaseRequest {
    /**
     * Created in init and shared by fillLoginInfo and request, so fields set before a request go
     * out with it.
     */
    private FaceReq req;



    public FaceLogin(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new FaceReq();
        req.service = "smarthos.user.doc.login.face";
        setBaseReq(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        FaceApi api = retrofit.create(FaceApi.class);

        api.login(getHeadMap(), req).enqueue(new ResultCallback<MBaseResultObject<UserInfo>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserInfo>> response) {
                // The token is saved before obj is returned, so it is stored even when obj is
                // null.
                UrlHelper.setToken(response.body().token);
                return response.body().obj;
            }

            @Override
            public int errorCode(int eCode) {
                // Face login success always maps to 90011 and failure to 90012, whatever code
                // arrived.
                return super.errorCode(90011);
            }

            @Override
            public int errorCode(int eCode, String error) {
                // As in the single-argument form, the server's code is replaced, here by 90012,
                // while its error text is kept.
                return super.errorCode(90012, error);
            }
        });
    }

    /**
     * Writes into the req made by init; calling it before init has run throws a
     * NullPointerException.
     */
    public void fillLoginInfo(String imgCode, String docMobile) {
        req.imageBase64 = imgCode;
        req.docMobile = docMobile;
    }


}
