/*
 * Response carrying a code, a message and an object of agreement documents. The privacy policy,
 * disclaimer and user agreement are each a name-and-url pair. The treatment instructions are a
 * title and an H5 page, and the object also holds a disagreement notice and a list of reminder
 * strings.
 */
package modulebase.net.res;

import java.util.ArrayList;

public class CheckPrivateUrlRes {

    public int code;
    public String msg;
    public CheckPriUrlObj obj;

    @Override
    public String toString() {
        // CheckPriUrlObj has no toString, so obj prints in the default Object form.
        return "CheckExistRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public static class CheckPriUrlObj {
        public PriUrlObj privacyAgreementInfo;//隐私协议
        public PriUrlObj disclaimersInfo;//免责声明
        public String disagreementNotice;
        public ArrayList<String> userLoginRemindList;
        public PriUrlObj userAgreementInfo;//用户协议
        public PriUrlObj2 treatmentInstructionsInfo;//治疗说明


    }

    public static class PriUrlObj {
        public String name;
        public String url;
    }
    /**
     * Differs from PriUrlObj only in its field names, so treatment instructions map the title and
     * H5 keys instead of name and url.
     */
    public static class PriUrlObj2 {
        public String treatmentInstructionsTitle;
        public String treatmentInstructionsH5;
    }
}
