/*
 * Holds one appointment as read from JSON, with unknown fields ignored so extra server fields do
 * not break parsing, and works out the patient's sex for display.
 */
package mplus.net.res.plus;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.common.IdCardUtils;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentOutpatient implements Serializable {

    public String id;//预约编号

    public String numStatus;//预约状态（待医生处理“APPLYING”，同意“AGREED” 拒绝 “REFUSED“）

    public Date arrangeTime;//预约时间

    public String arrangeAmpm;//上下午

    public String refuseReason;//拒绝理由

    public String docId;//预约的对象

    public String patId;//预约患者的id

    public Boolean hasAtta;//是否含有附件

    public Integer compatAge;//年龄

    public String compatGender;//性别

    public String compatIdcard;//身份证

    public String compatMobile;//手机号

    public String compatName;//姓名

    public String description;//描述

    public String remark;//说明

    /**
     * JsonIgnore keeps this getter out of Jackson's output. A non-empty ID card number decides the
     * sex; otherwise compatGender "M" gives 男, "F" gives 女, and anything else, null included,
     * stays 未知.
     */
    @JsonIgnore
    public String getSex() {
        String sex = "未知";
        if (!TextUtils.isEmpty(compatIdcard)) {
            sex = IdCardUtils.getSexByIdCard(compatIdcard);
        } else {
            if ("M".equals(compatGender)) {
                sex = "男";
            }
            if ("F".equals(compatGender)) {
                sex = "女";
            }
        }
        return sex;
    }
}
