/*
 * Deserialized chat counterpart: follow relation, patient profile, private patient data and an
 * unread count. Unknown JSON fields are ignored.
 */
package mpat.net.res.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatPrivate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOtherRes implements Serializable {
    public FollowDocpat followDocpat;
    public Pat userPat;
    public PatPrivate userPatPrivate;
    public  int unReadCount;

    public String getName() {
        // Prefers the follow display name and falls back to the profile's patName when it is
        // empty. Both followDocpat and userPat must be non-null here.
        String patDisplay = followDocpat.getPatDisplayname();
        return TextUtils.isEmpty(patDisplay) ? userPat.patName : patDisplay;
    }

    @JsonIgnore
    public String getIdcard() {
        return userPatPrivate != null ? userPatPrivate.patIdcard : "";
    }

}
