package dranodor.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One service of a doctor (moduleId such as CONSULT_PIC), whether it is open and its price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDocServe implements Serializable {
    public String moduleId;
    public Boolean isUsed;
    public String servePrice;

    /**
     * A null isUsed counts as closed, so callers get a plain boolean with no unboxing failure.
     */
    public boolean getUsed() {
        return isUsed != null && isUsed;
    }

    public String getServePrice() {
        return servePrice;
    }
}
