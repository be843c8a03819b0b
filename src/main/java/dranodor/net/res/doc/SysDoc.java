/*
 * Carries a system doctor's profile fields from JSON, with one getter that maps the gender code to
 * a label.
 */
package dranodor.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.string.StringUtil;

import java.io.Serializable;

/**
 * 类描述：系统医生
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDoc implements Serializable {
    public String id;
    public String docName;
    public String docGender;
    public String docTitle;
    public String docDegree;
    public String docResume;
    public String docWords;
    public String docAvatar;
    public String docWordsMedia;
    public String docType;
    public String docSkill;
    public String docStatus;
    public String docScoure;
    public String hosId;
    public String hosName;
    public String deptId;
    public String deptName;
    public String docQrcode;
    public String pushId;

    /**
     * A null or empty gender goes through StringUtil.emptyToDefault instead of the label mapping.
     * Otherwise "M" maps to 男, "F" to 女, and any other code to 未知.
     */
    public String getGender() {
        if (TextUtils.isEmpty(docGender)) {
            return  StringUtil.emptyToDefault(docGender);
        } else {
            String title = "未知";
            if ("M".equals(docGender)) {
                title = "男";
            }
            if ("F".equals(docGender)) {
                title = "女";
            }
            return title;
        }

    }
}
