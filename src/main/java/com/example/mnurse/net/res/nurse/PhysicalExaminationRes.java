/*
 * Holds the parsed reply of a physical-examination lookup as a tree of plain data beans. An
 * envelope carries a status code, a message, a success flag and one PhysicalExaminationDetails
 * payload. That payload groups abnormal results, advice texts, the full result list,
 * recommendation entries, and hospital and person details. No class here computes or checks
 * anything: each type only stores values through getter/setter pairs and prints them in toString,
 * where nested objects and ArrayLists print through their own toString and unset ones print as
 * null. Counts, flags and prices are kept exactly as set and are never recalculated from the lists
 * or fields beside them.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Outer envelope. Unlike every nested class below, it does not implement Serializable, so only the
 * obj payload can go where a Serializable is required. code and succ are separate fields, and
 * nothing here checks that they agree.
 */
public class PhysicalExaminationRes {


    private int code;
    private String msg;
    private boolean succ;
    /**
     * Payload root; stays null until setObj is called, and toString then prints obj=null.
     */
    private PhysicalExaminationDetails obj;

    @Override
    public String toString() {
        // Nested output comes from PhysicalExaminationDetails.toString, which in turn prints its
        // whole subtree, so one call here prints the entire reply.
        return "PhysicalExaminationRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public PhysicalExaminationDetails getObj() {
        return obj;
    }

    public void setObj(PhysicalExaminationDetails obj) {
        this.obj = obj;
    }

    /**
     * Root of the payload tree. Each reference field is its own subtree and may be null
     * independently of the others; callers must null-check each one before walking into it.
     */
    public static class PhysicalExaminationDetails implements Serializable {



        private AbnormalIndexs abnormalIndexs;
        private AllAdvices advices;
        private AllIndexs allIndexs;
        private AllRecommend recommend;
        private HosInfos sysHos;
        private UserInfo user;
        /**
         * The date is kept as raw text and never parsed here, so its format is whatever was
         * stored.
         */
        private String examinationDate;
        private String examinationId;
        /**
         * Same type as the entries of abnormalIndexs' list, but nothing here links the two: it
         * holds whatever single entry was passed to setChoosedAbnormal, or null if none was.
         */
        private AbnormalIndexsDetails choosedAbnormal;
        @Override
        public String toString() {
            // Fields print in declaration order except that choosedAbnormal comes last. Each
            // nested object and list expands through its own toString, so the output grows with
            // every list in the tree.
            return "PhysicalExaminationDetails{" +
                    "abnormalIndexs=" + abnormalIndexs +
                    ", advices=" + advices +
                    ", allIndexs=" + allIndexs +
                    ", recommend=" + recommend +
                    ", sysHos=" + sysHos +
                    ", user=" + user +
                    ", examinationDate='" + examinationDate + '\'' +
                    ", examinationId='" + examinationId + '\'' +
                    ", choosedAbnormal=" + choosedAbnormal +
                    '}';
        }

        public String getExaminationDate() {
            return examinationDate;
        }

        public void setExaminationDate(String examinationDate) {
            this.examinationDate = examinationDate;
        }

        public AbnormalIndexsDetails getChoosedAbnormal() {
            return choosedAbnormal;
        }

        public void setChoosedAbnormal(AbnormalIndexsDetails choosedAbnormal) {
            this.choosedAbnormal = choosedAbnormal;
        }

        public String getExaminationId() {
            return examinationId;
        }

        public void setExaminationId(String examinationId) {
            this.examinationId = examinationId;
        }

        public AbnormalIndexs getAbnormalIndexs() {
            return abnormalIndexs;
        }

        public void setAbnormalIndexs(AbnormalIndexs abnormalIndexs) {
            this.abnormalIndexs = abnormalIndexs;
        }

        public AllAdvices getAdvices() {
            return advices;
        }

        public void setAdvices(AllAdvices advices) {
            this.advices = advices;
        }

        public AllIndexs getAllIndexs() {
            return allIndexs;
        }

        public void setAllIndexs(AllIndexs allIndexs) {
            this.allIndexs = allIndexs;
        }

        public AllRecommend getRecommend() {
            return recommend;
        }

        public void setRecommend(AllRecommend recommend) {
            this.recommend = recommend;
        }

        public HosInfos getSysHos() {
            return sysHos;
        }

        public void setSysHos(HosInfos sysHos) {
            this.sysHos = sysHos;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }
    }

    /**
     * Summary of the out-of-range results. abnormalCount is stored independently of
     * abnormalIndexList, so a list of 3 entries with abnormalCount set to 5 stays that way; use
     * the list size when the actual number of entries matters.
     */
    public static class AbnormalIndexs implements Serializable {
        /**
         * Public as well as exposed through getters and setters, so code may write it directly;
         * both routes read and write the same field.
         */
        public int abnormalCount;
        public String operationType;
        /**
         * The getter returns this list itself rather than a copy, so callers that add or remove
         * entries change this object.
         */
        private ArrayList<AbnormalIndexsDetails> abnormalIndexList;


        @Override
        public String toString() {
            return "AbnormalIndexs{" +
                    "abnormalCount=" + abnormalCount +
                    ", operationType='" + operationType + '\'' +
                    ", abnormalIndexList=" + abnormalIndexList +
                    '}';
        }

        public int getAbnormalCount() {
            return abnormalCount;
        }

        public void setAbnormalCount(int abnormalCount) {
            this.abnormalCount = abnormalCount;
        }

        public String getOperationType() {
            return operationType;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public ArrayList<AbnormalIndexsDetails> getAbnormalIndexList() {
            return abnormalIndexList;
        }

        public void setAbnormalIndexList(ArrayList<AbnormalIndexsDetails> abnormalIndexList) {
            this.abnormalIndexList = abnormalIndexList;
        }
    }

    /**
     * One out-of-range result. It mixes public and private fields; the public ones can also be
     * reached through the getters and setters.
     */
    public static class AbnormalIndexsDetails implements Serializable {
        /**
         * Both limits default to 0.0 when never set, so a stored 0.0 cannot be told apart from a
         * missing limit. indexValue is text, so comparing it with these limits means parsing it
         * first; nothing here does that.
         */
        public double downLimit;
        public double upperLimit;
        /**
         * Kept as free text; no set of allowed values is enforced here.
         */
        public String indexDirect;
        public String indexId;
        public String indexName;
        public String indexValue;
        /**
         * Text form of the range, kept beside the numeric limits but not synchronised with them:
         * calling setDownLimit(3.5) leaves referenceRange unchanged.
         */
        private String referenceRange;
        private String unit;
        /**
         * Defaults to false when never set.
         */
        public boolean indexFlag;

        @Override
        public String toString() {
            return "AbnormalIndexsDetails{" +
                    "downLimit=" + downLimit +
                    ", upperLimit=" + upperLimit +
                    ", indexDirect='" + indexDirect + '\'' +
                    ", indexId='" + indexId + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", indexValue='" + indexValue + '\'' +
                    ", referenceRange='" + referenceRange + '\'' +
                    ", unit='" + unit + '\'' +
                    ", indexFlag=" + indexFlag +
                    '}';
        }

        public double getDownLimit() {
            return downLimit;
        }

        public void setDownLimit(double downLimit) {
            this.downLimit = downLimit;
        }

        public double getUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(double upperLimit) {
            this.upperLimit = upperLimit;
        }

        public String getIndexDirect() {
            return indexDirect;
        }

        public String getReferenceRange() {
            return referenceRange;
        }

        public void setReferenceRange(String referenceRange) {
            this.referenceRange = referenceRange;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setIndexDirect(String indexDirect) {
            this.indexDirect = indexDirect;
        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public String getIndexValue() {
            return indexValue;
        }

        public void setIndexValue(String indexValue) {
            this.indexValue = indexValue;
        }

        public boolean isIndexFlag() {
            return indexFlag;
        }

        public void setIndexFlag(boolean indexFlag) {
            this.indexFlag = indexFlag;
        }
    }

    /**
     * Two slots of the same ExminationAdvice type, so both share the title, tool-tip and
     * section-list shape; either may be null on its own.
     */
    public static class AllAdvices implements Serializable {



        private ExminationAdvice exminationAdvice;
        private ExminationAdvice exminationOverview;

        @Override
        public String toString() {
            return "AllAdvices{" +
                    "exminationAdvice=" + exminationAdvice +
                    ", exminationOverview=" + exminationOverview +
                    '}';
        }
        public ExminationAdvice getExminationAdvice() {
            return exminationAdvice;
        }

        public void setExminationAdvice(ExminationAdvice exminationAdvice) {
            this.exminationAdvice = exminationAdvice;
        }

        public ExminationAdvice getExminationOverview() {
            return exminationOverview;
        }

        public void setExminationOverview(ExminationAdvice exminationOverview) {
            this.exminationOverview = exminationOverview;
        }
    }

    /**
     * Middle level of a three-level text structure: an ExminationAdvice holds titled sections
     * (ExminationAdviceDetails), and each section holds a list of plain text lines.
     */
    public static class ExminationAdvice implements Serializable {

        /**
         * Returned by reference from getAdviceContents, so edits made through the getter change
         * this object.
         */
        private ArrayList<ExminationAdviceDetails> adviceContents;
        private String title;
        private String toolTip;

        @Override
        public String toString() {
            return "ExminationAdvice{" +
                    "adviceContents=" + adviceContents +
                    ", title='" + title + '\'' +
                    ", toolTip='" + toolTip + '\'' +
                    '}';
        }

        public ArrayList<ExminationAdviceDetails> getAdviceContents() {
            return adviceContents;
        }

        public void setAdviceContents(ArrayList<ExminationAdviceDetails> adviceContents) {
            this.adviceContents = adviceContents;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getToolTip() {
            return toolTip;
        }

        public void setToolTip(String toolTip) {
            this.toolTip = toolTip;
        }
    }

    /**
     * One titled section of advice. contents may be null or empty independently of title; toString
     * prints whichever is present.
     */
    public static class ExminationAdviceDetails implements Serializable {

        private String title;
        private ArrayList<String> contents;
        @Override
        public String toString() {
            return "ExminationAdviceDetails{" +
                    "title='" + title + '\'' +
                    ", contents=" + contents +
                    '}';
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<String> getContents() {
            return contents;
        }

        public void setContents(ArrayList<String> contents) {
            this.contents = contents;
        }
    }

    /**
     * Complete result list. totalCount is a separate stored number, not allIndexList.size(), so
     * the two may differ.
     */
    public static class AllIndexs implements Serializable {
        private ArrayList<AllIndexsContent> allIndexList;
        private int totalCount;
        @Override
        public String toString() {
            return "AllIndexs{" +
                    "allIndexList=" + allIndexList +
                    ", totalCount=" + totalCount +
                    '}';
        }

        public ArrayList<AllIndexsContent> getAllIndexList() {
            return allIndexList;
        }

        public void setAllIndexList(ArrayList<AllIndexsContent> allIndexList) {
            this.allIndexList = allIndexList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }


    }


    /**
     * One group of results. abnormalCount and totalCount are stored, not computed from
     * indexDetail: a group whose four detail entries include two with abnormalFlag true still
     * reports whatever abnormalCount was set.
     */
    public static class AllIndexsContent implements Serializable {

        private int abnormalCount;
        private int totalCount;
        private String indexId;
        private String indexName;
        private ArrayList<AllIndexsContentDetails> indexDetail;
        @Override
        public String toString() {
            return "AllIndexsContent{" +
                    "abnormalCount=" + abnormalCount +
                    ", totalCount=" + totalCount +
                    ", indexId='" + indexId + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", indexDetail=" + indexDetail +
                    '}';
        }
        public int getAbnormalCount() {
            return abnormalCount;
        }

        public void setAbnormalCount(int abnormalCount) {
            this.abnormalCount = abnormalCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public ArrayList<AllIndexsContentDetails> getIndexDetail() {
            return indexDetail;
        }

        public void setIndexDetail(ArrayList<AllIndexsContentDetails> indexDetail) {
            this.indexDetail = indexDetail;
        }


    }

    /**
     * Single result inside a group. Unlike AbnormalIndexsDetails, it carries no numeric limits or
     * direction, only the two flags. Both flags default to false when never set.
     */
    public static class AllIndexsContentDetails implements Serializable {
        private String indexId;
        private String indexName;
        private String indexValue;
        private String referenceRange;
        private String unit;
        private boolean abnormalFlag;
        private boolean numericFlag;
        /**
         * Prints the two flags first, ahead of the text fields, which differs from the declaration
         * order.
         */
        @Override
        public String toString() {
            return "AllIndexsContentDetails{" +
                    "abnormalFlag=" + abnormalFlag +
                    ", numericFlag=" + numericFlag +
                    ", indexId='" + indexId + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", indexValue='" + indexValue + '\'' +
                    ", referenceRange='" + referenceRange + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }

        public boolean isAbnormalFlag() {
            return abnormalFlag;
        }

        public void setAbnormalFlag(boolean abnormalFlag) {
            this.abnormalFlag = abnormalFlag;
        }

        public boolean isNumericFlag() {
            return numericFlag;
        }

        public void setNumericFlag(boolean numericFlag) {
            this.numericFlag = numericFlag;
        }

        public String getIndexId() {
            return indexId;
        }

        public void setIndexId(String indexId) {
            this.indexId = indexId;
        }

        public String getIndexName() {
            return indexName;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public String getIndexValue() {
            return indexValue;
        }

        public void setIndexValue(String indexValue) {
            this.indexValue = indexValue;
        }

        public String getReferenceRange() {
            return referenceRange;
        }

        public void setReferenceRange(String referenceRange) {
            this.referenceRange = referenceRange;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

    }

    /**
     * Three recommendation slots of the same AllRecommendDetails type; each may be null
     * independently.
     */
    public static class AllRecommend implements Serializable {
        private AllRecommendDetails allAbnormalInterpretation;
        private AllRecommendDetails allInterpretation;
        private AllRecommendDetails singleAbnormalInterpretation;
        @Override
        public String toString() {
            return "AllRecommend{" +
                    "allAbnormalInterpretation=" + allAbnormalInterpretation +
                    ", allInterpretation=" + allInterpretation +
                    ", singleAbnormalInterpretation=" + singleAbnormalInterpretation +
                    '}';
        }

        public AllRecommendDetails getAllAbnormalInterpretation() {
            return allAbnormalInterpretation;
        }

        public AllRecommendDetails getSingleAbnormalInterpretation() {
            return singleAbnormalInterpretation;
        }

        public void setSingleAbnormalInterpretation(AllRecommendDetails singleAbnormalInterpretation) {
            this.singleAbnormalInterpretation = singleAbnormalInterpretation;
        }

        public void setAllAbnormalInterpretation(AllRecommendDetails allAbnormalInterpretation) {
            this.allAbnormalInterpretation = allAbnormalInterpretation;
        }

        public AllRecommendDetails getAllInterpretation() {
            return allInterpretation;
        }

        public void setAllInterpretation(AllRecommendDetails allInterpretation) {
            this.allInterpretation = allInterpretation;
        }


    }

    /**
     * One recommendation entry. Its operationType is a separate field from the one in
     * AbnormalIndexs, and nothing here relates the two.
     */
    public static class AllRecommendDetails implements Serializable {

        private String operationType;
        /**
         * reportPrice and strReportPrice are independent: setReportPrice(9.9) leaves
         * strReportPrice as it was, so code that shows one and sorts or sums by the other must set
         * both.
         */
        private double reportPrice;
        private String strReportPrice;
        private String subTitle;
        private String title;

        public String getStrReportPrice() {
            return strReportPrice;
        }

        public void setStrReportPrice(String strReportPrice) {
            this.strReportPrice = strReportPrice;
        }

        public double getReportPrice() {
            return reportPrice;
        }

        public void setReportPrice(double reportPrice) {
            this.reportPrice = reportPrice;
        }

        @Override
        public String toString() {
            return "AllRecommendDetails{" +
                    "operationType='" + operationType + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", strReportPrice='" + strReportPrice + '\'' +
                    ", reportPrice=" + reportPrice +
                    '}';
        }

        public String getOperationType() {
            return operationType;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }

    /**
     * Hospital details, all stored as text, including id and phone; no format checks are applied.
     */
    public static class HosInfos implements Serializable {

        private String hosAddress;
        private String hosName;
        private String hosPhone;
        private String hosPic;
        private String hosShortname;
        private String id;
        @Override
        public String toString() {
            return "HosInfos{" +
                    "hosAddress='" + hosAddress + '\'' +
                    ", hosName='" + hosName + '\'' +
                    ", hosPhone='" + hosPhone + '\'' +
                    ", hosPic='" + hosPic + '\'' +
                    ", hosShortname='" + hosShortname + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
        public String getHosAddress() {
            return hosAddress;
        }

        public void setHosAddress(String hosAddress) {
            this.hosAddress = hosAddress;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getHosPhone() {
            return hosPhone;
        }

        public void setHosPhone(String hosPhone) {
            this.hosPhone = hosPhone;
        }

        public String getHosPic() {
            return hosPic;
        }

        public void setHosPic(String hosPic) {
            this.hosPic = hosPic;
        }

        public String getHosShortname() {
            return hosShortname;
        }

        public void setHosShortname(String hosShortname) {
            this.hosShortname = hosShortname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


    }

    /**
     * The examined person, read from the reply like its siblings.
     */
    public static class UserInfo implements Serializable {

        /**
         * Every field here is text as received, with no validation or normalisation, so sex,
         * mobile and idCard are whatever strings were set.
         */
        private String address;
        private String examinationType;
        private String idCard;
        private String mobile;
        private String name;
        private String sex;
        /**
         * The only nested object in UserInfo; it may be null, and toString then prints
         * companyInfo=null.
         */
        private CompanyInfo companyInfo;


        public String getName() {
            return name;
        }

        public CompanyInfo getCompanyInfo() {
            return companyInfo;
        }

        public void setCompanyInfo(CompanyInfo companyInfo) {
            this.companyInfo = companyInfo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getExaminationType() {
            return examinationType;
        }

        public void setExaminationType(String examinationType) {
            this.examinationType = examinationType;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
        /**
         * Prints name first, unlike the declaration order, and includes every field, with
         * companyInfo expanded through its own toString.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "name='" + name + '\'' +
                    ", address='" + address + '\'' +
                    ", examinationType='" + examinationType + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", sex='" + sex + '\'' +
                    ", companyInfo=" + companyInfo +
                    '}';
        }
    }

    /**
     * Static and Serializable, like UserInfo.
     */
    public static class CompanyInfo implements Serializable {
        /**
         * Both names are plain text and may each be null on their own.
         */
        private String companyName;
        private String departmentName;
        @Override
        public String toString() {
            return "CompanyInfo{" +
                "companyName='" + companyName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                '}';
        }
        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }
    }


}
