/*
 * Reply holding the alarm phone number and the text message number inside obj.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 报警电话/短信号码,以及开始、结束、出发等只看结果的接口共用的返回
 */
public class AlarmNumberRes {
    private int code;
    private String msg;
    private AlarmNumber obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply carries no obj, as with calls that only report a result, so check it
     * before reading either number.
     */
    public AlarmNumber getObj() {
        return obj;
    }

    public static class AlarmNumber {
        //报警电话
        private String policePhone;
        //短信报警号码
        private String messagePhone;

        public String getPolicePhone() {
            return policePhone;
        }

        public String getMessagePhone() {
            return messagePhone;
        }
    }
}
