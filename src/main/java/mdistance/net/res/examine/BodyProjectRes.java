/*
 * Deserialized by Jackson with unknown keys ignored; the getter replaces a missing result list
 * with an empty one stored in the field, so callers can loop without a null check.
 */
package mdistance.net.res.examine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One project of a physical examination with its result rows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BodyProjectRes {
    public List<JIANYANJGXX> medicalexamresultlist;

    public List<JIANYANJGXX> getMedicalexamresultlist() {
        if (medicalexamresultlist == null) {
            medicalexamresultlist = new ArrayList<>();
        }
        return medicalexamresultlist;
    }
}
