/*
 * Response to a phone call request: a success flag, a numeric code and a message, plus a nested
 * object holding telX and subid strings.
 */
package modulebase.net.res;

public class CallPhoneRes {

    public boolean succ;
    public int code;
    public String msg;
    public CallPhoneObj obj;

    /**
     * obj prints through CallPhoneObj.toString, or as null when absent; string fields are quoted.
     */
    @Override
    public String toString() {
        return "CallPhoneRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    public static class CallPhoneObj {
        public String telX;
        public String subid;

        @Override
        public String toString() {
            return "CallPhoneObj{" +
                    "subid='" + subid + '\'' +
                    ", telX='" + telX + '\'' +
                    '}';
        }
    }
}
