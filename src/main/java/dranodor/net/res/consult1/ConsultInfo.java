/*
 * Holds one consultation record parsed from JSON; unknown properties are ignored, so extra server
 * fields do not break parsing. Every field is public and is either a String, a Date or a boxed
 * value, so any of them may be null. Most getters replace a null or empty value with a default and
 * store it back into the field, so the first read also changes the object. Implementing
 * Serializable lets the whole record go through Java serialization.
 */
package dranodor.net.res.consult1;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 类描述：咨询信息
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfo implements Serializable {
    public String id; //主键
    public String teamId; //群聊id
    public String hopeDocId; //原意接诊者的医生Id
    public String hopeDeptId; //原意接诊者的科室Id
    public String hopeHosId; //原意接诊者的医院Id
    public String hopeTime; //期望接诊时间
    public String consultInfoNo; //前端用咨询单号
    public String patId; //咨询人的PatId
    public String consultStatus; //咨询状态
    public String isRead; //医生是否读取
    public Date acceptTime; //接单时间
    public String accepterId; //接单人Id
    public Date refuseTime; //拒单时间
    public String refuserType; //拒单人类型（PAT：患者，DOC：医生）
    public String refuserId; //拒单人Id
    public String refuseReason; //拒单原因
    public String compatRecord; //配伍记录
    public String deptId; //科室咨询单内科室Id
    public Integer patReplyRemainNumber; //患者剩余追问次数
    public Date completeTime; //完成时间
    public Date lastReplyTime; //最后回复时间
    public String lastReplierType; //最后回复者类型
    public String lastReplierId; //最后回复者Id
    public Date createTime; //创建时间

    public Date consultTime; //咨询时间
    public String payStatus; //支付状态
    public String consultType; //咨询类型
    public Integer replyCount; //消息回复次数
    public String consultContent; //本次咨询内容
    public String consultAdvice; //医生建议
    public String consulterName; //咨询人名字
    public Integer consulterAge; //咨询人年龄
    public String consulterGender; //咨询人性别
    public String consulterMobile; //咨询人手机号码
    public String consulterIdcard; //咨询人身份证号
    public Integer payFee; //咨询费用
    public Date payTime; //支付时间
    public Date refundTime; //退款时间
    public String refundStatus; //退款状态
    public Integer refundFee;  //退款费用
    public Date handleTime; //处理时间
    public String handlerId; //处理人id
    public Date evaluateTime; //评价时间
    public String evaluateContent; //评价内容
    public String praiseCount; //点赞次数
    public String readCount; //阅读次数
    public Integer evaluateScore; //评价分数
    public Boolean isChoice; //首页是否显示



    public Boolean isTransfer;//转诊 true

    public String hosId; //医院id
    public Boolean hasAtta; //有无附件  true  有附件

    public String channel;//	string	完成渠道 PAT：患者 DOC：医生

    /**
     * Returns -1 when the remaining follow-up count is missing, so callers can tell an unknown
     * count from zero left. Unlike the getters below, it does not write a default back.
     */
    public int getReplynum() {
        if(patReplyRemainNumber==null)return -1;
        else return patReplyRemainNumber;
    }

    /**
     * TextUtils.isEmpty covers both null and the empty string. Either becomes "0" and is saved in
     * the field, so a later direct read of praiseCount also sees "0"; getReadCount works the same
     * way.
     */
    public String getPraiseCount(){
        if(TextUtils.isEmpty(praiseCount)){
            praiseCount = "0";
        }
        return praiseCount;
    }

    public String getReadCount(){
        if(TextUtils.isEmpty(readCount)){
            readCount = "0";
        }
        return readCount;
    }

    /**
     * A null fee, age or reply count defaults to 0 and is stored back. These three getters
     * therefore never return null.
     */
    public Integer getPayFee(){
        if(payFee==null)payFee = 0;
        return payFee;
    }

    public Integer getConsulterAge() {
        if (consulterAge == null) consulterAge = 0;
        return consulterAge;
    }

    public Integer getReplyCount() {
        if (replyCount == null) replyCount = 0;
        return replyCount;
    }

    /**
     * The return type is a primitive boolean, so a null flag is first replaced with false;
     * unboxing null would throw a NullPointerException.
     */
    public boolean isChoice(){
        if (isChoice == null) isChoice = false;
        return isChoice;
    }

    //  -----------------------------------------------   添加数据  -------------------------------------

    public String illnessName;//疾病名称
    public void setIllnessName(String illnessName){
        this.illnessName = illnessName;
    }

    /**
     * A null name becomes the empty string and stays in the field. setIllnessName can put null
     * back, and this getter then replaces it again.
     */
    public String getIllnessName(){
        if(illnessName==null){
            illnessName="";
        }
        return illnessName;
    }
}
