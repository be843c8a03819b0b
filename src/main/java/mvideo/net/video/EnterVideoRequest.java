/*
 * Network request that enters the video session of a consultation. It builds an EnterVideoReq
 * carrying the consult id and a fixed service name, posts it through VideoApi's enterVideo call,
 * and hands the VideoInfo from the reply body back to the base request.
 */
package mvideo.net.video;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import mvideo.net.req.video.EnterVideoReq;
import mvideo.net.res.video.VideoInfo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :进入视屏回话
 */
public class EnterVideoRequest extends BaseRequest {

    public EnterVideoRequest(RetrofitConfig config) {
        super(config);
    }

    public EnterVideoReq enterReq;

    @Override
    protected void init() {
        // Reuses an existing request body if one is set, then registers it with the base request.
        if (enterReq == null) {
            enterReq = new EnterVideoReq();
        }
        setBaseReq(enterReq);
    }

    /**
     * enterReq must already exist, so init has to run first. The service name is set to the same
     * fixed value on every call.
     */
    public void setConsultId(String consultId) {
        enterReq.consultId = consultId;
        enterReq.service = "smarthos.consult.intovideo";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(VideoApi.class).enterVideo(getHeadMap(), enterReq)
                .enqueue(new ResultCallback<MBaseResultObject<VideoInfo>>(this, enterReq) {
                    // Returns the obj field of the reply body as the parsed result.
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<VideoInfo>> response) {
                        return response.body().obj;
                    }

                    // Both error hooks return a fixed code whatever error value comes in.
                    @Override
                    public int errorCode(int error) {
                        return 54564;
                    }

                    @Override
                    public int errorCode(int what, String error) {
                        return 69777;
                    }
                });
    }

}
