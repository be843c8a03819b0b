/*
 * Declares the HTTP endpoints of the duty module for Retrofit, with paths relative to the base URL
 * each manager passes in. Each method takes a header map, which the managers fill with the access
 * token. Reads are GET calls whose parameters come from a @QueryMap or a @Path segment. Creating
 * and editing send an object as a JSON @Body through POST or PUT, and deleting sends a single id
 * query parameter through DELETE. The managers enqueue the returned Call so that results arrive
 * through callbacks.
 */
package dranodor.net.duty;

import java.util.Map;

import dranodor.net.req.to_duty.DealComplainReq;
import dranodor.net.req.to_duty.DealDailyReq;
import dranodor.net.req.to_duty.SaveDutyReq;
import dranodor.net.res.to_duty.BaseNormalRes;
import dranodor.net.res.to_duty.GetAddressBookRes;
import dranodor.net.res.to_duty.GetAllDutyFormRes;
import dranodor.net.res.to_duty.GetAllDutyManualRes;
import dranodor.net.res.to_duty.GetAuthRes;
import dranodor.net.res.to_duty.GetBookDepRes;
import dranodor.net.res.to_duty.GetComplainRecordRes;
import dranodor.net.res.to_duty.GetDailyRecordRes;
import dranodor.net.res.to_duty.GetDutyContentRes;
import dranodor.net.res.to_duty.GetDutyDepRes;
import dranodor.net.res.to_duty.GetDutyKnowledgeRes;
import dranodor.net.res.to_duty.GetDutyPersonRes;
import dranodor.net.res.to_duty.GetMyRecordRes;
import dranodor.net.res.to_duty.GetRecordDeRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DutyService {
    /**
     * 根据字典获取值列表
     */
    @GET("operation/sys/dict/getDictItemsNew/{dictCode}")
    Call<GetDutyContentRes> getDictItems(@HeaderMap Map<String, String> headers, @Path("dictCode") String dictCode);

    /**
     * 获取用户权限
     */
    @GET("operation/ayh/ayhDuty/getAuthByMobile")
    Call<GetAuthRes> getAuth(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queryMap);

    /**
     * 处理投诉
     */
    @PUT("operation/ayh/ayhComplaint/deal")
    Call<BaseNormalRes> dealComplaint(@HeaderMap Map<String, String> headers, @Body DealComplainReq dealComplainReq);

    /**
     * 处理日常问题
     */
    @PUT("operation/ayh/ayhDailyQuestion/deal")
    Call<BaseNormalRes> dealDailyQuestion(@HeaderMap Map<String, String> headers, @Body DealDailyReq dealDailyReq);
    /**
     * 添加值班
     */
    @POST("operation/ayh/ayhDuty/addApp")
    Call<GetRecordDeRes> addDuty(@HeaderMap Map<String, String> headers, @Body SaveDutyReq saveDutyReq);
    /**
     * 添加通讯录
     */
    @POST("operation/ayh/ayhDutyPhone/add")
    Call<BaseNormalRes> addAddressBook(@HeaderMap Map<String, String> headers, @Body GetAddressBookRes.AddressBookObj addressBookObj);

    /**
     * 修改投诉
     */
    @PUT("operation/ayh/ayhComplaint/edit")
    Call<BaseNormalRes> editComplaint(@HeaderMap Map<String, String> headers, @Body GetRecordDeRes.ComplaintRecordObj result);
    /**
     * 修改日常问题
     */
    @PUT("operation/ayh/ayhDailyQuestion/edit")
    Call<BaseNormalRes> editDailyQuestion(@HeaderMap Map<String, String> headers, @Body GetRecordDeRes.DailyRecordObj result);
    /**
     * 删除日常问题
     */
    @DELETE("operation/ayh/ayhDailyQuestion/delete")
    Call<BaseNormalRes> deleteDailyQuestion(@HeaderMap Map<String, String> headers, @Query("id") String id);
    /**
     * 我的值班安排
     */
    @GET("operation/ayh/ayhDuty/listmyApp")
    Call<GetMyRecordRes> listMyDuty(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> myDutyReq);

    /**
     * 编辑值班
     */
    @PUT("operation/ayh/ayhDuty/edit")
    Call<BaseNormalRes> editDuty(@HeaderMap Map<String, String> headers, @Body SaveDutyReq saveDutyReq);
    /**
     * 删除投诉
     */
    @DELETE("operation/ayh/ayhComplaint/delete")
    Call<BaseNormalRes> deleteComplaint(@HeaderMap Map<String, String> headers, @Query("id") String id);
    /**
     * 查询值班安排
     */
    @GET("operation/ayh/ayhDuty/list")
    Call<GetMyRecordRes> listDuty(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> reqMap);
    /**
     * 今日值班信息
     */
    @GET("operation/ayh/ayhDuty/getTodayDuty")
    Call<GetRecordDeRes> getTodayDuty(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> reqMap);
    /**
     * 根据Id获取值班安排详情
     */
    @GET("operation/ayh/ayhDuty/queryById")
    Call<GetRecordDeRes> getDutyById(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> reqMap);
    /**
     * 查询值班成员
     */
    @GET("operation/ayh/ayhDuty/getDutyMember")
    Call<GetDutyPersonRes> getDutyMembers(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> reqMap);
    /**
     * 查询值班领导
     */
    @GET("operation/ayh/ayhDuty/getDutyLeader")
    Call<GetDutyPersonRes> getDutyLeader(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> reqMap);
    /**
     * 获取投诉部门
     */
    @GET("operation/ayh/ayhComplaint/getComplatinDepts")
    Call<GetDutyDepRes> getComplaintDepts(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> reqMap);
    /**
     * 查询日常问题
     */
    @GET("operation/ayh/ayhDailyQuestion/list")
    Call<GetDailyRecordRes> listDailyQuestions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 我的待处理日常问题
     */
    @GET("operation/ayh/ayhDailyQuestion/listMyUndoApp")
    Call<GetDailyRecordRes> listMyUndoDailyQuestions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 待处理日常问题
     */
    @GET("operation/ayh/ayhDailyQuestion/listUndo")
    Call<GetDailyRecordRes> listUndoDailyQuestions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 查询投诉列表
     */
    @GET("operation/ayh/ayhComplaint/list")
    Call<GetComplainRecordRes> listComplaints(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 我的待处理投诉
     */
    @GET("operation/ayh/ayhComplaint/listMyUndoApp")
    Call<GetComplainRecordRes> listMyUndoComplaints(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 待处理投诉
     */
    @GET("operation/ayh/ayhComplaint/listUndo")
    Call<GetComplainRecordRes> listUndoComplaints(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 查询通讯录
     */
    @GET("operation/ayh/ayhDutyPhone/list")
    Call<GetAddressBookRes> listAddressBook(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 加载部门树
     */
    @GET("operation/sys/category/loadTreeRoot")
    Call<GetBookDepRes> loadDepTree(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 值班安排表查询列表
     */
    @GET("operation/ayh/ayhDutyPlan/list")
    Call<GetAllDutyFormRes> listDutyPlans(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 查询值班手册列表
     */
    @GET("operation/ayh/manual/list")
    Call<GetAllDutyManualRes> listManuals(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
    /**
     * 查询值班问题列表
     */
    @GET("operation/ayh/ayhDuty/listQuestion")
    Call<GetDutyKnowledgeRes> listDutyQuestions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> pageReq);
}
