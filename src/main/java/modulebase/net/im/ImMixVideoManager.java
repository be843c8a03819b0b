/*
 * Uploads the mixed-stream push id for a multi-person video meeting. init creates the request only
 * once, so fields set through getReq survive a later init, and request posts it with the Retrofit
 * it is given through a TaggedResultCallback bound to the tag.
 */
package modulebase.net.im;

import modulebase.util.LogUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.TaggedResultCallback;
import modulebase.net.req.im.ImMixVideoReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import com.retrofits.net.common.RetrofitConfig;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 视频多人会议时上传混流的推流id
 */

public class ImMixVideoManager extends BaseRequest {

    ImMixVideoReq req;

    public ImMixVideoManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }

    @Override
    protected void init() {
        // Guarding on null keeps an existing request and its fields; the service name is set only
        // on first creation.
        if (req == null) {
            req = new ImMixVideoReq();
            req.service = "smarthos.tencent.video.end.mcumix.trans.info.many.people";
        }
        setBaseReq(req);
    }

    public ImMixVideoReq getReq() {
        return req;
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {

        ImApi imApi = retrofit.create(ImApi.class);
        Call<MBaseResultObject<MBaseResult>> call = imApi.postMixVideo(getHeadMap(), req);
        call.enqueue(new TaggedResultCallback<MBaseResultObject<MBaseResult>>(this, call, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MBaseResult>> response) {
                // The whole wrapper body is returned, not its obj field.
                return response.body();
            }

            // Both errorCode overrides only log and then defer to the base callback with the codes
            // unchanged.
            @Override
            public int errorCode(int resultCode) {
                LogUtil.log("----------------------","上传推送id成功");
                return super.errorCode(resultCode);
            }

            @Override
            public int errorCode(int errorCode, String errorMsg) {
                LogUtil.log("----------------------","上传推送id失败");
                return super.errorCode(errorCode, errorMsg);
            }
        });
    }


}
