/*
 * Holds eight string values for a phone-call request, plus a nested CallExtra holder with one
 * value. Unlike the other request classes in this package, it does not extend MBaseReq, so it
 * carries none of that base class's members. Nothing is validated or computed: every accessor
 * reads or writes one field directly. toString prints all eight fields in declaration order.
 */
package com.example.mnurse.net.req.nurse;

//拨打电话请求
public class CallPhoneReq {

    private String requestId;
    private String telA;
    private String telB;
    private String subts;
    private String anucode;
    private String expiration;
    private String areacode;
    /**
     * Held as a plain string, not as a CallExtra object, so any structured content must be turned
     * into text before setExtra is called.
     */
    private String extra;


    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTelA() {
        return telA;
    }

    public String getAreacode() {
        return areacode;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, so a missing value and the
        // literal string "null" look the same here.
        return "CallPhoneReq{" +
                "requestId='" + requestId + '\'' +
                ", telA='" + telA + '\'' +
                ", telB='" + telB + '\'' +
                ", subts='" + subts + '\'' +
                ", anucode='" + anucode + '\'' +
                ", expiration='" + expiration + '\'' +
                ", areacode='" + areacode + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setTelA(String telA) {
        this.telA = telA;
    }

    public String getTelB() {
        return telB;
    }

    public void setTelB(String telB) {
        this.telB = telB;
    }

    public String getSubts() {
        return subts;
    }

    public void setSubts(String subts) {
        this.subts = subts;
    }

    public String getAnucode() {
        return anucode;
    }

    public void setAnucode(String anucode) {
        this.anucode = anucode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * Separate holder with a single callrecording string. Because it is static, it can be created
     * without any CallPhoneReq instance.
     */
    public static class CallExtra{
        private String callrecording;

        public String getCallrecording() {
            return callrecording;
        }

        public void setCallrecording(String callrecording) {
            this.callrecording = callrecording;
        }

        @Override
        public String toString() {
            return "CallExtra{" +
                    "callrecording='" + callrecording + '\'' +
                    '}';
        }
    }


}
