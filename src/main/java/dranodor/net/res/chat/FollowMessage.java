/*
 * A chat message mapped from JSON. Depending on msgType, msgContent is plain text, a media path,
 * or a JSON string. getArticle, getExamine and getConsultMsg parse that JSON on first call and
 * cache the result in a private field, so later edits to msgContent are not seen by them.
 * getLastChatContent builds a one-line preview of the message, and getDuration formats the
 * millisecond voice length.
 */
package dranodor.net.res.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;
import com.retrofits.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import modulebase.data.ArticleBean;

import dranodor.net.res.consult1.ConsultBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessage implements Serializable {
    public String followDocpatId;
    /*问诊id*/
    public String sendId;
    /*发送方id*/
    public int sendType;
    /*发送方类型*/
    public String msgSenderId;
    /*发送方id*/
    public String msgSenderType;// DOC :医生
    /*发送方类型*/
    public String msgContent;
    /*消息内容*/
    public String msgType;
    /*消息类型*/
    public String msgViewType;
    /*消息展示类型*/
    public String msgReciverId;
    /*接受方id*/
    public String msgReciverType;
    /*接受方类型*/
    public String msgLevel;
    /*消息级别*/
    public String localityPath;
    /*存储路径*/
    public Boolean msgReadStatus;
    /*消息阅读状态*/
    public Date msgReadTime;
    /*消息阅读时间*/
    public Date createTime;
    /*消息创建时间*/
    public String duration;//语音时长(毫秒单位)

    public boolean is7NError;

    public FollowMessage() {
    }

    public String getLastChatContent() {
        // Writes "" back into the field, because a switch on a null String would throw. A null
        // msgType stays "" afterwards.
        if (msgType == null) msgType = "";
        switch (msgType) {
            case "TEXT":
                return msgContent;
            case "ARTICLE":
                return "[文章]";
            case "PIC":
                return "[图片]";
            case "AUDIO":
                return "[语音]";
            case "INSPECT":
                return "[检验]";
            case "CHECK":
                return "[检查]";
            case "CONSULT":
                return "[咨询]";
            default:
                // Unknown types show the raw content, and a null content is written back as "" so
                // the preview is never null.
                if (msgContent == null) msgContent = "";
                return msgContent;
        }
    }

    /**
     * Returns true only for the exact string "DOC". A null or any other value gives false.
     */
    public boolean getMsgSenderType() {//true为自己，false为对方
        return "DOC".equals(msgSenderType);
    }

    public String getMsgType() {
        return msgType;
    }

    /**
     * Returns null, not an empty list, for any type other than PIC or AUDIO, so callers must check
     * for null.
     */
    public ArrayList<String> getUrls() {
        ArrayList<String> strings = null;
        if ("PIC".equals(msgType) || "AUDIO".equals(msgType)) {
            strings = new ArrayList<>();
            strings.add(msgContent);
        }
        return strings;
    }

    public ArticleBean getArticle() {//文章类型
        // Parses once and caches the result. When parsing yields null, an empty ArticleBean is
        // stored instead, so this method never returns null.
        if (chatArticle == null) chatArticle = JsonUtils.fromJson(msgContent, ArticleBean.class);
        if (chatArticle == null) chatArticle = new ArticleBean();
        return chatArticle;
    }

    public String getDuration() {
        if (TextUtils.isEmpty(duration)) return "";
        // The value is converted from milliseconds to whole seconds, and an unparsable string
        // counts as 0. For example, "125000" gives 125 s, then 2 min and 5 s, which is shown as
        // "2′5″". "60000" shows as "1′", and "500" gives "".
        int ms = IntParser.parse(duration, 0) / 1000;
        int min = ms / 60;
        String time = "";
        if (min > 0) time += min + "′";
        int sec = ms % 60;
        if (sec > 0) time += sec + "″";
        return time;
    }

    private ChatExamine chatExamine;

    public ChatExamine getExamine() {
        // Unlike getArticle, this has no empty fallback. If parsing yields null, it returns null
        // and parses again on the next call.
        if (chatExamine == null) chatExamine = JsonUtils.fromJson(msgContent, ChatExamine.class);
        return chatExamine;
    }

    /**
     * Storing a ready object here means getExamine returns it without parsing msgContent.
     */
    public void setChatExamine(ChatExamine chatExamine) {
        this.chatExamine = chatExamine;
    }

    private ArticleBean chatArticle;

    @JsonIgnore
    ConsultBean consultBean;

    @JsonIgnore
    public ConsultBean getConsultMsg() {
        // Parsed from msgContent on first call and cached. A null result is not cached, so the
        // next call parses again.
        if (consultBean == null) consultBean = JsonUtils.fromJson(msgContent, ConsultBean.class);
        return consultBean;
    }
}
