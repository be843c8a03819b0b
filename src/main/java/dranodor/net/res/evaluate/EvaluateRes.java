package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One evaluation of the doctor with the patient who wrote it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateRes implements Serializable {
    public SysComment sysComment;
    /**
     * The patient name comes beside the comment, not inside SysComment.
     */
    public String patName;
}
