/*
 * Combines a patient, a FollowDocpat link, the latest FollowMessage and an unread count for one
 * list entry. When the JSON leaves out the message or the link, the getters create empty ones and
 * store them. Later reads and setIsVip then share that same instance. The display name falls back
 * to the patient's own name. The userPat accessors require userPat to be present.
 */
package dranodor.net.res.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import dranodor.net.res.Pat;
import dranodor.net.res.doc.FollowDocpat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessageVo implements Serializable {
    public Pat userPat;
    public FollowDocpat followDocpat;
    public FollowMessage followMessage;
    public String unReadCount;

    public FollowMessage getFollowMessage() {
        if (followMessage == null) {
            followMessage = new FollowMessage();
            // An empty msgType sends getLastChatContent to its default branch, which shows the
            // message content and turns a null content into "".
            followMessage.msgType = "";
        }
        return followMessage;
    }

    public FollowDocpat getFollowDocpat() {
        if (followDocpat == null) followDocpat = new FollowDocpat();
        return followDocpat;
    }

    public String getName() {
        String name = getFollowDocpat().getPatDisplayname();
        // A display name from the link wins. When it is null or "", the name falls back to
        // userPat.patName.
        return TextUtils.isEmpty(name) ? userPat.patName : name;
    }

    public boolean isVip() {
        return getFollowDocpat().getVipStatus();
    }

    protected void setIsVip(boolean isVip) {
        // Goes through getFollowDocpat, so a missing link is created first and keeps the new flag.
        getFollowDocpat().setVipStatus(isVip);
    }

    public String getPatId() {
        return userPat.id;
    }

    public String getPatAvatar() {
        return userPat.patAvatar;
    }

    protected String getPatName() {
        return userPat.patName;
    }

    protected String getPatGender() {
        return userPat.patGender;
    }
}
