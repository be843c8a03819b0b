package modulebase.net.res.code;

import java.io.Serializable;

/**
 * A sent SMS code: cid names it when the code is checked.
 */
public class CaptchaVo implements Serializable {
    /**
     * Keep cid to send back with the code when it is checked.
     */
    public String cid;
    public String value;
}
