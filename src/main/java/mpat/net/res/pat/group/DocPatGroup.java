/*
 * Represents one doctor-defined patient group bound from JSON. Its getters supply display
 * defaults: an empty name shows as "未分组", and long names are cut to five or eight characters plus
 * "...". An empty id becomes "-100".
 */
package mpat.net.res.pat.group;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 患者分组
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocPatGroup implements Serializable {

    public String id;

    public String docId;

    public String groupName;

    public Date createTime;

    public String creatorId;

    public String creatorType;

    public Date modifyTime;

    public String modifierId;

    public String modifierType;

    public Integer showIndex;

    public Boolean enabled;//是否启用（1：启用；0：禁用）

    public int memberCount;


    public String getGroupName() {
        if (TextUtils.isEmpty(groupName)) return "未分组";
        String value = "";
        // Example: "ABCDEFG" (7 characters) becomes "ABCDE..."; names of five characters or fewer
        // are returned unchanged.
        if (groupName.length() <= 5) {
            value = groupName;
        }
        if (groupName.length() > 5) {
            value = groupName.substring(0, 5) + "...";
        }
        return value;
    }


    public String getGroupNames() {
        if (TextUtils.isEmpty(groupName)) return "未分组";
        String value = "";
        // Same rule with an 8-character limit, so a 10-character name keeps its first 8 characters
        // plus "...".
        if (groupName.length() <= 8) {
            value = groupName;
        }
        if (groupName.length() > 8) {
            value = groupName.substring(0, 8) + "...";
        }
        return value;
    }
    /**
     * 获取ID
     * @return
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            // The default is stored in the field, so later reads of id also see it.
            id = "-100";//全组
        }
        return id;
    }
}
