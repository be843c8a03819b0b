/*
 * Holds a doctor's profile for the detail page, parsed from JSON. getGender maps the gender code
 * to a label. The other getters turn missing counts and follow state into defaults and write those
 * defaults back into the field.
 */
package dranodor.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 类描述：详情个人信息
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocRes implements Serializable {
    public String id; //id
    public String docDegree; //医学学位
    public String docName; //姓名
    public String docAvatar; //头像
    public String docGender; //性别 M：男 F：女
    public String docResume; //个人简介
    public String docWords; //个人简介
    public String docWordsMedia; // 语音简介地址
    public String docTitle; //职称
    public String docType; //医生类型
    public String docQrcode; //二维码
    public String docSkill; //擅长
    public String docStatus; //状态
    public String docScoure; //积分
    public String hosId; //医院ID
    public String hosName; //医院名称
    public String deptId; //科室id
    public String deptName;//科室名称
    public String creatorId;
    public String creatorType; //创建人类型
    public Date createTime; //创建时间

    public String commentNum; //评价数
    public String famous; //我的成就

    public Boolean hasFollow; //关注状态


    /**
     * "M" maps to 男 and "F" to 女; any other value, including null, stays 未知.
     */
    public String getGender(){
        String title="未知";
        if("M".equals(docGender)){
            title="男";
        }
        if("F".equals(docGender)){
            title="女";
        }
        return title;
    }

    /**
     * A null follow state is stored as false, so the unboxed return cannot throw.
     */
    public boolean getFollow() {
        if (hasFollow == null) {
            hasFollow = false;
        }
        return hasFollow;
    }
    private String serveNum; //服务人数
    private String fansNum; //粉丝数量
    private String patNum; //服务患者数量

    /**
     * Normalizes a null or empty score to the empty string and stores it, so the field is non-null
     * after this call.
     */
    public String getDocScoure(){
        if(TextUtils.isEmpty(docScoure)){
            return docScoure="";
        }
        return docScoure;
    }

    /**
     * Missing counts default to "0" and are stored back; getServeNum and getPatNum do the same.
     */
    public String getFansNum() {
        if (TextUtils.isEmpty(fansNum)) {
            fansNum = "0";
        }
        return fansNum;
    }

    public String getServeNum() {
        if (TextUtils.isEmpty(serveNum)) {
            serveNum = "0";
        }
        return serveNum;
    }

    public String getPatNum() {
        if (TextUtils.isEmpty(patNum)) {
            patNum = "0";
        }
        return patNum;
    }

}
