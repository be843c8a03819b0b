/*
 * Gathers a patient's detail data from JSON: the follow record, the base patient, private contact
 * data and group membership. Getters lazily create empty FollowDocpat, Pat and PatPrivate objects,
 * so chained reads such as getName and getPhone do not hit null. The name comes from the doctor's
 * display name, then from the patient's own name. That name feeds the cached pinyin initial. Group
 * text is built first from groupNames and, only if that yields nothing, from docPatGroupList.
 */
package mpat.net.res.pat.details;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.common.IdCardUtils;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.sort.PinyinUtils;

/**
 * 患者基本信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PatDetails implements Serializable {

    /**
     * Cached first pinyin letter. Empty means not yet computed, so setting it to null or "" forces
     * a recompute on the next read.
     */
    private String nameLetter;

    public FollowDocpat followDocpat;

    public Pat userPat;

    private PatPrivate userPatPrivate;

    public String patAge;

    public String patArea;

    public List<DocPatGroup> docPatGroupList;//分组信息


    public boolean groupMember;

    private List<String> groupIds;

    /**
     * Group names for this patient; getGroupNameValue prefers them over docPatGroupList.
     */
    private List<String> groupNames;

    public FollowDocpat getFollowDocpat() {
        if (followDocpat == null) this.followDocpat = new FollowDocpat();
        return followDocpat;
    }

    public Pat getUserPat() {
        if (userPat == null) {
            this.userPat = new Pat();
        }
        return userPat;
    }

    public String getPatAreaInfo() {
        // Treats the literal text "null" like an empty area and returns an empty string for both.
        return TextUtils.isEmpty(patArea) || "null".equals(patArea) ? "" : patArea;
    }
    public PatPrivate getUserPatPrivate() {
        if (userPatPrivate == null) this.userPatPrivate = new PatPrivate();
        return userPatPrivate;
    }


    public String getName() {
        // getPatDisplayname never returns null, so an empty display name is what triggers the
        // fallback.
        String text = getFollowDocpat().getPatDisplayname();
        if (TextUtils.isEmpty(text)) {
            text = getUserPat().patName;
        }
        return text;
    }

    public String getPhone() {
        return getUserPatPrivate().patMobile;
    }

    public void setPhone(String mobile) {
        getUserPatPrivate().patMobile = mobile;
    }

    public boolean isVip() {
        return getFollowDocpat().getVipStatus();
    }

    /**
     * 患者年龄
     *
     * @return
     */
    public int getAge() {
        // IntParser is given 0 as its fallback, and any result of 0 switches to the age taken from
        // the private ID-card number.
        int age = IntParser.parse(patAge,0);
        if (age == 0) {
            age = IdCardUtils.getAge(getUserPatPrivate().patIdcard);
        }
        return age;
    }

    public String getNameLetter() {
        if (TextUtils.isEmpty(nameLetter)) {
            // Takes the first character of the pinyin of getName(); an empty pinyin result sets
            // the letter to "a".
            String text = PinyinUtils.getPinyin(getName());
            if (TextUtils.isEmpty(text)) {
                nameLetter = "a";
            } else {
                nameLetter = text.substring(0, 1);
            }
        }
        return nameLetter;
    }

    public void setNameLetter(String letter) {
        this.nameLetter = letter;
    }

    public List<String> getGroupIds() {
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }
        return groupIds;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }
    public List<String> getGroupNames() {
        if (groupNames == null) {
            groupNames = new ArrayList<>();
        }
        return groupNames;
    }

    public void setGroupNames(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    /**
     * 获取分组名称
     * @return
     */
    public String getGroupNameValue() {
        // Example: groupNames ["未分组", "A", "B"] gives "A  B", which is returned at once. Only an
        // empty result looks at docPatGroupList.
        String groupNameValue = getGroupNameDBValue();
        if (!TextUtils.isEmpty(groupNameValue)) {
            return groupNameValue;
        }
        if (docPatGroupList == null || docPatGroupList.size() == 0) {
            return groupNameValue;
        }
        for (int i = 0; i < docPatGroupList.size(); i++) {
            // Reads the raw groupName field, so DocPatGroup.getGroupName's truncation and its
            // "未分组" default do not apply here.
            String groupName = docPatGroupList.get(i).groupName;
            if (TextUtils.isEmpty(groupNameValue)) {
                groupNameValue = groupName;
            } else {
                groupNameValue = groupNameValue + "  " + groupName;
            }
        }
        return groupNameValue;
    }

    /**
     * 获取分组名称
     * @return
     */
    private String getGroupNameDBValue() {
        String groupNameValue = "";
        if (groupNames == null || groupNames.size() == 0) {
            return groupNameValue;
        }
        for (int i = 0; i < groupNames.size(); i++) {
            String groupName = groupNames.get(i);
            // Entries equal to "未分组" are skipped, so a list holding only that name yields an empty
            // string.
            if ("未分组".equals(groupName)) {
                continue;
            }
            if (TextUtils.isEmpty(groupNameValue)) {
                groupNameValue = groupName;
            } else {
                groupNameValue = groupNameValue + "  " + groupName;
            }
        }
        return groupNameValue;
    }


}
