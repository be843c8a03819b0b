/*
 * Conversation list entry that pairs the latest message with its follow relation and patient
 * profile. getFollowMessage and getFollowDocpat store a new empty object when their field is null,
 * so callers of those getters never get null. The userPat getters have no such guard and need
 * userPat to be set.
 */
package mpat.net.res.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessageVo implements Serializable {

    public FollowMessage followMessage;

    public String unReadCount;
    public FollowDocpat followDocpat;//关注
    public Pat userPat;//病人档案


    public FollowMessage getFollowMessage() {
        if (followMessage == null) {
            followMessage = new FollowMessage();
            // An empty msgType sends this placeholder down getLastChatContent's default branch,
            // which yields an empty preview.
            followMessage.msgType = "";
        }
        return followMessage;
    }

    public FollowDocpat getFollowDocpat() {
        if (followDocpat == null) {
            followDocpat = new FollowDocpat();
        }
        return followDocpat;
    }

    @JsonIgnore
    public String getName() {//名字获取
        String patDisplay = getFollowDocpat().getPatDisplayname();
        return TextUtils.isEmpty(patDisplay) ? userPat.patName : patDisplay;
    }

    @JsonIgnore
    public boolean isVip() {
        // Goes through getFollowDocpat, so a missing relation is read from a new empty object.
        return getFollowDocpat().getVipStatus();
    }

    @JsonIgnore
    protected void setIsVip(boolean is) {
        getFollowDocpat().setVipStatus(is);
    }

    public String getPatId() {
        return userPat.id;
    }

    @JsonIgnore
    public String getPatAvatar() {
        return userPat.patAvatar;
    }

    @JsonIgnore
    protected String getPatName() {
        return userPat.patName;
    }


    @JsonIgnore
    protected String getPatGender() {
        return userPat.patGender;
    }

}
