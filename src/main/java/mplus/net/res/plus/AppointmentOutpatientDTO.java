/*
 * Adds creation and read times, the patient avatar, a result note and attachments to
 * AppointmentOutpatient. Unknown JSON fields are ignored.
 */
package mplus.net.res.plus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

import modulebase.data.SysAttachment;

/**
 * 加号预约，带附件、患者头像和处理结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppointmentOutpatientDTO extends AppointmentOutpatient {
    public Date createTime;//发起时间
    public Date docReadTime;//医生读取预约的时间
    public String patAvatar;//患者头像
    public String resultDescription;//处理结果说明
    public List<SysAttachment> attaList;//附件
}
