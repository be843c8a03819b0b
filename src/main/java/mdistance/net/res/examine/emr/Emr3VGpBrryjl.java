package mdistance.net.res.examine.emr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One inpatient record; rymxnr holds its (URL-encoded) HTML content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Emr3VGpBrryjl implements Serializable {
    public String rymxnr; //记录内容

    /**
     * This returns "" for null so callers can decode or display it without a null check.
     */
    public String getContent() {
        if (rymxnr == null) {
            return "";
        }
        return rymxnr;
    }
}
