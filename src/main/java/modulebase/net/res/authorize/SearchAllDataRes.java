/*
 * Response to a search over application and grant records, nested three levels deep. obj splits
 * the records into applys and usings, and each of those splits into others and owners. Each entry
 * in those lists groups records with person details reused from SearchPersonRes.PersonRes. Every
 * toString prints its children through their own toString, so one call on the root prints the
 * whole tree.
 */
package modulebase.net.res.authorize;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAllDataRes {

    /**
     * Unlike obj, these three fields are reachable only through the accessors below.
     */
    private int code;
    private String msg;
    private boolean succ;
    public SearchAllObj obj;

    @Override
    public String toString() {
        return "SearchAllDataRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public SearchAllObj getObj() {
        return obj;
    }

    public void setObj(SearchAllObj obj) {
        this.obj = obj;
    }

    /**
     * Top level of obj, where applys and usings share the same ApplyObj shape.
     */
    public static class SearchAllObj {
        public ApplyObj applys;
        public ApplyObj usings;

        @Override
        public String toString() {
            return "SearchAllObj{" +
                    "applys=" + applys +
                    ", usings=" + usings +
                    '}';
        }
    }

    /**
     * Both lists hold AllDataRes2 groups; the code treats others and owners alike.
     */
    public static class ApplyObj {
        public ArrayList<AllDataRes2> others;
        public ArrayList<AllDataRes2> owners;

        @Override
        public String toString() {
            return "ApplyObj{" +
                    "others=" + others +
                    ", owners=" + owners +
                    '}';
        }
    }

    /**
     * One group: the records in list, together with person info and a userType string. All three
     * person slots share PersonRes, which keeps patient, nurse and doctor fields side by side.
     */
    public static class AllDataRes2 {
        public ArrayList<AllDataRes> list;
        public SearchPersonRes.PersonRes userInfo;
        public SearchPersonRes.PersonRes nurseInfo;
        public SearchPersonRes.PersonRes docInfo;
        public String userType;

        @Override
        public String toString() {
            return "AllDataRes2{" +
                    "list=" + list +
                    ", userInfo=" + userInfo +
                    ", nurseInfo=" + nurseInfo +
                    ", docInfo=" + docInfo +
                    ", userType='" + userType + '\'' +
                    '}';
        }
    }

    /**
     * One application or grant record, with times, ids and status kept as strings and the
     * applicant and grantor nested as PersonRes. It is Serializable, while the wrapper classes
     * above it are not.
     */
    public static class AllDataRes implements Serializable {
        public String applyTime;
        public String applyUserId;
        public String deviceTypeId;
        public String forbidGrantTime;
        public String grantTime;
        public String grantUserId;
        public String id;
        public String reason;
        public String status;
        public String statusStr;
        public String typeKey;
        public String typeName;
        public SearchPersonRes.PersonRes applyUserInfo;
        public SearchPersonRes.PersonRes grantUserInfo;

        /**
         * Quotes each string field and prints nested PersonRes through its own toString.
         */
        @Override
        public String toString() {
            return "AllDataRes{" +
                    "applyTime='" + applyTime + '\'' +
                    ", applyUserId='" + applyUserId + '\'' +
                    ", deviceTypeId='" + deviceTypeId + '\'' +
                    ", forbidGrantTime='" + forbidGrantTime + '\'' +
                    ", grantTime='" + grantTime + '\'' +
                    ", grantUserId='" + grantUserId + '\'' +
                    ", id='" + id + '\'' +
                    ", reason='" + reason + '\'' +
                    ", status='" + status + '\'' +
                    ", statusStr='" + statusStr + '\'' +
                    ", typeKey='" + typeKey + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", applyUserInfo=" + applyUserInfo +
                    ", grantUserInfo=" + grantUserInfo +
                    '}';
        }
    }
}
