/*
 * Declares the Retrofit calls for consultation requests. Every method posts to the same relative
 * path "./", so the server tells the operations apart by the service string inside the request
 * body. Headers come from the caller's map, and each call returns an MBaseResultObject wrapping
 * its own response type.
 */
package brirolin.net.consult.service;

import java.util.Map;

import brirolin.net.req.service.HelperChatReplyReq;
import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.consult1.ConsultMessage;
import brirolin.net.res.consult1.ConsultsRes;
import brirolin.net.res.consult1.ConsultReplyRes;
import brirolin.net.res.service.ServiceRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * A proxy is built with retrofit.create(ConsultApi.class) inside each task's request(), and the
 * call is then queued with enqueue.
 */
public interface ConsultApi {

    //获得聊天信息列表
    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> listMessages(@HeaderMap Map<String, String> map, @Body HelperChatReplyReq req);

    //获得问题列表
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> listConsults(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //回复问诊
    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> replyConsult(@HeaderMap Map<String, String> map, @Body HelperChatReplyReq req);

    //请求医生
    @POST("./")
    Call<MBaseResultObject<ServiceRes>> getDocIndex(@HeaderMap Map<String, String> map, @Body ServiceReq req);

    //完成服务或获取详情
    @POST("./")
    Call<MBaseResultObject<ConsultsRes>> fetchConsult(@HeaderMap Map<String, String> map, @Body ServiceReq req);
}
