/*
 * Data holder for a list response with a numeric code, a message, a success flag and a list of
 * entries. Each entry is a flat set of string fields. ProfessionListAdapter shows each entry's
 * createTime and its status ("0", "1" or "2"), and passes a whole entry to
 * ProfessionSubmitActivity, which is why the entry type is Serializable.
 */
package maccount.net.res.profession;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfessionListRes {

    public int code;
    public String msg;
    public ArrayList<ProfessionListObj> list;
    public boolean succ;

    public static class ProfessionListObj implements Serializable{

        public String id;
        public String hosName;
        public String deptName;
        public String docId;
        public String docName;
        public String docGender;
        public String docIdcard;
        public String docMobile;
        public String docTitle;
        public String docPracticeType;
        public String docPracticePlace;
        public String docPracticeScope;
        public String docCertificateNumber;
        public String docQualificationNumber;
        public String certificateDate;
        public String docAvatar;
        public String docPracticeInfoUrl;
        public String docPracticeHomeUrl;
        public String createTime;
        public String status;
        public String remark;
        public String auditTime;
        public String auditUserName;
    }

}
