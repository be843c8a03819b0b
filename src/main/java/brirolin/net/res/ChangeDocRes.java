/*
 * Holds the doctor profile from a change-of-doctor response. Jackson maps JSON into its public
 * string fields and drops unknown properties instead of failing.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

//更换医生
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeDocRes implements Serializable {
    public String id;
    public String docName;
    public String docAvatar;
    public String docTitle;
    public String deptName;
    public String docSkill;
    public String docResume;
    public String hosName;
    public String hosId;

}
