/*
 * Declares the Retrofit interface that the nurse-side request classes use to reach the server.
 * Each method sends a POST to the same relative path, adds caller-supplied headers from a map, and
 * sends a request object as the body, which the configured converter serializes. The declared Call
 * type tells Retrofit which class to parse the reply into. Nothing goes out until the returned
 * Call is enqueued or executed. In the shown request classes the operation is chosen by the
 * service string set on the body, so several methods share request types and one method can serve
 * more than one operation.
 */
package com.example.mnurse.net.api;

import com.example.mnurse.net.req.nurse.AcceptOrRefusedReq;
import com.example.mnurse.net.req.nurse.CheckPatientHistoryReq;
import com.example.mnurse.net.req.nurse.GetInfoByTypeReq;
import com.example.mnurse.net.req.nurse.GetOrderListReq;
import com.example.mnurse.net.req.nurse.HelpDetailsReq;
import com.example.mnurse.net.req.nurse.MsgAlarmReq;
import com.example.mnurse.net.req.nurse.NurseEditPasswordReq;
import com.example.mnurse.net.req.nurse.NurseEndServiceReq;
import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.req.nurse.NurseSaveArrangeReq;
import com.example.mnurse.net.req.nurse.NurseSaveCertificationReq;
import com.example.mnurse.net.req.nurse.NurseSavePrivateInfoReq;
import com.example.mnurse.net.req.nurse.NurseSaveProfessionReq;
import com.example.mnurse.net.req.nurse.NurseSaveSkillsReq;
import com.example.mnurse.net.req.nurse.NurseStartServiceReq;
import com.example.mnurse.net.req.nurse.NurseValuationListReq;
import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.req.nurse.OrderDetailsReq;
import com.example.mnurse.net.req.nurse.PhysicalExaminationReq;
import com.example.mnurse.net.req.nurse.ToolsDetailsReq;
import com.example.mnurse.net.req.nurse.UserNurseReq;
import com.example.mnurse.net.req.nurse.ValuationPdfListReq;
import com.example.mnurse.net.req.nurse.ValuationSubmitReq;
import com.example.mnurse.net.req.nurse.ValuationVarifyThreeReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;
import com.example.mnurse.net.res.nurse.ArrangeRes;
import com.example.mnurse.net.res.nurse.CheckPatientHistoryRes;
import com.example.mnurse.net.res.nurse.DocNews;
import com.example.mnurse.net.res.nurse.GetAllSkillRes;
import com.example.mnurse.net.res.nurse.GetApplicationMsgRes;
import com.example.mnurse.net.res.nurse.GetChangableInfoRes;
import com.example.mnurse.net.res.nurse.GetEvaluationListRes;
import com.example.mnurse.net.res.nurse.GetNewsTypeRes;
import com.example.mnurse.net.res.nurse.GetOrderDetailsRes;
import com.example.mnurse.net.res.nurse.GetOrderListRes;
import com.example.mnurse.net.res.nurse.GetShareUrlRes;
import com.example.mnurse.net.res.nurse.GetSkillRes;
import com.example.mnurse.net.res.nurse.HelpDetailsRes;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;
import com.example.mnurse.net.res.nurse.NurseCashOutRecordRes;
import com.example.mnurse.net.res.nurse.NurseGetAllGardensRes;
import com.example.mnurse.net.res.nurse.NurseGetGardenRes;
import com.example.mnurse.net.res.nurse.NurseIncomeRes;
import com.example.mnurse.net.res.nurse.NurseValuationListRes;
import com.example.mnurse.net.res.nurse.PatMessageDetailsRes;
import com.example.mnurse.net.res.nurse.PhysicalEndRes;
import com.example.mnurse.net.res.nurse.PhysicalExaminationRes;
import com.example.mnurse.net.res.nurse.PhysicalListRes;
import com.example.mnurse.net.res.nurse.PhysicalOrderDetailsRes;
import com.example.mnurse.net.res.nurse.SearchCertificationRes;
import com.example.mnurse.net.res.nurse.SearchProfessionRes;
import com.example.mnurse.net.res.nurse.SkillRecordRes;
import com.example.mnurse.net.res.nurse.ToolDetailsRes;
import com.example.mnurse.net.res.nurse.UserNurseIndexVO;
import com.example.mnurse.net.res.nurse.ValuationPdfListRes;
import com.example.mnurse.net.res.nurse.ValuationVarifyMsgRes;
import com.example.mnurse.net.res.nurse.ValuationVarifyThreeRes;

import java.util.Map;

import modulebase.net.req.income.NurseIncomeReq;
import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.nurse.NurseLoginRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The interface holds no state; each caller builds its own instance with create. Request types are
 * reused across unrelated operations: NurseGetOrderListReq feeds login and most read calls, and
 * NurseWithdrawApplicationReq feeds the withdrawal, account-list and examination-list calls, so a
 * field added to either reaches every operation that sends it. verifyValuationThree serves both
 * phone and three-element verification, told apart only by the service string. Replies typed as
 * MBaseResultObject must be unwrapped by the caller, while the rest parse straight into their own
 * types. getToolDetails and fetchToolDetails share parameter types, reply type and path.
 */
public interface NurseService {

    /**
     * The relative path "./" resolves against the Retrofit base URL, so every call posts to that
     * base URL's own directory. Retrofit rejects a base URL that does not end with a slash, so
     * that URL must keep its trailing slash. Changing this constant moves every method at once,
     * because they all point at it.
     */
    String DOMAIN = "./";
    //登录
    @POST(DOMAIN)
    Call<NurseLoginRes> loginNurse(@HeaderMap Map<String, String> map, @Body NurseGetOrderListReq req);
    //获取实时可接订单数量
    @POST(DOMAIN)
    Call<AlarmNumberRes> getOrderAlarmNumber(@HeaderMap Map<String, String> map, @Body NurseGetOrderListReq req);
    //获取消息提醒数量
    @POST(DOMAIN)
    Call<AlarmNumberRes> getMsgAlarmNumber(@HeaderMap Map<String, String> map, @Body MsgAlarmReq req);
    //获取订单列表
    @POST(DOMAIN)
    Call<GetOrderListRes> getNurseOrderList(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //获取订单详情
    @POST(DOMAIN)
    Call<GetOrderDetailsRes> getOrderDetails(@HeaderMap Map<String,String> map, @Body OrderDetailsReq req);
    //开始服务
    @POST(DOMAIN)
    Call<AlarmNumberRes> startNurseService(@HeaderMap Map<String,String> map, @Body NurseStartServiceReq req);
    //结束服务
    @POST(DOMAIN)
    Call<AlarmNumberRes> endNurseService(@HeaderMap Map<String,String> map, @Body NurseEndServiceReq req);
    //获取分享链接
    @POST(DOMAIN)
    Call<GetShareUrlRes> getShareUrl(@HeaderMap Map<String,String> map, @Body GetOrderListReq req);
    //获取工具详情
    @POST(DOMAIN)
    Call<ToolDetailsRes> getToolDetails(@HeaderMap Map<String,String> map, @Body ToolsDetailsReq req);
    //修改密码
    @POST(DOMAIN)
    Call<GetOrderListRes> editNursePassword(@HeaderMap Map<String,String> map, @Body NurseEditPasswordReq req);
    //获取接单/拒单原因
    @POST(DOMAIN)
    Call<GetNewsTypeRes> acceptOrRefuse(@HeaderMap Map<String,String> map, @Body AcceptOrRefusedReq req);
    //获取不可接
    @POST(DOMAIN)
    Call<ArrangeRes> getArrange(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //保存不可接
    @POST(DOMAIN)
    Call<ArrangeRes> saveNurseArrange(@HeaderMap Map<String,String> map, @Body NurseSaveArrangeReq req);
    //获取可更改信息(电话/毕业证号/身份证号)
    @POST(DOMAIN)
    Call<GetChangableInfoRes> getChangeableInfo(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //保存可更改信息(电话/毕业证号/身份证号)
    @POST(DOMAIN)
    Call<GetChangableInfoRes> saveNursePrivateInfo(@HeaderMap Map<String,String> map, @Body NurseSavePrivateInfoReq req);
    //获取已有技能
    @POST(DOMAIN)
    Call<GetSkillRes> getSkill(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //获取全部技能列表
    @POST(DOMAIN)
    Call<GetAllSkillRes> getAllSkills(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //保存护士选择的技能列表记录
    @POST(DOMAIN)
    Call<GetAllSkillRes> saveNurseSkills(@HeaderMap Map<String,String> map, @Body NurseSaveSkillsReq req);
    //返回保存结果
    @POST(DOMAIN)
    Call<SkillRecordRes> getSkillRecord(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //查询所有的认证项目
    @POST(DOMAIN)
    Call<SearchCertificationRes> searchCertification(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //查询所有的职业认证
    @POST(DOMAIN)
    Call<SearchProfessionRes> searchProfession(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //保存认证项目
    @POST(DOMAIN)
    Call<SkillRecordRes> saveNurseCertification(@HeaderMap Map<String,String> map, @Body NurseSaveCertificationReq req);
    //保存职业认证
    @POST(DOMAIN)
    Call<SkillRecordRes> saveNurseProfession(@HeaderMap Map<String,String> map, @Body NurseSaveProfessionReq req);
    //获取护士花园的信息
    @POST(DOMAIN)
    Call<NurseGetGardenRes> getNurseGarden(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //获取全部护士花园信息
    @POST(DOMAIN)
    Call<NurseGetAllGardensRes> getAllNurseGardens(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //获取提现记录
    @POST(DOMAIN)
    Call<NurseCashOutRecordRes> getCashOutRecord(@HeaderMap Map<String,String> map, @Body NurseGetOrderListReq req);
    //获取帮助信息
    @POST(DOMAIN)
    Call<MBaseResultObject<HelpDetailsRes>> getHelpDetails(@HeaderMap Map<String,String> map, @Body HelpDetailsReq req);
    //获取收入情况
    @POST(DOMAIN)
    Call<NurseIncomeRes> getNurseIncome(@HeaderMap Map<String,String> map, @Body NurseIncomeReq req);
    //检测患者的问诊历史
    @POST(DOMAIN)
    Call<CheckPatientHistoryRes> checkPatientHistory(@HeaderMap Map<String,String> map, @Body CheckPatientHistoryReq req);
    //提交提现申请
    @POST(DOMAIN)
    Call<CheckPatientHistoryRes> withdrawApplication(@HeaderMap Map<String,String> map, @Body NurseWithdrawApplicationReq req);
    //获取评估PDF列表
    @POST(DOMAIN)
    Call<ValuationPdfListRes> getValuationPdfList(@HeaderMap Map<String, String> headMap, @Body ValuationPdfListReq valuationPdfListReq);
    //获取资讯消息
    @POST(DOMAIN)
    Call<MBaseResultObject<DocNews>> getDocNews(@HeaderMap Map<String, String> headMap, @Body GetInfoByTypeReq getInfoByTypeReq);
    //执行评估
    @POST(DOMAIN)
    Call<ValuationVarifyThreeRes> submitValuation(@HeaderMap Map<String, String> headMap, @Body ValuationSubmitReq req);
    //发送评估验证短息
    @POST(DOMAIN)
    Call<ValuationVarifyMsgRes> getValuationVerifyMessage(@HeaderMap Map<String, String> headMap, @Body ValuationVarifyThreeReq valuationVarifyThreeReq);
    //实名认证：三要素验证
    @POST(DOMAIN)
    Call<ValuationVarifyThreeRes> verifyValuationThree(@HeaderMap Map<String, String> headMap, @Body ValuationVarifyThreeReq req);
    //获取用户信息
    @POST(DOMAIN)
    Call<MBaseResultObject<UserNurseIndexVO>> getUserNurseIndex(@HeaderMap Map<String, String> headMap, @Body UserNurseReq req);
    //获取新消息的具体信息
    @POST(DOMAIN)
    Call<GetApplicationMsgRes> getApplicationMsg(@HeaderMap Map<String, String> headMap, @Body GetInfoByTypeReq getInfoByTypeReq);
    //获取到账记录
    @POST(DOMAIN)
    Call<NurseAccountListRes> getNurseAccountList(@HeaderMap Map<String, String> headMap, @Body NurseWithdrawApplicationReq req);
    //获取患者消息详情
    @POST(DOMAIN)
    Call<PatMessageDetailsRes> getPatMessageDetail(@HeaderMap Map<String, String> headMap, @Body PatMessageReq req);
    //获取体检详情
    @POST(DOMAIN)
    Call<PhysicalExaminationRes> getPhysicalExamination(@HeaderMap Map<String, String> headMap, @Body PhysicalExaminationReq req);
    //获取体检列表
    @POST(DOMAIN)
    Call<PhysicalListRes> getPhysicalList(@HeaderMap Map<String, String> headMap, @Body NurseWithdrawApplicationReq req);
    //评估记录
    @POST(DOMAIN)
    Call<GetEvaluationListRes> getEvaluationList(@HeaderMap Map<String, String> headMap, @Body NurseGetOrderListReq req);
    //查询评估记录列表
    @POST(DOMAIN)
    Call<NurseValuationListRes> getNurseValuationList(@HeaderMap Map<String, String> headMap, @Body NurseValuationListReq req);
    //查询体检详情
    @POST(DOMAIN)
    Call<PhysicalOrderDetailsRes> getPhysicalOrderDetails(@HeaderMap Map<String, String> headMap, @Body PhysicalExaminationReq physicalExaminationReq);
    //结束体检
    @POST(DOMAIN)
    Call<PhysicalEndRes> endPhysicalExamination(@HeaderMap Map<String, String> headMap, @Body PhysicalExaminationReq physicalExaminationReq);
    //获取工具详情
    @POST(DOMAIN)
    Call<ToolDetailsRes> fetchToolDetails(@HeaderMap Map<String, String> headMap, @Body ToolsDetailsReq toolsDetailsReq);
}
