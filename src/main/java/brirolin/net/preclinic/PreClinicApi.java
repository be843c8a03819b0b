package brirolin.net.preclinic;

import java.util.Map;

import brirolin.net.req.pre.GetDiagnoseReq;
import brirolin.net.req.pre_clinic.GetDiseaseFReq;
import brirolin.net.req.pre_clinic.GetDrugListReqClinic;
import brirolin.net.req.pre_clinic.GetPatInfoReqClinic;
import brirolin.net.req.pre_clinic.GetPreListClinic;
import brirolin.net.req.pre_clinic.PrescriptionsPdfReq;
import brirolin.net.req.pre_clinic.SaveDiseaseFReq;
import brirolin.net.req.pre_clinic.SavePreClinicReq;
import brirolin.net.res.pre_clinic.AllergicClinic;
import brirolin.net.res.pre_clinic.DecoctingDrugStyleRes;
import brirolin.net.res.pre_clinic.DiagnoseClinic;
import brirolin.net.res.pre_clinic.DiseaseHisClinic;
import brirolin.net.res.pre_clinic.DiseaseHistoryClinic;
import brirolin.net.res.pre_clinic.DiseaseListRes;
import brirolin.net.res.pre_clinic.DocPharIsSign;
import brirolin.net.res.pre_clinic.DrugClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.net.res.pre_clinic.PharmacyHos;
import brirolin.net.res.pre_clinic.PreDeClinic;
import brirolin.net.res.pre_clinic.PreHistoryClinic;
import brirolin.net.res.pre_clinic.PreListClinic;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 门诊相关接口
 */

public interface PreClinicApi {
    /**
     * 开药前获取就诊人信息
     */
    @POST("./")
    Call<MBaseResultObject<PatInfoClinic>> getPatInfo(@HeaderMap Map<String, String> header,@Body GetPatInfoReqClinic body);

    /**
     * 开药前获取患者诊疗信息
     */
    @POST("./")
    Call<MBaseResultObject<DiagnoseClinic>> getDiagnose(@HeaderMap Map<String, String> header,@Body GetDiagnoseReq body);

    /**
     * 查询药品列表
     */
    @POST("./")
    Call<MBaseResultObject<DrugClinic>> getDrugList(@HeaderMap Map<String, String> header,@Body GetDrugListReqClinic body);



    /**
     * 就诊信息包状态改变
     */
    @POST("./")
    Call<MBaseResultObject<Object>> savePreClinic(@HeaderMap Map<String, String> header, @Body SavePreClinicReq body);

    /**
     * 查询所有历史诊断
     */
    @POST("./")
    Call<MBaseResultObject<DiseaseHisClinic>> getDiseaseHistory(@HeaderMap Map<String, String> header, @Body GetDiseaseFReq body);

    /**
     * 保存历史诊断
     */
    @POST("./")
    Call<MBaseResultObject<DiseaseHisClinic>> saveDiseaseHistory(@HeaderMap Map<String, String> header, @Body SaveDiseaseFReq body);

    /**
     * 获取所有处方列表
     */
    @POST("./")
    Call<MBaseResultObject<PreListClinic>> getPreList(@HeaderMap Map<String, String> header, @Body GetPreListClinic body);

    /**
     * 获取处方详情
     */
    @POST("./")
    Call<MBaseResultObject<PreDeClinic>> getPreDetail(@HeaderMap Map<String, String> header, @Body GetPreListClinic body);

    //获取患者过敏史记录
    @POST("./")
    Call<MBaseResultObject<AllergicClinic>> getAllergicHistory(@HeaderMap Map<String, String>header,@Body GetDiagnoseReq body);

    //下载处方笺PDF
    @POST("./")
    Call<MBaseResultObject<String>> getPrescriptionsPdf(@HeaderMap Map<String, String> header, @Body PrescriptionsPdfReq body);

    /**
     * 就诊-患者就诊记录
     */
    @POST("./")
    Call<MBaseResultObject<DiseaseHistoryClinic>> getVisitRecords(@HeaderMap Map<String, String>headerMap, @Body GetPatInfoReqClinic reqClinic);
    /**
     * 就诊-处方记录
     */
    @POST("./")
    Call<MBaseResultObject<PreHistoryClinic>> getPrescribeRecords(@HeaderMap Map<String, String>headerMap, @Body GetPatInfoReqClinic reqClinic);

    /**
     * 从his获取门诊病历
     */
    @POST("./")
    Call<MBaseResultObject<Object>> getHisSystemCaseHistory(@HeaderMap Map<String, String>headerMap, @Body GetPatInfoReqClinic reqClinic);

    /**
     * 门诊病历列表
     */
    @POST("./")
    Call<MBaseResultObject<DiseaseListRes>> getCaseHistoryList(@HeaderMap Map<String, String>headerMap, @Body GetPreListClinic reqClinic);

    /**
     * 删除门诊病历
     */
    @POST("./")
    Call<MBaseResultObject<Object>> deleteCaseHistory(@HeaderMap Map<String, String>headerMap, @Body GetPreListClinic reqClinic);

    /**
     * 书写和管理处方-判断医生和药剂师是否签过名
     */
    @POST("./")
    Call<MBaseResultObject<DocPharIsSign>> getDocPharSign(@HeaderMap Map<String, String>headerMap, @Body GetPreListClinic reqClinic);

    /**
     * 获取煎药方式
     */
    @POST("./")
    Call<MBaseResultObject<DecoctingDrugStyleRes>> getDecoctingDrugStyle(@HeaderMap Map<String, String>headerMap, @Body GetPreListClinic reqClinic);

    /**
     * 获取药房列表
     */
    @POST("./")
    Call<MBaseResultObject<PharmacyHos>> getPharmacyList(@HeaderMap Map<String, String>headerMap, @Body GetDiseaseFReq reqClinic);

}
