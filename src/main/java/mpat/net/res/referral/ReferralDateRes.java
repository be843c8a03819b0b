/*
 * Holds the schedule dates for a referral department: a code, a message and a list of date and
 * half-day pairs, read through getters.
 */
package mpat.net.res.referral;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 转诊科室的排班日期
 */
public class ReferralDateRes implements Serializable {
    private int code;
    private String msg;
    private ArrayList<ReferralDate> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ReferralDate> getList() {
        return list;
    }

    @Override
    public String toString() {
        // Each ReferralDate prints through Object.toString, as its class name and hash code,
        // because it has no override.
        return "ReferralDateRes{code=" + code + ", msg='" + msg + "', list=" + list + '}';
    }

    /**
     * 一个排班：日期和上下午（1 上午）
     */
    public static class ReferralDate implements Serializable {
        /**
         * Both fields stay raw strings; no date or half-day parsing happens in this class.
         */
        public String schdate;
        public String ampm;
    }
}
