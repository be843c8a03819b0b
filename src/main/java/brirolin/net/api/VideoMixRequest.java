/*
 * Asks the server to start video mixing. init creates the ImVideoMixReq with the single service
 * name and registers it. getVideoMixReq exposes it for filling, and the two use methods switch the
 * service name between the single and many-people forms before request posts it through
 * ConsultApi.imVideoMix. The result is the obj part of the body rather than a list.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ImVideoMixReq;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 启动视频融合
 */

public class VideoMixRequest extends BaseRequest {

  private ImVideoMixReq videoMixReq;

  public VideoMixRequest(RetrofitConfig config) {
    super(config);
  }

  @Override
  protected void init() {

    videoMixReq = new ImVideoMixReq();
    // Defaulting to the single service means useSingleService is only needed to switch back after
    // useManyPeopleService.
    videoMixReq.service = "smarthos.tencent.video.start.mcumix.trans.info";
    setBaseReq(videoMixReq);

  }

  public ImVideoMixReq getVideoMixReq() {
    return videoMixReq;
  }

  public void useSingleService() {
    videoMixReq.service = "smarthos.tencent.video.start.mcumix.trans.info";
  }

  public void useManyPeopleService() {
    videoMixReq.service = "smarthos.tencent.video.start.mcumix.trans.info.many.people";
  }


  @Override
  protected void request(Retrofit retrofit, String tag) {
    ConsultApi api = retrofit.create(ConsultApi.class);
    api.imVideoMix(getHeadMap(), videoMixReq).enqueue(new ResultCallback<MBaseResultObject<Object>>(this, videoMixReq) {
      @Override
      public Object parseResponse(Response<MBaseResultObject<Object>> response) {
        MBaseResultObject obj = response.body();
        return obj.obj;
      }

      // Fixed codes 5004 and 5014 replace the incoming codes.
      @Override
      public int errorCode(int code) {
        return 5004;
      }

      @Override
      public int errorCode(int code, String msg) {
        return 5014;
      }
    });
  }

}
