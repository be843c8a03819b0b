/*
 * Patient data read from JSON with unknown fields ignored; patGender holds M or F.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 患者信息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class Pat implements Serializable {

    public String id;

    public String patName;

    public String patAvatar;//头像

    public String patGender;//性别 M F
}
