/*
 * Pairs a chat message with its sender, who is either a patient (userPat) or a doctor (userDocVo),
 * and derives the name, avatar, icon and department line from whichever is set. In each getter
 * that reads both, the doctor is checked after the patient and overwrites it, so the doctor wins
 * when both are present. isMeSender looks at the message's replier type instead of the attached
 * profiles.
 */
package brirolin.net.res.consult1;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import brirolin.R;
import brirolin.net.res.Pat;

import modulebase.utils.other.GenderUtil;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultReplyRes implements Serializable {

    public Pat userPat;
    public ConsultMessage consultMessage;
    public Doc userDocVo;

    /**
     * Returns true when a doctor is attached or when neither sender is attached; only a patient on
     * its own gives false.
     */
    public boolean getMsgSenderType() {
        if (userPat == null && userDocVo == null) {
            return true;
        }
        return userDocVo == null ? false : true;
    }

    /**
     * Returns null when neither sender is set. A patient shows only the name, while a doctor shows
     * the name, title and department.
     */
    public Spanned getReplyName() {
        Spanned spanned = null;
        if (userPat != null) {
            spanned = getName(userPat.patName, "", "");
        }
        if (userDocVo != null) {
            spanned = getName(userDocVo.docName, userDocVo.docTitle, userDocVo.deptName);
        }
        return spanned;
    }

    /**
     * Only doctors get a department line, e.g. department Cardiology and title Chief give
     * "Cardiology  |  Chief"; with a patient only, the result is empty.
     */
    public String getDept() {
        String deptTitle = "";
        if (userDocVo != null) {
            deptTitle = userDocVo.deptName + "  |  " + userDocVo.docTitle;
        }
        return deptTitle;
    }

    /**
     * Returns an empty string when neither sender is set.
     */
    public String getReplyHead() {
        String patAvatar = "";
        if (userPat != null) {
            patAvatar = userPat.patAvatar;
        }
        if (userDocVo != null) {
            patAvatar = userDocVo.docAvatar;
        }
        return patAvatar;
    }

    /**
     * Builds HTML with the name in dark grey, then the title and department in smaller, lighter
     * text. Each extra part is preceded by two non-breaking spaces, and the department also by a
     * bar. Null or empty title and department are dropped, and Html.fromHtml turns the markup into
     * a styled Spanned.
     */
    public Spanned getName(String name, String title, String deptName) {
        if (title == null) title = "";
        if (deptName == null) deptName = "";
        String nameTitle = "<html><body><font color=#333333>" + name + "</font>";
        if (!TextUtils.isEmpty(title)) {
            nameTitle = nameTitle + "<small><font color=#666666>&nbsp;&nbsp;" + title + "</font></small>";
        }
        if (!TextUtils.isEmpty(deptName)) {
            nameTitle = nameTitle + "<small><font color=#666666>&nbsp;&nbsp;|&nbsp;&nbsp;" + deptName + "</font></small>";
        }
        nameTitle = nameTitle + "</body></html>";
        return Html.fromHtml(nameTitle);
    }


    /**
     * Starts from the default patient drawable; GenderUtil then picks an icon by gender for
     * whichever sender type is attached.
     */
    public int getIcon(){
        int icon= R.drawable.default_head_pat;
        if (userPat != null) {
            icon=  GenderUtil.getPatIcon(userPat.patGender);
        }
        if (userDocVo != null) {
            icon= GenderUtil.getDocIcon(userDocVo.docGender);
        }
        return icon;
    }

    /**
     * Returns true only when consultMessage exists and its replier type is exactly DOC. JsonIgnore
     * keeps this value out of serialized JSON.
     */
    @JsonIgnore
    public boolean isMeSender() {
        if (consultMessage == null ) return false;
        return "DOC".equals(consultMessage.replierType);
    }

}
