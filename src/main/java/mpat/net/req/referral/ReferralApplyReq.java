/*
 * Body of a referral application. ReferralApplyTask setters fill it field by field, and its
 * toRecord copies it into a local record. The fields fall into groups: the registering hospital
 * and doctor; the target hospital, department, doctor and date; the patient; and the clinical
 * notes.
 */
package mpat.net.req.referral;

import java.util.Date;

import modulebase.net.req.MBaseReq;

/**
 * 申请转诊请求体
 */
public class ReferralApplyReq extends MBaseReq {

    /**
     * appointHisHosName, dateType, patAddress and therapeuticEvaluation start as empty strings,
     * while the other text fields start as null. An unset value in those four therefore looks
     * different from an unset value anywhere else.
     */
    public String service="smarthos.referral.record.add";

    /**
     * 报到医院id
     */
    public String registerHosId;
    /**
     * 报到医院名称
     */
    public String registerHosName;
    /**
     * 报到医生id
     */
    public String registerDocId;
    /**
     * 报到医生名称
     */
    public String registerDocName;


    /**
     * 转诊医院id
     */
    public String appointHisHosId;
    /**
     * 转诊医院名称
     */
    public  String appointHisHosName="";
    /**
     * 转诊科室id
     */
    public  String appointHisDeptId;
/**
 * 转诊科室名称
 */
    public  String appointHisDeptName;

    /**
     * 转诊医生id
     */
    public  String appointHisDocId;
    /**
     * 转诊医生名称
     */
    public String appointHisDocName;
    /**
     * 报到医生所在科室名称
     */
    public String registerDocDeptName;
    /**
     * 预约日期
     */
    public Date appointDate;

    /**
     * 取号时间类型
     */
    public  String dateType="";
    /**
     * 患者姓名
     */
    public  String patName;
    /**
     * 患者性别
     */
    public String patSex;
    /**
     * 患者住院号
     */
    public String patHosCard;
    /**
     * 患者身份证号
     */
    public String patIdcard;
    /**
     * 患者电话(手机号)
     */
    public String patMobile;
    /**
     * 患者地址
     */
    public String patAddress="";
    /**
     * 病历简介
     */
    public String briefMedicalHistory;
    /**
     * 诊断
     */
    public String diagnosis;
    /**
     * 转诊原因
     */
    public String reason;
    /**
     * 治疗评估
     */
    public  String therapeuticEvaluation="";

}
