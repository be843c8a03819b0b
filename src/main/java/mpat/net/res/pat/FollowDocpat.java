/*
 * Holds one doctor–patient follow record bound from JSON, ignoring unknown properties. The VIP and
 * display-name accessors replace null with false and an empty string, and write that default back
 * into the field.
 */
package mpat.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者基本信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {

    public String id;

    public String docId;//医生id

    public String patId;//患者id

    public String patDisplayname;//患者姓名

    public Boolean vipStatus;

    public Date vipExpireTime;

    public String lastMsgId;//最后一条消息ID

    public Date lastMsgTime;//最后一条消息更新时间


    /**
     * Once read, the boxed field is no longer null, so later direct field access also sees false.
     */
    public boolean getVipStatus() {
        if (vipStatus == null) {
            vipStatus = false;
        }
        return vipStatus;
    }

    public void setVipStatus(boolean status) {
        vipStatus = status;
    }

    /**
     * 患者姓名
     *
     * @return
     */
    public String getPatDisplayname() {
        if (patDisplayname == null) {
            FollowDocpat.this.setPatDisplayname("");
        }
        return patDisplayname;
    }

    public void setPatDisplayname(String patDisplayname) {
        if (patDisplayname == null) {
            this.patDisplayname = "";
        } else {
            this.patDisplayname = patDisplayname;
        }
    }
}
