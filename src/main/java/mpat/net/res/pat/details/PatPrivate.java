/*
 * Holds a patient's private details, the mobile and ID card numbers. Unknown JSON fields are
 * ignored when it is read.
 */
package mpat.net.res.pat.details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 患者私密信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatPrivate implements Serializable {
    public String patMobile;
    public String patIdcard;
}
