package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreListClinic implements Serializable {
    public String id;
    public  String orderNo; //药品列表编号
    public  String orderType;
    public  String parentOrderId;
    public  String hosId;
    public  String transType;//1 普通处方单 8草药处方单 41成人慢病处方单 42儿童慢病处方单 2外部处方单 4名老中医处方单
    public  String creatorId;//创建人id
    public  String creatorType;//创建人类型 doc路医生 user路用户
    public  String modifierId;//修改人id
    public  String modifierType;
    public  String createTime;//创建时间
    public  String source;
    public  String status;
    public  String verify;
    public  String drugstype;
    public  String verifyname;
    public  String orgid;
    public  String orgname;
    public  String deptId;
    public  String docId;
    public  String patId;
    public  String totalfree;
    public  String totalPrice;
    public boolean auditSignature;//是否药剂师签名,1是,0否
    public  String allergy;//是否有过敏史,1是,0否
    public  String allergyHistory;//过敏描述
    public  String diagnosis;//诊断详情
    public  String reason;
    public  String costtype;
    public  String diagnosisIds;//诊断详情ID
    public  String modifyTime;
    public  String medicalno;
    public  String pdfurl;
    public  String docName;
    public  String docGender;
    public  String docIdcard;
    public  String docAvatar;
    public  String recipePdfUrl;
    public  String orderid;
    public  String patname;
    public  String patage;
    public  String patsex;
    public  String identificationNumber;
    public  String identificationnumber;
    public  String visitNumber;
    public  String checkname;
    public  String costdate;
    public  String deptname;// 科室
    public  String docname;// 医生名称
    public  String diagnosisCount;// 诊断历史总个数
    public  String diagnosisUpdate;// 诊断历史  更新后的=1/更新前的=0
    public  String parentOrderNumber;
    public  String workCate;// 1在职2离退3居民4干部5儿童6学龄前儿童7学生
    public  String workunit;// 1保健,供养2全公费,差额3:基础医疗 4:补充医疗 5:重病救助   6:民政救助
    public  String bizId;// 医院id
    public  String compatId;// 家庭成员账户id
    public  String compatName;// 非会员时传
    public  String compatGender;// 非会员时传
    public  String compatAddress;// 非会员时传
    public  String compatMobile;// 非会员时传
    public  String compatAge;// 非会员时传
    public  String isScanCodePay;//是否支持扫码  1扫码1 扫码查询0
    public  String openStamp;//是否支持查询处方单  1可以查询 0不可以查询
    public  String openDocMobile;//开具医生的手机号
    public String deptid;
    public boolean openSignature;//是否开启药剂师签名 true开启
    public String returnCount;// 退药根数
    public ArrayList<MyDrugObj> drugsList;

    public static class  MyDrugObj implements Serializable{
        public  String price;
        public  String usage;
        public  String drugsid;//药品id
        public  String itemnumber;//条目数
        public  String medicineusage;//用法用量:(一天一次,3七一次)
        public  String unit;
        public  String drugsname;
        public  String spec;
        public  String plasters;//贴数
        public  String totalfee;//总共
    }

}
