/*
 * Declares the Retrofit calls for prescription, drug, diagnosis and signature data. Each method
 * takes a header map plus a request body. The *Request classes in this package create the proxy
 * with rf.create and enqueue one call each. Every method posts to the same relative path "./", so
 * on the wire the calls differ only by their body, whose service field each request class sets in
 * init.
 */
package brirolin.net.prescription;

import java.util.Map;

import brirolin.net.req.pre.CancelCheckPreReq;
import brirolin.net.req.pre.CheckPreReq;
import brirolin.net.req.pre.GetDiagnoseReq;
import brirolin.net.req.pre.GetDrugListReq;
import brirolin.net.req.pre.GetDrugTypeListReq;
import brirolin.net.req.pre.GetPreDrugParamReq;
import brirolin.net.req.pre.GetPreHistoryListReq;
import brirolin.net.req.pre.GetPrescriptionDetailsReq;
import brirolin.net.req.pre.SavePrescriptionReq;
import brirolin.net.req.pre.SaveSignNameReq;
import brirolin.net.res.pre.GetDiagnoseRes;
import brirolin.net.res.pre.GetDrugPreRes;
import brirolin.net.res.pre.GetDrugTypeListRes;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.net.res.pre.GetPreDrugParamRes;
import brirolin.net.res.pre.GetPreHistoryRes;
import brirolin.net.res.pre.PreHistoryRes11;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Every call except getPreHistoryList returns an MBaseResultObject envelope whose obj the callers
 * unwrap; getPreHistoryList returns PreHistoryRes11 directly. getDrugPreList and getDrugList take
 * the same GetDrugListReq type. getPrescriptionDetails and savePrescription both yield
 * GetPreHistoryRes.
 */
public interface PrescriptionApi {

    //取消处方单审核接口
    @POST("./")
    Call<MBaseResultObject<String>> cancelCheck(@HeaderMap Map<String, String> header, @Body CancelCheckPreReq req);

    //处方列表接口
    @POST("./")
    Call<PreHistoryRes11> getPreHistoryList(@HeaderMap Map<String, String> header, @Body GetPreHistoryListReq req);

    //处方单检查接口
    @POST("./")
    Call<MBaseResultObject<String>> checkPrescription(@HeaderMap Map<String, String> header, @Body CheckPreReq req);

    //处方单详情接口
    @POST("./")
    Call<MBaseResultObject<GetPreHistoryRes>> getPrescriptionDetails(@HeaderMap Map<String, String> header, @Body GetPrescriptionDetailsReq req);

    //获取用药信息参数接口
    @POST("./")
    Call<MBaseResultObject<GetPreDrugParamRes>> getPreDrugParam(@HeaderMap Map<String, String> header, @Body GetPreDrugParamReq req);


    //药品字典接口
    @POST("./")
    Call<MBaseResultObject<GetDrugPreRes>> getDrugPreList(@HeaderMap Map<String, String> header, @Body GetDrugListReq drugListReq);
    //药品查询接口
    @POST("./")
    Call<MBaseResultObject<GetDurgListRes>> getDrugList(@HeaderMap Map<String, String> header, @Body GetDrugListReq drugListReq);
    //药品分类列表接口
    @POST("./")
    Call<MBaseResultObject<GetDrugTypeListRes>> getDrugTypeList(@HeaderMap Map<String, String> header, @Body GetDrugTypeListReq typeListReq);

    //保存签名接口
    @POST("./")
    Call<MBaseResultObject<String>> saveSignName(@HeaderMap Map<String, String> header, @Body SaveSignNameReq req);

    //查询疾病诊断接口
    @POST("./")
    Call<MBaseResultObject<GetDiagnoseRes>> getDiagnose(@HeaderMap Map<String, String> header, @Body GetDiagnoseReq diagnoseReq);

    //保存处方单接口
    @POST("./")
    Call<MBaseResultObject<GetPreHistoryRes>> savePrescription(@HeaderMap Map<String, String> header, @Body SavePrescriptionReq prescriptionReq);


}
