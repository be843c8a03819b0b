/*
 * Holds a doctor–patient binding record read by Jackson, with its last-message and VIP fields. Its
 * getters replace nulls and store the replacement: getVipStatus stores and returns false, and
 * getPatDisplayname stores and returns an empty string. A caller therefore never gets null from
 * either, and the public field is filled afterwards.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 绑定信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {

    public String id;

    public String docId;
    public String patId;

    public Date lastMsgTime;

    public String lastMsgId;

    public Boolean vipStatus; // 是否是VIP病人
    public Date vipExpireTime;
    public String patDisplayname;

    public boolean getVipStatus() {
        if (vipStatus == null) {
            this.vipStatus = false;
            return false;
        }
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getPatDisplayname() {
        if (patDisplayname == null) patDisplayname = "";
        return patDisplayname;
    }

    public void setPatDisplayname(String patDisplayname) {
        // A null argument is stored as an empty string, the same default getPatDisplayname applies
        // on read.
        if (patDisplayname == null)
            patDisplayname = "";
        this.patDisplayname = patDisplayname;
    }
}
