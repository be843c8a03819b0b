/*
 * Describes one consultation in a session list. It combines the consultation record, the patient
 * and doctor, attachments, common patient records, and the praise and follow state. Read state and
 * praise count are stored in the nested ConsultInfo, so the read and praise methods change or read
 * that object. isRead, setReadAll, getConsultId and isReplyHistory require consultInfo to be set,
 * while addOneZanNum returns early when it is null.
 */
package dranodor.net.res.consult1;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;

import dranodor.net.res.Pat;
import dranodor.net.res.doc.FollowDocpat;

/**
 * 类描述：会话列表
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {
    public ConsultInfo consultInfo; //咨询单详细外键
    public Pat userPat;
    public Doc userDocVo;
    public List<AttaRes> attaList;

    public List<UserCommonPatRecord> userCommonPatRecordList;
    public ConsultPraiseRecord praiseRecord;
    public FollowDocpat followDocpat;

    public String waitCount; //待咨询数
    public String noReadReplyCount; //需要显示未读消息条数
    /**
     * Counts as read only when the unread count parses to 0 and the record's isRead string is
     * exactly "true". An unparsable count falls back to 0. For example, "3" unread gives false
     * whatever isRead holds.
     */
    public boolean isRead() {
        int replynum = IntParser.parse(noReadReplyCount,0);
        if(  replynum == 0 && "true".equals(consultInfo.isRead) ){
            return true;
        }
        return false;
    }

    /**
     * Sets both conditions that isRead checks, so isRead returns true afterwards.
     */
    public void setReadAll() {
        noReadReplyCount = "0";
        consultInfo.isRead = "true";
    }

    public List<AttaRes> getAttaList() {
        if (attaList == null) attaList = new ArrayList<>();
        return attaList;
    }


    public String getConsultId() {
        return consultInfo.id;
    }

    public boolean isReplyHistory() {
        if (consultInfo.lastReplyTime == null) return false;
        return true;
    }

    public String getFollowDocpatId() {
        return followDocpat != null ? followDocpat.id : "";
    }

    /**
     * Only the first record in the list is used. A null or empty list gives "", and otherwise the
     * result is whatever that record's compatRecord holds.
     */
    public String getCompatRecord() {
        UserCommonPatRecord record = null;
        if (userCommonPatRecordList != null && userCommonPatRecordList.size() > 0) {
            record = userCommonPatRecordList.get(0);
        }
        return record != null ? record.compatRecord : "";
    }

    /**
     * Praise is judged by the presence of a praise record alone. setPraiseState creates one when
     * it is missing.
     */
    public boolean isZan() {
        if (praiseRecord != null) return true;
        return false;
    }

    public void setPraiseState(String id) {
        if (praiseRecord == null) praiseRecord = new ConsultPraiseRecord();
        praiseRecord.consultId = id;
    }

    /**
     * 添加一个赞
     */
    public void addOneZanNum(){
        if (consultInfo==null) return;
        // Stores the incremented count back as a string; for example, "7" becomes "8".
        consultInfo.praiseCount = "" + (IntParser.parse(consultInfo.praiseCount)+1);
    }



    /*****************view tool*****************/


    private ArrayList<String> imageUrls;

    /**
     * The list is built once from the attachments and then cached, so later changes to attaList do
     * not show up here. getAttaList guarantees a non-null list, and that list is assigned back to
     * attaList.
     */
    public ArrayList<String> getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            attaList = getAttaList();
            for (int i = 0; i < attaList.size(); i++) {
                AttaRes attaRes = attaList.get(i);
                imageUrls.add(attaRes.getUrl());
            }
        }
        return imageUrls;
    }

}
