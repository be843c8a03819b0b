/*
 * Response to a person lookup. obj carries an empty flag, a list of device types with grant flags,
 * and person details under userInfo, nurseInfo and docInfo. code, msg and succ are private behind
 * accessors, while obj is public and also has accessors. PersonRes is reused by SearchAllDataRes
 * for applicants, grantors and group owners.
 */
package modulebase.net.res.authorize;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchPersonRes {

    private int code;
    private String msg;
    private boolean succ;
    public RequestDataRes obj;

    @Override
    public String toString() {
        return "SearchPersonRes{" +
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

    public RequestDataRes getObj() {
        return obj;
    }

    public void setObj(RequestDataRes obj) {
        this.obj = obj;
    }

    /**
     * empty is a plain boolean, so it reads false when never set.
     */
    public static class RequestDataRes {
        public boolean empty;
        public ArrayList<DeviceRes> deviceTypes;
        public PersonRes userInfo;
        public PersonRes nurseInfo;
        public PersonRes docInfo;

        @Override
        public String toString() {
            return "RequestDataRes{" +
                    "empty=" + empty +
                    ", deviceTypes=" + deviceTypes +
                    ", userInfo=" + userInfo +
                    ", nurseInfo=" + nurseInfo +
                    ", docInfo=" + docInfo +
                    '}';
        }
    }

    /**
     * One record with patient, nurse and doctor fields side by side. It is Serializable, so
     * Serializable holders such as SearchAllDataRes.AllDataRes can be serialized without failing
     * on these fields.
     */
    public static class PersonRes implements Serializable {
        public String id;
        public String patMobile;
        public String patName;
        public String deptName;
        public String hosName;
        public String nurseName;
        public String docName;
        public String docSex;

        @Override
        public String toString() {
            return "PersonRes{" +
                    "id='" + id + '\'' +
                    ", patMobile='" + patMobile + '\'' +
                    ", patName='" + patName + '\'' +
                    ", deptName='" + deptName + '\'' +
                    ", hosName='" + hosName + '\'' +
                    ", nurseName='" + nurseName + '\'' +
                    ", docName='" + docName + '\'' +
                    ", docSex='" + docSex + '\'' +
                    '}';
        }

        /**
         * Accessors exist only for id, patMobile and patName; the other fields are reached only as
         * public fields.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatMobile() {
            return patMobile;
        }

        public void setPatMobile(String patMobile) {
            this.patMobile = patMobile;
        }

        public String getPatName() {
            return patName;
        }

        public void setPatName(String patName) {
            this.patName = patName;
        }
    }

    /**
     * Device type entry with an id, a name and a grant flag kept as a string rather than a
     * boolean.
     */
    public static class DeviceRes {
        public String grantFlag;
        public String id;
        public String typeName;

        @Override
        public String toString() {
            return "DeviceRes{" +
                    "grantFlag='" + grantFlag + '\'' +
                    ", id='" + id + '\'' +
                    ", typeName='" + typeName + '\'' +
                    '}';
        }
    }


}
