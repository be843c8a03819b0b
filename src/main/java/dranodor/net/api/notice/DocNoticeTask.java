/*
 * Fetches notice data for a given docId through DocApi.fetchDocNotice. init creates the
 * DocNoticeReq only once and registers it, and setDocId fills it in. request enqueues the call and
 * returns the response body's obj field as a DocNoticeRes.
 */
package dranodor.net.api.notice;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.api.DocApi;
import dranodor.net.req.notice.DocNoticeReq;
import dranodor.net.res.doc.DocNoticeRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DocNoticeTask extends BaseRequest {
    private DocNoticeReq req;

    public DocNoticeTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        // Because of the null check, a second init keeps the same request and its docId instead of
        // replacing it. setBaseReq runs only on that first creation.
        if (req == null) {
            req = new DocNoticeReq();
     setBaseReq(req);
    }
      }

    public void setDocId(String docId){
          req.docId=docId;
       }

             @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(DocApi.class).fetchDocNotice(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<DocNoticeRes>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocNoticeRes>> response) {
                        return response.body().obj;
                             }

                     // Replaces any code with 708 and keeps the server message.
                     @Override
                    public int errorCode(int code, String msg) {
                        return super.errorCode(708, msg);
                                      }

                        @Override
                    public int errorCode(int code) {
                        // Success is reported as 709.
                        return super.errorCode(709);
                                       }
                });
    }
}
