/*
 * Holds a patient account from JSON together with an IllPatRes in patRecord. The mobile and
 * ID-card setters copy the same value into patRecord so the two stay in step, and setPatRes makes
 * sure patRecord is non-null. The remaining getters build display text: missing values become
 * empty strings, and the ID card, phone and name are partly masked.
 */
package modulebase.net.res.pat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPat implements Serializable {
    public String id;
    public String hosId;
    public String appVer;
    public String channel;
    public String areaCode;
    public String creatorId;
    public String creatorType;
    public String patAvatar;
    public String patGender;
    public String patName;
    public String patNickname;
    public String patStatus;
    @JsonIgnore
    public String loginTime;

    public Date createTime;
    @JsonIgnore
    public String patIdcard;
    @JsonIgnore
    public String patMobile;
    @JsonIgnore
    public IllPatRes patRecord;
    @JsonIgnore
    public String getPatIdcard(){
        String idCard=patIdcard;
        if(TextUtils.isEmpty(patIdcard))idCard="";
        return idCard;
    }

    /**
     * 同时更新就诊人记录中的手机号.
     */
    public void setPatMobile(String patMobile) {
        this.patMobile = patMobile;
        if(null!=patRecord)
            patRecord.commpatMobile=patMobile;
    }

    /**
     * 同时更新就诊人记录中的身份证号.
     */
    public void setPatIdcard(String patIdcard) {
        this.patIdcard = patIdcard;
        if(null!=patRecord)
            patRecord.commpatIdcard=patIdcard;
    }

    public void setPatRes(IllPatRes res){
        // 主要是防止绑定病案信息没有配置信息，导致的各种NULL问题。
        if(res==null) res=new IllPatRes();
         patRecord = res;
    }

    @JsonIgnoreProperties
    public String getPatMobile() {
        String phone = patMobile;
        if (TextUtils.isEmpty(patMobile))
            phone = "";
        return phone;
    }

    @JsonIgnoreProperties
    public String[] getUserInfo() {
        String[] userInfos = {"", ""};
        if (TextUtils.isEmpty(patIdcard))
            return userInfos;
        // patRecord is used here without a null check, so setPatRes must have run first whenever
        // patIdcard is set.
        userInfos[0] = patRecord.getPatGender();
        userInfos[1] = patRecord.getPatAge() + "岁";
        return userInfos;
    }

    /**
     * 身份证号隐藏显示
     */
    @JsonIgnoreProperties
    public String getHintCard() {
        // Keeps the first 3 and last 4 characters and inserts length minus 10 stars, so an
        // 18-character ID becomes 3 characters, 8 stars and 4 characters, 15 in all. At 8 to 10
        // characters no stars are added, and at 4 to 7 characters only the first 3 remain.
        if (TextUtils.isEmpty(patIdcard))
            return "缺失";
        else {
            int length = patIdcard.length();
            String start = "";
            String end = "";
            if (length > 3)
                start = patIdcard.substring(0, 3);
            if (length > 7)
                end = patIdcard.substring(length - 4, length);
            for (int i = 0; i < length - 10; i++) {
                start = start + "*";
            }
            return start + end;
        }
    }

    /**
     * 获取隐藏显示的电话号码
     */
    @JsonIgnoreProperties
    public String getHintPhone() {
        // An empty number is returned as it is. Otherwise the first 3 and last 3 characters frame
        // length minus 6 stars, so 11 digits give 3 digits, 5 stars and 3 digits. At 4 to 6
        // characters only the first 3 remain.
        if (TextUtils.isEmpty(patMobile))
            return patMobile;
        else {
            int length = patMobile.length();
            String start = "";
            String end = "";
            if (length > 3)
                start = patMobile.substring(0, 3);
            if (length > 6)
                end = patMobile.substring(length - 3, length);
            for (int i = 0; i < length - 6; i++) {
                start = start + "*";
            }
            return start + end;
        }
    }

    @JsonIgnore
    public String[] getData() {
        String[] data = {"", "", ""};
        // All three slots stay empty unless both gender and ID card are present. M maps to 男, F to
        // 女 and anything else to 未知, while age and area come from patRecord when it exists.
        if(TextUtils.isEmpty(patGender)||TextUtils.isEmpty(getPatIdcard()))
            return data;
        data[0] = "M".equals(patGender) ? "男" : "未知";
        data[0] = "F".equals(patGender) ? "女" : data[0];
        getPatIdcard();
        data[1] = patRecord == null ? "" : patRecord.commpatAge + "岁";
        if(patRecord==null) data[2]="";
        else data[2]= patRecord.areaName;



        return data;
    }


    /**
     * 就诊人姓名隐藏.
     */
    @JsonIgnore
    public String getPatNameHint(){
        StringBuffer stringBuffer=new StringBuffer();
        // A null name is replaced by an empty string in the field itself. The result keeps the
        // first character and turns every later one into a star, so "ABC" becomes "A**".
        if(patName==null)patName="";
        for (int i=0;i<patName.length();i++){
            if(i==0)
            stringBuffer.append(patName.charAt(0));
            else
                stringBuffer.append("*");
        }
        return stringBuffer.toString();
    }

    /**
     * 获取就诊人姓名，可隐藏显示.
     */
    @JsonIgnore
    public String getPatName(boolean isShowHint){
        // Hiding returns the hidden form only; patName itself is kept.
        if(isShowHint){
            return getPatNameHint();
        }
        return patName;
    }



}
