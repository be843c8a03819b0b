/*
 * Holds a referral institution list response: a code, a message and the list of institutions. Its
 * fields and those of HosDetails are private and have getters only, with no setters.
 */
package mpat.net.res.hos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转诊机构列表
 */
public class GetHosListRes implements Serializable {
    private int code;
    private String msg;
    private ArrayList<HosDetails> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns null when the list was never set, for example when it is missing from the response.
     */
    public ArrayList<HosDetails> getList() {
        return list;
    }

    @Override
    public String toString() {
        // List entries print through HosDetails.toString, which is not overridden, so each
        // institution shows as its class name and hash code.
        return "GetHosListRes{code=" + code + ", msg='" + msg + "', list=" + list + '}';
    }

    /**
     * 机构
     */
    public static class HosDetails implements Serializable {
        /**
         * Each of the six fields is a string that can only be read through its getter.
         */
        private String id;
        private String hosHisId;
        private String hosName;
        private String hosShortname;
        private String hosType;
        private String hosPhone;

        public String getId() {
            return id;
        }

        public String getHosHisId() {
            return hosHisId;
        }

        public String getHosName() {
            return hosName;
        }

        public String getHosShortname() {
            return hosShortname;
        }

        public String getHosType() {
            return hosType;
        }

        public String getHosPhone() {
            return hosPhone;
        }
    }
}
