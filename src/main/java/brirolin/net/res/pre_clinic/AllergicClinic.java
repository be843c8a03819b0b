/*
 * One allergy entry that names a drug by its code and name; unknown JSON properties are ignored.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllergicClinic implements Serializable {

    public String drugCode;
    public String drugName;
}
