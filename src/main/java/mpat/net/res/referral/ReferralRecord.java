/*
 * Carries one referral record from an HTTP response as public fields that Jackson fills, skipping
 * JSON properties the class does not declare. Nothing here checks or converts the values: status
 * codes, sex letters and type codes stay as the strings the server sent, and every field may be
 * null. toString is the only behaviour and prints every field in declaration order.
 */
package mpat.net.res.referral;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * Http请求返回实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReferralRecord implements Serializable{

    public String registerHosId;//转诊到院ID
    public String registerHosName;//转诊到院名称
    public String registerDocId;//转诊到医生ID
    public String registerDocName;//转诊到医生姓名
    public String registerDocDeptName;//转诊到医生部门名称
    public String  appointHisDeptId;//转诊医生似有停诊科室名称跟ID
    public String appointHisDeptName;//转诊预约科室名称
    public String appointHisDocId;//预约医生ID
    public String appointHisDocName;//预约医生姓名
    /**
     * appointDate and createTime are java.util.Date objects, so toString prints them through
     * Date's own format without quotes, and a missing value prints as null.
     */
    public Date appointDate;//预约时间
    public String status;//转诊单状态。0：再处理；1：申请中（待接诊，待确认）；2：申请失败（拒绝）（不可再操作获取信息）；3：诊断中、4：待回复（待检验、待会诊）；5：治疗中；6：治疗结束；7：治疗结束（待回复）
    public String hisStatus;//HIS转诊单状态查询，门诊转诊不稳定。当存在此字段时，请以此字段为最终结果。 注意：筛选条件状态不使用此字段（his状态的获取会晚一些）查询条件中使用status
    public String patName;//患者姓名
    public String patSex;//性别，M，男，F，女
    public String patHosCard;//病历号码
    public String patIdcard;//身份证号
    public String patMobile;//联系电话
    public String briefMedicalHistory;//病例摘要
    public String diagnosis;//疾病诊断
    public String reason;//转诊理由
    public Date createTime;//转诊创建时间
    public String patAddress;//患者地址
    public String therapeuticEvaluation;//治疗评价
    public String appointHisHosId;//转诊预约医院医院his编号，保存到his的医院编号
    public String appointHisHosName;//转诊预约医院名称
    public String referType;//转诊类型，1门诊，2，住院
    public String hisHosId;// 转诊申请单显示的医院代号
    public String dateType;//转诊类型，1门诊，2，住院
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and dates are not, so a missing patName
        // prints as patName='null' while a missing appointDate prints as appointDate=null; the
        // text is meant for reading or logging, not for parsing back.
        return "ReferralRecord{" +
                "registerHosId='" + registerHosId + '\'' +
                ", registerHosName='" + registerHosName + '\'' +
                ", registerDocId='" + registerDocId + '\'' +
                ", registerDocName='" + registerDocName + '\'' +
                ", registerDocDeptName='" + registerDocDeptName + '\'' +
                ", appointHisDeptId='" + appointHisDeptId + '\'' +
                ", appointHisDeptName='" + appointHisDeptName + '\'' +
                ", appointHisDocId='" + appointHisDocId + '\'' +
                ", appointHisDocName='" + appointHisDocName + '\'' +
                ", appointDate=" + appointDate +
                ", status='" + status + '\'' +
                ", hisStatus='" + hisStatus + '\'' +
                ", patName='" + patName + '\'' +
                ", patSex='" + patSex + '\'' +
                ", patHosCard='" + patHosCard + '\'' +
                ", patIdcard='" + patIdcard + '\'' +
                ", patMobile='" + patMobile + '\'' +
                ", briefMedicalHistory='" + briefMedicalHistory + '\'' +
                ", diagnosis='" + diagnosis + '\'' +
                ", reason='" + reason + '\'' +
                ", createTime=" + createTime +
                ", patAddress='" + patAddress + '\'' +
                ", therapeuticEvaluation='" + therapeuticEvaluation + '\'' +
                ", appointHisHosId='" + appointHisHosId + '\'' +
                ", appointHisHosName='" + appointHisHosName + '\'' +
                ", referType='" + referType + '\'' +
                ", hisHosId='" + hisHosId + '\'' +
                ", dateType='" + dateType + '\'' +
                '}';
    }
}
