/*
 * Holds the signed-in staff member's profile as public string fields, serializable so it can be
 * kept in the settings, with getters that return fields unchanged. Only the two hint getters
 * compute anything: they pass the mobile number or the id card number through hide to mask the
 * middle. getDocPhone and getPhone both return docMobile.
 */
package modulebase.net.res.user;

import java.io.Serializable;

/**
 * The signed-in doctor (or nurse, pharmacist, assistant: docType), kept in the settings.
 */
public class Doc implements Serializable {
    public String id;
    public String docName;
    public String docGender;
    public String docType;
    public String docTitle;
    public String docAvatar;
    public String docMobile;
    public String docIdcard;
    public String docSkill;
    public String docResume;
    public String docQrcode;
    public String docScoure;
    public String hosId;
    public String hosName;
    public String hosType;
    public String deptId;
    public String deptName;
    public String outpatientTime;
    public String famous;
    public String commentNum;
    public String fansNum;
    public String serveNum;
    public String isAuth;
    public String signFlag;
    public String signUrl;
    public String loginTime;
    public boolean baiduFaceStatus;
    public boolean isLogin;

    public String getId() {
        return id;
    }

    public String getHosName() {
        return hosName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDocPhone() {
        return docMobile;
    }

    public String getPhone() {
        return docMobile;
    }

    public String getDocIdCard() {
        return docIdcard;
    }

    public String getDocScoure() {
        return docScoure;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getServeNum() {
        return serveNum;
    }

    /**
     * The phone with its middle hidden, e.g. 138****5678.
     */
    public String getHintPhone() {
        // Masks the mobile number with head 3 and tail 4, so a number of seven or fewer characters
        // comes back unmasked.
        return hide(docMobile, 3, 4);
    }

    /**
     * The id card number with all but its first and last four hidden.
     */
    public String getHintCard() {
        // An 18-character card number becomes its first 4 characters, 10 stars and its last 4.
        return hide(docIdcard, 4, 4);
    }

    /**
     * Keeps head characters in front and tail characters at the end, and writes one star for each
     * character between them, so the length is unchanged. Null, or a text no longer than head plus
     * tail, is returned as is. Example: "13812345678" (length 11, head 3, tail 4) loops i from 7
     * to 10 and gives "138" + "****" + "5678".
     */
    private static String hide(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head + tail; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
