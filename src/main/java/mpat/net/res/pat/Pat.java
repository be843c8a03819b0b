package mpat.net.res.pat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 患者档案
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pat implements Serializable {

    public String id;

    public String patName;//患者姓名

    public String patNickname;//昵称

    public String patAvatar;//头像

    public String patGender;//性别 M：男 F：女

    public String patAge;//年龄

    /**
     * M gives 男, F gives 女, anything else 未知.
     */
    @JsonIgnore
    public String getSex() {
        // Same mapping as GenderUtil.getGenderText. @JsonIgnore keeps it out of serialized output.
        if ("M".equals(patGender)) {
            return "男";
        }
        if ("F".equals(patGender)) {
            return "女";
        }
        return "未知";
    }

    public String getPatAge() {
        // Never null for display. Jackson serializes through this getter, so a null age is written
        // as "".
        return patAge == null ? "" : patAge;
    }
}
