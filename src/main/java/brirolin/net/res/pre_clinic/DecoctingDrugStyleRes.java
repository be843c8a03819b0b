/*
 * Key and value pair from a dictionary, plus mIsSelect, which stays false unless the JSON or
 * calling code sets it.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DecoctingDrugStyleRes implements Serializable {

    public String dicKey;
    public String dicValue;
    public boolean mIsSelect;
}
