/*
 * Retrofit declaration for entering a consult's video room. It posts to the base URL with a header
 * map and returns VideoInfo wrapped in MBaseResultObject.
 */
package mvideo.net.video;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import mvideo.net.req.video.EnterVideoReq;
import mvideo.net.res.video.VideoInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VideoApi {
    /**
     * 进入视频会话
     */
    @POST("./")
    Call<MBaseResultObject<VideoInfo>> enterVideo(@HeaderMap Map<String, String> headMap, @Body EnterVideoReq req);
}
