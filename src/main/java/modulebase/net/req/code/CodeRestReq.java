package modulebase.net.req.code;

import modulebase.net.req.MBaseReq;

/**
 * Sends or checks an SMS code.
 */
public class CodeRestReq extends MBaseReq {
    public String mobile;
    public String captcha;
    /**
     * The cid of the CaptchaVo returned when the code was sent.
     */
    public String cid;
    public boolean isTokenNull;
}
