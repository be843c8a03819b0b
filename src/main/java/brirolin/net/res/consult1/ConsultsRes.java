/*
 * Wraps one consult with its attachments, patient, doctor, praise record, binding and record list,
 * plus counts sent as strings. Getters parse or default these values. The unread count is parsed
 * with IntParser, attachments default to an empty list and are filtered once into image URLs, and
 * a missing binding, record or praise gives an empty string or false. getConsultId, isReplyHistory
 * and setReadAll dereference consultInfo, so it must be present.
 */
package brirolin.net.res.consult1;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brirolin.net.res.FollowDocpat;
import brirolin.net.res.Pat;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {
    public ConsultInfo consultInfo;
    public List<AttaRes> attaList;
    public Pat userPat;
    public Doc userDocVo;
    public ConsultPraiseRecord praiseRecord;
    public FollowDocpat followDocpat;
    public List<UserCommonPatRecord> userCommonPatRecordList;

    public String consultStatusDescription;
    /**
     * Counts arrive as strings; isRead, hasNoRead and isVideoConsult parse them on each call.
     */
    public String waitCount;//等待接诊的个数
    public String noReadReplyCount;//未读消息
    public String betweenConsultTime;//咨询周期

    public String consultTimeFormat;

    /**
     * Returns true when noReadReplyCount parses to 0.
     */
    public boolean isRead() {
        return IntParser.parse(noReadReplyCount, 0) == 0;
    }

    /**
     * Runs the same test as isRead, so it also returns true when nothing is unread.
     */
    public boolean hasNoRead() {
        return IntParser.parse(noReadReplyCount, 0) == 0;
    }

    /**
     * Clears both the wrapper's unread counter and the nested ConsultInfo.isRead flag, so the two
     * stay in step.
     */
    public void setReadAll() {
        noReadReplyCount = "0";
        consultInfo.isRead = "true";
    }

    public ArrayList<String> imageUrls;

    /**
     * Built on the first call and cached, so later calls return the same list even if attaList
     * changes. Any attachment whose URL contains .mp4 anywhere is left out, so a.jpg plus b.mp4
     * yields just a.jpg.
     */
    public ArrayList<String> getImageUrls() {
        if (imageUrls==null){
            imageUrls=new ArrayList<>();
            attaList = getAttaList();
            for (int i = 0; i < attaList.size(); i++) {
                AttaRes attaRes=attaList.get(i);
                if (attaRes.getUrl().contains(".mp4")){
                    continue;
                }else {
                    imageUrls.add(attaList.get(i).getUrl());
                }
            }
        }
        return imageUrls;
    }


    /**
     * Creates and stores an empty list when the field is null, so a missing key and an empty
     * attachment array behave the same.
     */
    public List<AttaRes> getAttaList() {
        if (attaList == null) {
            attaList = new ArrayList<>();
        }
        return attaList;
    }

    public String getConsultId() {
        // Throws a NullPointerException when consultInfo is absent.
        return consultInfo.id;
    }

    public boolean isReplyHistory() {
        // A consult counts as having reply history once any reply time is recorded.
        return consultInfo.lastReplyTime != null;
    }

    public String getFollowDocpatId() {
        return followDocpat != null ? followDocpat.id : "";
    }

    /**
     * Uses only the first record. A null or empty list gives an empty string, while a first record
     * whose compatRecord is null returns null.
     */
    public String getCompatRecord() {
        UserCommonPatRecord commonPatRecord = null;
        if (userCommonPatRecordList != null && userCommonPatRecordList.size() > 0) {
            commonPatRecord = userCommonPatRecordList.get(0);
        }
        return commonPatRecord != null ? commonPatRecord.compatRecord : "";
    }

    public boolean isZan() {
        return praiseRecord != null;
    }


    /**
     * Reads betweenConsultTime as a whole number. Empty or null gives false, 15 or less gives true
     * and anything above 15 gives false, so "10" is true and "20" is false. A non-numeric value
     * makes Integer.valueOf throw NumberFormatException.
     */
    public boolean isVideoConsult() {
        if (TextUtils.isEmpty(betweenConsultTime)) return false;
        if (Integer.valueOf(betweenConsultTime) > 15) {
            return false;
        }else {
            return true;
        }
    }
}
