/*
 * Switches face login on or off. init tags a FaceReq with the face change-status service,
 * setFaceStatusAndImage fills the flag and the image, and request posts it through
 * FaceApi.changeStatus, returning the body's obj unchanged.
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
 * 人脸判断开启状态
 */

public class FaceStatusChange extends BaseRequest {
    private FaceReq req;


    public FaceStatusChange(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        req = new FaceReq();
        req.service = "smarthos.user.doc.face.changestatus";
        setBaseReq(req);
    }

    /**
     * Exposes the same FaceReq that request sends, so edits made through it change the next call.
     */
    public FaceReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        FaceApi api = retrofit.create(FaceApi.class);

        api.changeStatus(getHeadMap(), req).enqueue(new ResultCallback<MBaseResultObject<Object>>(this, req, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<Object>> response) {
                return response.body().obj;
            }

        });
    }

    /**
     * Needs init to have run first, since req is created there.
     */
    public void setFaceStatusAndImage(boolean faceStatus, String imgCode) {
        req.faceStatus = faceStatus;
        req.imageBase64 = imgCode;
    }
}
