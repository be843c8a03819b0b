/*
 * Wraps one entry of a conversation list: a message plus the patient or doctor who sent it. The
 * getters build display data from whichever sender object is present: a styled HTML name, a
 * department line, an avatar URL and a default avatar icon. When both userPat and userDocVo are
 * set, the doctor's values win because they are assigned after the patient's.
 */
package dranodor.net.res.consult1;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.utils.other.GenderUtil;
import modulebase.net.res.user.Doc;

import dranodor.R;
import dranodor.net.res.Pat;

/**
 * 类描述：会话列表条目
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReplyRes implements Serializable {
    public ConsultMessage consultMessage;
    public Doc userDocVo;
    public Pat userPat;

    /**
     * Returns false only when userPat is present and userDocVo is absent. It returns true for a
     * doctor sender and also when neither sender is known.
     */
    public boolean getMsgSenderType() {
        if (userPat == null && userDocVo == null) return true;
        if (userDocVo == null) return false;
        else return true;
    }

    /**
     * Returns null when neither sender object exists.
     */
    public Spanned getReplyName() {
        Spanned name = null;
        if (userPat != null) {
            name = getName(userPat.patName, "", "");
        }
        if (userDocVo != null) {
            name = getName(userDocVo.docName, userDocVo.docTitle, userDocVo.deptName);
        }
        return name;
    }

    /**
     * Formats the line as department then title, separated by "  |  ". Returns an empty string
     * when there is no doctor.
     */
    public String getDept() {
        if (userDocVo == null) {
            return "";
        }
        return userDocVo.deptName + "  |  " + userDocVo.docTitle;
    }

    public String getReplyHead() {
        String url = "";
        if (userPat != null) {
            url = userPat.patAvatar;
        }
        if (userDocVo != null) {
            url = userDocVo.docAvatar;
        }
        return url;
    }

    /**
     * Builds an HTML string with the name in dark grey and the optional title and department in
     * smaller, lighter grey, separated by non-breaking spaces, then converts it with
     * Html.fromHtml. A null title or department is treated as empty and left out. For example,
     * ("N", "", "D") renders N followed by "  |  D".
     */
    public Spanned getName(String name, String title, String department) {
        if (title == null) title = "";
        if (department == null) department = "";
        String str = "<html><body><font color=#333333>" + name + "</font>";
        if (!TextUtils.isEmpty(title))
            str += "<small><font color=#666666>&nbsp;&nbsp;" + title + "</font></small>";
        if (!TextUtils.isEmpty(department))
            str += "<small><font color=#666666>&nbsp;&nbsp;|&nbsp;&nbsp;" + department + "</font></small>";
        str += "</body></html>";
        return Html.fromHtml(str);
    }

    /**
     * default_head_pat is kept only when neither sender exists; otherwise GenderUtil chooses the
     * icon from the sender's gender.
     */
    public int getIcon() {/**头像图标*/
        int icon = R.drawable.default_head_pat;
        if (userPat != null) {
            icon = GenderUtil.getIcon(userPat.patGender);
        }
        if (userDocVo != null) {
            icon = GenderUtil.getDocIcon(userDocVo.docGender);
        }
        return icon;

    }


    /**
     * consultMessage内的replierType是否为DOC（医生）
     */
    @JsonIgnore
    public boolean isMeSender() {
        // Returns false when there is no message, and otherwise true only for the replier type
        // "DOC".
        if (consultMessage == null) return false;
        return "DOC".equals(consultMessage.replierType);
    }
}
