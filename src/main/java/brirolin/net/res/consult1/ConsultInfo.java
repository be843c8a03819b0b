/*
 * Holds a consult record read by Jackson: who asked and who accepted, lifecycle timestamps,
 * payment and refund, counters, evaluation and chat flags. Several getters replace a null or empty
 * field with a default and store it back, so later reads of the public field also see it.
 * getReplynum instead reports -1 and stores nothing. getConsultEndTime and getConsultVideoEndTime
 * build deadline text 24 hours after createTime, while getGender and getAge turn raw fields into
 * display strings.
 */
package brirolin.net.res.consult1;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateFormatUtil;

import java.io.Serializable;
import java.util.Date;

import modulebase.net.res.PneumoniaRes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfo implements Serializable {

    public String id;
    public Date createTime; //咨询创建时间
    public String consultInfoNo; //编号
    public String patId; //咨询病人Id
    public String hopeDocId; //患方期望医生id
    public String hopeDeptId; //患方期望科室id
    public String hopeHosId; //患方期望医院id
    public Date consultTime; //创建时间
    public Date acceptTime; //医生接受时间
    public String accepterId; //接受医生
    public Date refuseTime; //医生拒绝时间
    public String refuserId; //拒绝病人Id
    public String refuserType;// 拒绝类型 PAT TRANSFER
    public String refuseReason;//拒绝原因
    public String refundStatus; //退款状态 UNREFUND HASREFUNDED ONREFUNDING REFUNDED
    public Date refundTime; //退款时间
    public Date completeTime; //完成时间
    public Date evaluateTime; //评论时间
    public Date handleTime; //处理开始时间
    public String handlerId; //处理人Id
    public String consultStatus; //WAIT_ACCEPT 待接诊 WAIT_PAY 待支付 WAIT_REFUND 待退款 DOING 进行中  CANCEL 患方取消申请 REFUSED 拒绝 FINISHED 完成
    // JOINCUSTOMER 转至人工客服
    public String hosId; //所属医院ID
    public String deptId; // 所属科室ID
    /**
     * A wrapper type, so an absent fee stays null until getPayFee replaces it with 0.
     */
    public Integer payFee;
    public String payStatus;
    public Date payTime;
    public String consultType;
    //     ONE2ONEVIDEO("视频会诊")、 TRIVIDEO("三方视频会诊/在线会诊")、
    //    ONE2ONEPIC("一对一图文咨询")、GROUPCONSULT("多媒体转诊")
    public String channel;// 通道，分派渠道
    public String lastReplierId;
    public String lastReplierType;
    /**
     * Counts arrive as strings here; getPraiseCount and getReadCount turn null or empty into "0".
     */
    public String praiseCount;//		Integer 点赞数
    public String readCount;//	阅读数
    public String teamId;//	网易云信，群聊id
    public String hopeSolveQuestion;//	期望解決的问题
    public String consultContent;//	问题
    public String consultAdvice;//	建议
    public Integer replyCount;   //	Integer 回复数
    /**
     * A string flag, not a boolean; ConsultsRes.setReadAll writes "true" into it.
     */
    public String isRead;
    public Integer consulterAge;
    public String illnessName;
    public Date lastReplyTime;//回复时间
    public String compatRecord;//履约id 存储
    public Boolean hasAtta;//是否有照片 视频 语音
    public String consulterName;
    public String consulterGender;
    public Boolean isChoice;//是否已点击

    public Integer refundFee;
    public PneumoniaRes.PneumoniaObj pneumoniaInfo;

    public Integer evaluateScore;
    public String evaluateContent;
    public String hopeTime;
    public String consulterIdcard;
    public String consulterMobile;
    public Boolean isTransfer;
    public String pneumoniaSwitch;
    public String pneumoniaTitle;
    //    1-仅追问   2-可追问并生成报告
    public String isGroupChat;//是否转为三方语音
    //    ""-不是三方语音  true-是三方语音

    public Integer patReplyRemainNumber;//患者剩余回复条数


    /**
     * Returns -1 when the remaining count is absent, which keeps "unknown" apart from 0 replies
     * left; the field itself stays null.
     */
    public int getReplynum() {
        if (patReplyRemainNumber == null) {
            return -1;
        }
        return patReplyRemainNumber;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either becomes "0" and is written
     * back into the field.
     */
    public String getPraiseCount() {
        if (TextUtils.isEmpty(praiseCount)) {
            praiseCount = "0";
        }
        return praiseCount;
    }

    public String getReadCount() {
        if (TextUtils.isEmpty(readCount)) {
            readCount = "0";
        }
        return readCount;
    }

    /**
     * Stores 0 into payFee when it is null, so the public field is no longer null after the first
     * call.
     */
    public Integer getPayFee() {
        if (payFee == null) {
            payFee = 0;
        }
        return payFee;
    }

    /**
     * Stores 0 for a missing age. getAge treats that 0 the same as null and shows nothing.
     */
    public Integer getConsulterAge() {
        if (consulterAge == null) {
            consulterAge = 0;
        }
        return consulterAge;
    }

    /**
     * A null reply count becomes 0 and is stored back.
     */
    public Integer getReplyCount() {
        if (replyCount == null) {
            replyCount = 0;
        }
        return replyCount;
    }


    /**
     * A null flag is stored as false, so the method always returns a primitive value.
     */
    public boolean isChoice() {
        if (isChoice == null) {
            isChoice = false;
        }
        return isChoice;
    }

    public void setIllnessName(String illnessName) {
        this.illnessName = illnessName;
    }

    /**
     * Stores an empty string for a missing name, so display code never receives null.
     */
    public String getIllnessName() {
        if (illnessName == null) illnessName = "";
        return illnessName;
    }

    /**
     * Only the exact type ONE2ONEPIC returns true; a video or group type, or a null consultType,
     * returns false.
     */
    public boolean isConsultDoc() {
        return "ONE2ONEPIC".equals(consultType);
    }

    /**
     * isTime picks between two wordings, one about any doctor handling the consult and one
     * addressed to the reader. Both embed the same deadline formatted with DATE_PATTERN, e.g. a
     * consult created at 10:00 shows 10:00 on the following day.
     */
    public String getConsultEndTime(boolean isTime) {
        // This adds 24 hours (60*60*1000*24*1 ms), matching the message. createTime
        // must not be null, or this throws.
        long sd = createTime.getTime() + 60l * 60l * 1000l * 24l * 1l;
        String createTimeFormat = DateFormatUtil.format(new Date(sd), DateFormatUtil.DATE_PATTERN);
        if (isTime) {
            return "若没有医生在" + createTimeFormat + "前（24小时内）处理该咨询，系统将自动取消申请并为患者退款";
        }
        return "若您未在 " + createTimeFormat + " 前（24小时内）处理该咨询，系统将自动取消申请并为患者退款";
    }

    public String getConsultVideoEndTime(boolean isWait) {
        // Computes the same deadline as getConsultEndTime, so createTime must be set even when
        // isWait is false and the result is an empty string.
        long sd = createTime.getTime() + 60l * 60l * 1000l * 24l * 1l;
        String createTimeFormat = DateFormatUtil.format(new Date(sd), DateFormatUtil.DATE_PATTERN);
        if (isWait) {
            return createTimeFormat + "（24小时内）";
        }else {
            return "";
        }
    }

    /**
     * Only the exact codes "M" and "F" match; lowercase, null or any other value yields 未知.
     */
    public String getGender() {
        String genderDesc = "未知";
        if ("M".equals(consulterGender)) {
            genderDesc = "男";
        }
        if ("F".equals(consulterGender)) {
            genderDesc = "女";
        }
        return genderDesc;
    }

    /**
     * Both null and 0 give an empty string, so an unknown age is hidden. Any other value gets the
     * 岁 suffix, e.g. 35 becomes 35岁. Unlike getConsulterAge, this getter does not write to the
     * field.
     */
    public String getAge() {
        if (consulterAge == null || consulterAge == 0) {
            return "";
        }
        return consulterAge + "岁";
    }
}
