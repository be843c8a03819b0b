package dranodor.net.res.plus;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.common.IdCardUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 预约问诊 实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentOutpatient implements Serializable {
    public String id;//预约单标识，新增时为空，编辑时不能为空
    public String docId;//预约医师标识可用于前台传值
    public String patId;//预约患者标识id
    public String compatName;//就诊患者姓名
    public String compatMobile;//就诊患者手机号
    public String compatIdcard;//就诊患者身份证号
    public String compatGender;//就诊患者性别：F：女 M：男
    public Integer compatAge;//就诊患者年龄
    public String description;// 就诊描述
    public Date arrangeTime;//安排日期
    public String arrangeAmpm;//安排日期上下午时间（格式：上午、下午)
    public String numStatus;//号源状态
    public String remark;//预约备注
    public String refuseReason;//拒绝理由
    public Boolean hasAtta;//是否含有附件

    /**
     * 患者的性别
     */
    @JsonIgnore
    public String getSex() {
        String sex = "未知";
        // This branch runs only when the ID card is non-empty, and it passes that value
        // to IdCardUtils. With a null or empty ID card, the code falls through to compatGender.
        if (!TextUtils.isEmpty(compatIdcard)) {
            return IdCardUtils.getSex(compatIdcard);
        }
        // Any gender other than M or F keeps the "未知" default.
        if ("M".equals(compatGender))
            sex = "男";
        if ("F".equals(compatGender))
            sex = "女";
        return sex;
    }

}
