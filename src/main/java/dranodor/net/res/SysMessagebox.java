package dranodor.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * One message of the message box; msgType tells how messageBody is shown (TEXT, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysMessagebox implements Serializable {
    /**
     * Unknown JSON fields are ignored, so new server fields do not break parsing.
     */
    public String id;
    public String msgType;
    public String messageTitle;
    public String messageBody;
    public Date createTime;
}
