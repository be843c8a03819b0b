package dranodor.net.res.evaluate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.Doc;

/**
 * The evaluation page also carries the doctor who is evaluated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvaluateResultObject<T> extends MBaseResultObject<T> {
    /**
     * One doctor for the whole page, beside the page of evaluations.
     */
    public Doc userDoc;
}
