/*
 * Maps the detail of one duty handover record and defines the row types shared with the list
 * responses. GetRecordDeObj carries the header fields plus four lists: registrations, inpatient
 * counts, daily work items and complaints. DailyRecordObj and ComplaintRecordObj are also the
 * record types of GetDailyRecordRes and GetComplainRecordRes, so their fields must suit all three
 * responses.
 */
package dranodor.net.res.to_duty;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class GetRecordDeRes {
    /**
     * success : true
     * message : 查询交接班数据成功！
     * code : 200
     * timestamp : 1614245303588
     */

    public boolean success;
    public String message;
    public int code;
    public GetRecordDeObj result;
    public String timestamp;

    /**
     * When this object is serialized, every element in its four lists must also be serializable.
     * RegRecordObj and InNumRecordObj declare this directly, while the other two row types depend
     * on MBaseReq.
     */
    public static class GetRecordDeObj implements Serializable {
        /**
         * createTime : 1613609254000
         * mobile :
         * updateTime : 1613609395000
         * id : 3631e0aed6030a50caaa7f9ff8ea18d9
         * dutyName : aaaaaaaab787a8a57e4978f82824adb1
         * dutyCode : W17_012
         * infectAdult : a8de681f037f6e2a99ea2c3546c59e99
         * infectChild : a8de681f037f6e2a99ea2c3546c59e99
         * businessTime : 1613491200000
         * dutyContent : 700d48baaba712d781dff21261d08622
         * regNumList : [{"regNum":"2","regAmount":null,"deptName":"ROOM_TYPE_INFO_63","deptCode":"ROOM_TYPE_INFO_63","zzDeptName":null},{"regNum":null,"regAmount":"29","deptName":"ROOM_TYPE_INFO_68","deptCode":"ROOM_TYPE_INFO_68","zzDeptName":null}]
         * inNumList : [{"zzDeptName":null,"inHosNum":"1","outHosNum":"2","deptName":"内科二病区","deptCode":"441-AN-0001","bwNum":"5","bzNum":"0","inNum":"2"},{"zzDeptName":null,"inHosNum":"1","outHosNum":"2","deptName":"内科一病区","deptCode":"441-AN-0002","bwNum":"4","bzNum":"0","inNum":"2"}]
         * deletedFlag : false
         * editFlag : true
         * addFlag : false
         * delFlag : false
         */

        public String createBy;
        /**
         * The sample gives createTime and businessTime as millisecond values, but they are held as
         * strings, so they need parsing before comparison or formatting.
         */
        public String createTime;
        public String mobile;
        public String id;
        public String dutyName;
        public String dutyCode;
        public String dutyLeader;
        public String dutyLeaderName;
        public String infectAdult;
        public String infectChild;
        public String businessTime;
        public String dutyContent;
        /**
         * regNum : 2
         * regAmount : null
         * deptName : ROOM_TYPE_INFO_63
         * deptCode : ROOM_TYPE_INFO_63
         * zzDeptName : null
         */
        public ArrayList<RegRecordObj> regNumList;
        /**
         * zzDeptName : null
         * inHosNum : 1
         * outHosNum : 2
         * deptName : 内科二病区
         * deptCode : 441-AN-0001
         * bwNum : 5
         * bzNum : 0
         * inNum : 2
         */
        public ArrayList<InNumRecordObj> inNumList;
        /**
         * createTime : 1613610179000
         * updateBy :
         * updateTime :
         * id : ef2c924116632e5a6686c15f6dc57c0d
         * key : 1
         * content : 发生地方fff
         * dailyStatus : 2
         * dealTime :
         * dealBy :
         * result :
         * videoPath :
         * soundPath :
         * imagePath : spm-common/otherDailyAnnex/202102/7678fcb8-ead0-4c51-ab6c-327aac993fec.jpg,spm-common/otherDailyAnnex/202102/93bedcb9-df6e-4b1e-bf53-3ca41efe8e50.png
         * businessTime : 1613491200000
         * dutyId : 3631e0aed6030a50caaa7f9ff8ea18d9
         */

        public ArrayList<DailyRecordObj> dailyList;
        /**
         * createTime : 1613619141000
         * updateBy :
         * updateTime :
         * id : 0db81fa7e806320abe8eac3a08ba1007
         * dutyId : 3631e0aed6030a50caaa7f9ff8ea18d9
         * patientName : 1opo
         * patientSex : 1
         * patientBirthday : 2021-02-18
         * patientIdcard : 1opo
         * regNo :
         * inNo :
         * happenTime : 1613623200000
         * address : 1opo
         * complaintContent : 1opo
         * complaintWay : 1
         * complaintName : 1opo
         * complaintSex : 1
         * complaintMobile : 1opo
         * complaintIdCard : 1opo
         * relation :
         * complaintType : 1
         * complainedDepts : 425;409;API_WARD_ID;419;AN3
         * complainedNames : 3;4;5
         * complaintAsk : 1
         * status : 2
         * resultContent :
         * dealTime :
         * dealBy :
         * videoPath :
         * soundPath :
         * imagePath :
         * businessTime : 1613491200000
         */

        public ArrayList<ComplaintRecordObj> complaintList;
    }

    /**
     * One registration row. In the sample each row fills either regNum or regAmount and leaves the
     * other null, so both need null checks.
     */
    public static class RegRecordObj implements Serializable {
        public String regNum;
        public String regAmount;
        public String deptName;
        public String deptCode;

    }

    /**
     * One inpatient count row per ward. All counts are strings, so they need parsing before any
     * sum.
     */
    public static class InNumRecordObj implements Serializable {
        public String inHosNum;
        public String outHosNum;
        public String deptName;
        public String deptCode;
        public String bwNum;
        public String bzNum;
        public String inNum;
    }

    /**
     * One daily work item, also the record type of GetDailyRecordRes. dailyStatus and dealBy have
     * text counterparts, statusStr and dealByName, and nothing here derives one from the other.
     */
    public static class DailyRecordObj extends MBaseReq {
        public String createBy;
        public String createTime;
        public String id;
        public String key;
        public String content;
        public String dailyStatus;
        public String statusStr;
        public String dealTime;
        public String dealBy;
        public String dealByName;
        public String result;
        public String videoPath;
        public String soundPath;
        /**
         * The sample joins several attachment paths with commas in one imagePath string, so the
         * string must be split to reach the individual files.
         */
        public String imagePath;
        public String businessTime;
        public String dutyId;
        public String dutyName;

        /**
         * The permission flags come per record, so rights can differ between rows of one list. Any
         * flag missing from the payload stays false.
         */
        public boolean addFlag;
        public boolean editFlag;
        public boolean deletedFlag;
        public boolean delFlag;
    }

    /**
     * One complaint, also the record type of GetComplainRecordRes, with status and statusStr
     * paired the same way as in DailyRecordObj.
     */
    public static class ComplaintRecordObj extends MBaseReq {
        public String createTime;
        public String id;
        public String key;
        public String dutyId;
        public String patientName;
        public String patientSex;
        /**
         * In the sample patientBirthday is a year-month-day string while happenTime is a
         * millisecond value, so the two need different parsing.
         */
        public String patientBirthday;
        public String patientIdcard;
        public String regNo;
        public String inNo;
        public String happenTime;
        public String address;
        public String complaintContent;
        public String complaintWay;
        public String complaintName;
        public String complaintSex;
        public String complaintMobile;
        public String complaintIdCard;
        public String relation;
        public String complaintType;
        /**
         * In the sample, complainedDepts and complainedNames each pack several values separated by
         * semicolons. Their counts need not match: five departments sit beside three names.
         */
        public String complainedDepts;
        public String complainedNames;
        public String complaintAsk;
        public String status;
        public String statusStr;
        public String resultContent;
        public String dealTime;
        public String dealBy;
        public String dealByName;
        public String videoPath;
        public String soundPath;
        public String imagePath;
        public String businessTime;

        public boolean addFlag;
        public boolean editFlag;
        public boolean deletedFlag;
        public boolean delFlag;
    }
}
