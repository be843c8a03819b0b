/*
 * Holds a follow relation between a doctor and a patient, with its VIP status and a patient
 * display name.
 */
package dranodor.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 类描述：关注列表
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpat implements Serializable {

    public String id; //主键
    public String docId; //医生id
    public String patId; //患者id
    public String lastMsgId;
    public Date lastMsgTime;

    public Date vipExpireTime; //会员过期时间
    public String patDisplayname; //患者关注时修改昵称

    public Boolean vipStatus;

    /**
     * 是不是vip的会员
     */
    public boolean getVipStatus() {
        if (vipStatus == null) {
            vipStatus = false;
            return false;
        }
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getPatDisplayname(){
        if(patDisplayname == null){
            patDisplayname = "";
        }
        return patDisplayname;
    }


    /**
     * The setter and getter both turn null into the empty string, so the field stays non-null once
     * either one runs.
     */
    public void setPatDisplayname(String patDisplayname){
        if(patDisplayname == null){
            patDisplayname = "";
        }
        this.patDisplayname  = patDisplayname;
    }
}
