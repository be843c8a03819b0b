package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ArrangeTimeReq;
import brirolin.net.res.consult1.ConsultInfo;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Request built on ArrangeTimeReq; despite the class name, setConsultId below targets the
 * doctor-side refund-apply service.
 */
public class ArrangeTimeRequest extends BaseRequest {
  private ArrangeTimeReq arrangeTimeReq;

  public ArrangeTimeRequest(RetrofitConfig config) {
    super(config);
  }

  @Override
  protected void init() {
    arrangeTimeReq = new ArrangeTimeReq();
    setBaseReq(arrangeTimeReq);
  }

  /**
   * 申请退款
   */
  public void setConsultId(String consultId) {
    // Both consultId and service are set only here, so this must be called before doRequest or the
    // request goes out without a service name.
    arrangeTimeReq.consultId = consultId;
    arrangeTimeReq.service = "smarthos.consult.order.doc.apply.refund";
  }

  @Override
  protected void request(Retrofit retrofit, String tag) {
    ConsultApi api = retrofit.create(ConsultApi.class);
    api.arrangeTime(this.getHeadMap(), arrangeTimeReq)
        .enqueue(new ResultCallback<MBaseResultObject<ConsultInfo>>(this, arrangeTimeReq) {
          @Override
          public Object parseResponse(Response<MBaseResultObject<ConsultInfo>> response) {
            MBaseResultObject obj = response.body();
            return obj.obj;
          }


          // Failures map to fixed codes 5104 and 5105 regardless of the incoming code, so callers
          // can tell this request's errors apart.
          @Override
          public int errorCode(int code) {
            return 5104;
          }

          @Override
          public int errorCode(int code, String msg) {
            return 5105;
          }
        });
  }
}
