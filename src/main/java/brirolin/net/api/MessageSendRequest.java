/*
 * Sends one reply message in a consult. init creates the ConsultReplyReq and registers it.
 * selectService picks the reply service from the consult type, and setReply fills content, content
 * type, duration and consult id; both run before request posts the object through
 * ConsultApi.consultReply. The callback also receives the tag, and parsing is left to the base
 * handler.
 */
package brirolin.net.api;

import android.text.TextUtils;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ConsultReplyReq;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 问诊消息发送-1：1
 * 1V1
 */
public class MessageSendRequest extends BaseRequest {
  private ConsultReplyReq consultReplyReq;

  public MessageSendRequest(RetrofitConfig config) {
    super(config);
  }

  @Override
  protected void init() {
    consultReplyReq = new ConsultReplyReq();
    setBaseReq(consultReplyReq);
  }

  /**
   * 按类型设置服务，平台图文咨询以外的类型都用一对一图文回复服务
   */
  public void selectService(String status) {
    if ("ONE2ONEPIC".equals(status)) {
      consultReplyReq.service = "smarthos.consult.one2one.pic.reply";
    }
    if ("VIDEO".equals(status)) {
      consultReplyReq.service = "smarthos.consult.one2one.pic.reply";
    }
    if ("TELEPHONE".equals(status)) {
      consultReplyReq.service = "smarthos.consult.one2one.pic.reply";
    }
    if ("MEDICATION".equals(status)) {
      consultReplyReq.service = "smarthos.consult.one2one.pic.reply";
    }
    // The final if/else sets the service in every case: PLATFORMPIC selects the platform reply
    // service, and any other value, null included, selects the one-to-one service.
    if("PLATFORMPIC".equals(status)) {
      consultReplyReq.service = "smarthos.consult.platform.pic.reply";
    } else {
      consultReplyReq.service = "smarthos.consult.one2one.pic.reply";
    }
  }

  /**
   * Content, content type and duration are always overwritten, even with null, while an empty or
   * null consult id leaves the previous id in place.
   */
  public void setReply(String briroLinId, String replyContent, String replyContentType, String duration) {
    consultReplyReq.replyContent = replyContent;
    consultReplyReq.replyContentType = replyContentType;
    consultReplyReq.duration = duration;

    if (!TextUtils.isEmpty(briroLinId)) consultReplyReq.consultId = briroLinId;
  }

  @Override
  protected void request(Retrofit retrofit, String tag) {
    ConsultApi api = retrofit.create(ConsultApi.class);
    api.consultReply(this.getHeadMap(), consultReplyReq)
        .enqueue(new ResultCallback<MBaseResult>(this, consultReplyReq, tag) {

          @Override
          public Object parseResponse(Response<MBaseResult> response) {
            // Defers to ResultCallback's own parsing of the MBaseResult body.
            return super.parseResponse(response);
          }

          // Fixed codes 703 and 704 replace whatever code arrives.
          @Override
          public int errorCode(int code) {
            return 703;
          }

          @Override
          public int errorCode(int code, String msg) {
            return 704;
          }
        });
  }
}
