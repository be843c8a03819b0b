/*
 * Deserialized by Jackson with unknown keys ignored; the getter stores an empty project list when
 * none came, so later calls return that same list.
 */
package mdistance.net.res.examine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One physical examination with its projects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BodyRes {
    public List<BodyProjectRes> medicalexamdetails;

    public List<BodyProjectRes> getMedicalexamdetails() {
        if (medicalexamdetails == null) {
            medicalexamdetails = new ArrayList<>();
        }
        return medicalexamdetails;
    }
}
