/*
 * Wraps a single isSign value, kept as a string, from a reply whose other fields are ignored.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocPharIsSign implements Serializable {

    public String isSign;
}
