/*
 * Diagnosis entry with ICD10Code, diagnosisCode and icdCode kept side by side, plus a name and a
 * remark.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiagnoseClinic implements Serializable {

    public String ICD10Code;
    public String diagnosisCode;
    /**
     * Starts as an empty string rather than null, but an explicit null in the JSON still
     * overwrites it.
     */
    public String diagnosisRemark = "";
    public String diagnosisName;
    public String icdCode;
}
