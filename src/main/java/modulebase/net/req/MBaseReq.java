/*
 * Common serializable request body whose public fields carry fixed defaults. Subclasses inherit
 * these defaults, and the setters override them.
 */
package modulebase.net.req;

import java.io.Serializable;

public class MBaseReq implements Serializable {
    public String service = "";
    public String spid = "1001";
    public String oper = "127.0.0.1";
    public String channel = "1";
    public String random = "1234";
    public String token;
    public String format = "JSON";
    public String version = "1.0";
    public String hosId = "1200000000";
    public String source = "BJFHZHHOS";
    public String ts = "";
    public String sign = "";

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Also stamps ts with the current time in milliseconds as a decimal string, so ts stays empty
     * until this is called.
     */
    public void setRandom(String random) {
        this.random = random;
        ts = System.currentTimeMillis() + "";
    }

    public void setService(String service) {
        this.service = service;
    }
}
