/*
 * Represents one followed patient in a list response. It combines the follow record, base patient,
 * latest message, health records and group membership from JSON. The display name prefers the
 * doctor-set name over the patient's own name, and its pinyin initial is cached in nameLetter. Two
 * results are equal when their follow records share an id.
 */
package mpat.net.res.pat.group;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.user.Doc;

import mpat.net.res.chat.FollowMessage;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.record.RecordDetailsRes;
import mpat.net.res.record.RecordHistoryRes;
import mpat.ui.sort.PinyinUtils;

/**
 * 患者基本信息返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowDocpatVoResult implements Serializable {

    private String nameLetter;

    public FollowDocpat followDocpat;

    public Pat userPat;


    public int unreadCount;

    public boolean isSelect;
    public String patAge;

    public RecordHistoryRes sysPatHealthRecord;

    public List<RecordDetailsRes> sysMedicalHistroyList;

    public FollowMessage lateMessage;//最近的一条消息

    public List<DocPatGroup> docPatGroupList;//分组信息

    public Doc sysDoc;

    public boolean groupMember;

    private List<String> groupIds;

    private List<String> groupNames;


    /**
     * 患者名称
     *
     * @return
     */
    public String getPatName() {
        // followDocpat and userPat are read directly here, without the lazy creation of empty
        // objects used in PatDetails.
        if (!TextUtils.isEmpty(followDocpat.patDisplayname)) {
            return followDocpat.patDisplayname;
        }
        return userPat.patName;
    }

    public List<String> getGroupIdList() {
        // Builds a new list on each call from docPatGroupList, which is set to an empty list if
        // null. Ids come from the raw field, so getId's "-100" default is not applied.
        List<String> groupIds = new ArrayList<>();
        if (docPatGroupList == null) {
            docPatGroupList = new ArrayList<>();
        }

        for (int i = 0; i < docPatGroupList.size(); i++) {
            groupIds.add(docPatGroupList.get(i).id);
        }
        return groupIds;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the follow record ids.
        FollowDocpatVoResult item = (FollowDocpatVoResult) obj;
        return item.followDocpat.id.equals(followDocpat.id);
    }
    /**
     * 患者名称首拼音
     *
     * @return
     */
    public String getNameLetter() {
        if (TextUtils.isEmpty(nameLetter)) {
            // Uses the first pinyin character of getPatName(), or "a" when the pinyin is empty. It
            // is computed once, until setNameLetter clears it.
            String text = PinyinUtils.getPinyin(getPatName());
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
}
