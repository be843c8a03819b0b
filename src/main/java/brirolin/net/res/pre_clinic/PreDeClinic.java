/*
 * Prescription detail reply in three parts. recipeOrder holds the order fields, openRecipeDocInfo
 * holds the prescribing doctor's profile and private records, and recipeOrderInfoList holds one
 * DrugInfo per drug line. DiseaseHisClinic reuses DrugInfo for its drug list. Every nested class
 * is Serializable and ignores unknown JSON properties, so the whole tree parses from a reply that
 * has extra fields and serializes as one object.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreDeClinic implements Serializable {
    public RecipeOrder recipeOrder;
    public DocInfo openRecipeDocInfo;
    public ArrayList<DrugInfo> recipeOrderInfoList;


    /**
     * amount is an int and dosage a double, so both read 0 when absent, while prices, units, days
     * and frequency stay strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DrugInfo implements Serializable {
        public String drugType;
        public String drugOrigin;
        public String admission;//服用方式
        public String drugSpecification;
        public int amount;
        public String attachName;
        public String createTime;
        /**
         * As a double, dosage prints with a decimal part when joined into text, so 2 becomes 2.0.
         */
        public double dosage;//剂量
        public String dosageUnit;
        public String drugName;
        public String drugTotalPrice;
        public String drugUnitPrice;
        public String id;
        public String frequencyName;//频次
        public String useDays;//使用天数
        public String drugUnit;//药品单位
        public String orderId;

        public String plasters;
    }

    /**
     * Pairs the DocInfoDe profile in doc with the DocPrivate contact and ID data in docPrivate.
     * Either stays null if the reply omits it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DocInfo implements Serializable {
        public DocInfoDe doc;
        public DocPrivate docPrivate;
    }

    /**
     * Doctor profile in which famous and yiwangRegisterFlag are real booleans. Other flags such as
     * signFlag, isAuth and lockFlag are strings compared as text, and recipeAuthority nests a
     * RecipeAuthority record.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DocInfoDe implements Serializable {
        public boolean famous;
        public String docName;
        public String docStatus;
        public String bookDocId;
        public String docType;
        public String hosName;
        public String signBase64Image;
        public String lockFlag;
        public String deptName;
        public String creatorId;
        public String creatorType;
        public String consultCanReplyNumber;
        public String signFlag;
        public String isShowPatQuery;
        public String docSkill;
        public String docAvatar;
        public String deptId;
        public String isLeaveOffice;
        public String cancelAccountFlag;
        public String docResume;
        public String docTitle;
        public String wechatWelcomePic;
        public String isAuth;
        public String modifierId;
        public String signUrl;
        public String createTime;
        public String modifierType;
        public String signTime;
        public String famousSort;
        public String source;
        public String isBjFamousDoc;
        public boolean yiwangRegisterFlag;
        public String docGender;
        public String docCardPic;
        public String docQrcode;
        public String hosType;
        public String hosId;
        public String modifyTime;
        public String isFamilyDoc;
        public String bookHosId;
        public String bookDeptId;
        public String withdrawLockFlag;
        public RecipeAuthority recipeAuthority;
        public String id;

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecipeAuthority implements Serializable {
        public String createTime;
        public String creatorType;
        public String docRecipeAuthority;
        public String id;
    }

    /**
     * consultResponseRate here is raw text. UserDocAssVO formats a field of the same name, but
     * nothing in this class formats this one.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DocPrivate implements Serializable {
        public String createTime;
        public String docIdcard;
        public String docIdcardType;
        public String docMobile;
        public String consultResponseRate;
        public String id;
    }

    /**
     * auditSignature is the only boolean here. totalPrice, diagnosisCount and every id stay
     * strings, so totals and counts need parsing before any arithmetic.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecipeOrder implements Serializable {
        public boolean auditSignature;
        public String compatId;
        public String openSignature;
        public String allergyHistory;
        public String compatAddress;
        public String compatName;
        public String deptId;
        public String diagnosisUpdate;
        public String compatAge;
        public String creatorType;
        public String source;
        public String compatMobile;
        public String totalPrice;
        public String patId;
        public String visitNumber;
        public String orderNo;
        public String id;
        public String diagnosis;
        public String orderType;
        public String creatorId;
        public String bizId;
        public String createTime;
        public String diagnosisCount;
        public String diagnosisIds;
        public String docId;
        public String status;
        public String parentOrderId;
        public String compatGender;
        public String identificationNumber;
        public String parentOrderNumber;
        public String isScanCodePay;
        public String hosId;
    }
}
