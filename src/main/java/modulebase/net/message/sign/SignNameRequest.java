/*
 * Uploads a signature image as a Base64 string for a given docId. init creates the body with a
 * fixed service name, and setSignInfo then fills docId and the image. request posts the body
 * through the passed Retrofit with a ResultCallback that returns the result's obj field and
 * substitutes fixed error codes.
 */
package modulebase.net.message.sign;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.SaveSignNameReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SignNameRequest extends BaseRequest {
    private SaveSignNameReq req;

    public SignNameRequest(RetrofitConfig retrofit) {
        super(retrofit);
    }

    @Override
    protected void init() {
        req = new SaveSignNameReq();
        req.service = "smarthos.user.doc.sign";
        setBaseReq(req);

    }

    /**
     * Requires init to have created req first, or this throws; the values are sent unchanged when
     * request runs.
     */
    public void setSignInfo(String docId, String base64) {
        req.docId = docId;
        req.imageBase64 = base64;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MessageApi.class).saveSignName(getHeadMap(), req).enqueue(
                new ResultCallback<MBaseResultObject<String>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        MBaseResultObject<String> baseResultObject = response.body();
                        return baseResultObject.obj;
                    }

                    @Override
                    public int errorCode(int errorCode, String msg) {
                        // Replaces whatever code arrived with 5032 while keeping the server
                        // message, so the superclass sees 5032 for every error of this kind.
                        errorCode = 5032;
                        return super.errorCode(errorCode,msg);
                    }

                    @Override
                    public int errorCode(int requestCode) {
                        return 5021;
                    }



                });
    }


}
