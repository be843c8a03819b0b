/*
 * Retrofit interface for the consult requests. Every method posts to "./", which resolves to the
 * base URL itself, so the endpoint stays the same and the body's contents name the operation. Each
 * call takes the header map the request classes get from getHeadMap and a typed body. Each
 * response is either a plain MBaseResult or an MBaseResultObject whose type argument fixes the
 * type of the payload the callbacks read.
 */
package brirolin.net.api;

import java.util.Map;

import brirolin.net.req.ArrangeTimeReq;
import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.req.ConsultGiveRelpyReq;
import brirolin.net.req.ConsultReplyHistoryReq;
import brirolin.net.req.ConsultReplyReq;
import brirolin.net.req.ConsultsReq;
import brirolin.net.req.ConsultsUnreadReq;
import brirolin.net.req.DictionaryReq;
import brirolin.net.req.GetChangeDocReq;
import brirolin.net.req.HospitalReq;
import brirolin.net.req.ImVideoMixReq;
import brirolin.net.res.ChangeDocRes;
import brirolin.net.res.SysDictionary;
import brirolin.net.res.YyghYyxx;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.net.res.consult1.ConsultsUnreadRes;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ConsultApi {
    /**
     * Used by ArrangeTimeRequest; the payload read from obj is a ConsultInfo.
     */
    @POST("./")
    Call<MBaseResultObject<ConsultInfo>> arrangeTime(@HeaderMap Map<String, String> head, @Body ArrangeTimeReq ArrangeTimeReq2);

    /**
     * Shared by ConsultDetailRequest and ConsultActionRequest, which send the same body type and
     * differ only in the fields they fill.
     */
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consultDetails(@HeaderMap Map<String, String> head, @Body ConsultDetailsReq consultDetailsReq);

    /**
     * Used by GiveReplyRequest, whose callback returns the Integer payload.
     */
    @POST("./")
    Call<MBaseResultObject<Integer>> giveReply(@HeaderMap Map<String, String> head, @Body ConsultGiveRelpyReq giveRelpyReq);

    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> replyHistory(@HeaderMap Map<String, String> head, @Body ConsultReplyHistoryReq consultReplyHistoryReq);

    /**
     * Returns a plain MBaseResult, so there is no typed payload to read.
     */
    @POST("./")
    Call<MBaseResult> consultReply(@HeaderMap Map<String, String> head, @Body ConsultReplyReq consultReplyReq);

    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> consults(@HeaderMap Map<String, String> head, @Body ConsultsReq consultsReq);

    @POST("./")
    Call<MBaseResultObject<ConsultsUnreadRes>> consultsUnread(@HeaderMap Map<String, String> head, @Body ConsultsUnreadReq consultsUnreadReq);

    @POST("./")
    Call<MBaseResultObject<SysDictionary>> dictionary(@HeaderMap Map<String, String> head, @Body DictionaryReq dictionaryReq);

    /**
     * 医生转办
     */
    @POST("./")
    Call<MBaseResultObject<ChangeDocRes>> changeDoc(@HeaderMap Map<String, String> head, @Body GetChangeDocReq changeDocReq);

    /**
     * 医院
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> hospital(@HeaderMap Map<String, String> head, @Body HospitalReq hospitalReq);

    /**
     * The payload is typed as Object, so a caller has to cast it.
     */
    @POST("./")
    Call<MBaseResultObject<Object>> imVideoMix(@HeaderMap Map<String, String> head, @Body ImVideoMixReq hospitalReq);
}
