/*
 * Fetches one page of a consult's reply history. init creates the paged request object once and
 * registers it with the paging base. setConsultId fills the consult id and service name. request
 * posts the object through ConsultApi.replyHistory, stores the page data from the body, then
 * returns its list.
 */
package brirolin.net.api;

import com.retrofits.net.common.RetrofitConfig;

import brirolin.net.req.ConsultReplyHistoryReq;
import brirolin.net.res.consult1.ConsultReplyRes;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultInfoRequest extends PagedRequest {
  private ConsultReplyHistoryReq consultReplyHistoryReq;

  public ConsultInfoRequest(RetrofitConfig config) {
    super(config);
  }

  @Override
  protected void init() {
    // The null check keeps an existing request object, and the consult id already on it, if init
    // runs again.
    if (consultReplyHistoryReq == null) {
      consultReplyHistoryReq = new ConsultReplyHistoryReq();
    }
    setPageReq(consultReplyHistoryReq);
  }

  /**
   * Needs init to have run first, since it writes into the request object; the service name is set
   * only here, so this call must come before the request.
   */
  public void setConsultId(String consultId) {
    consultReplyHistoryReq.consultId = consultId;
    consultReplyHistoryReq.service = "smarthos.consult.message.list.page";
  }

  @Override
  protected void request(Retrofit retrofit, String tag) {
    ConsultApi api = retrofit.create(ConsultApi.class);
    api.replyHistory(this.getHeadMap(), consultReplyHistoryReq)
        .enqueue(new ResultCallback<MBaseResultObject<ConsultReplyRes>>(this, consultReplyHistoryReq) {
          @Override
          public Object parseResponse(Response<MBaseResultObject<ConsultReplyRes>> response) {
            MBaseResultObject obj = response.body();
            // The page data goes to the paging base before the list is returned as the result.
            setPageResult(obj.page);
            return obj.list;
          }

          // Fixed codes 705 and 706 replace whatever code arrives.
          @Override
          public int errorCode(int code) {
            return 705;
          }

          @Override
          public int errorCode(int code, String msg) {
            return 706;
          }
        });
  }
}
