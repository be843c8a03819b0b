/*
 * Holds one chat message in a consult, read by Jackson. Getters derive display values from it: a
 * formatted voice duration, a message type that folds non-user levels into SYS, and a reply time
 * that falls back to createTime. getArticle and getExamine parse replyContent as JSON into an
 * ArticleBean or ChatExamine on first use and cache the result in a private field. Later calls
 * reuse the cache instead of parsing again.
 */
package brirolin.net.res.consult1;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;
import com.retrofits.utils.JsonUtils;

import java.io.Serializable;
import java.util.Date;

import brirolin.net.res.ChatExamine;

import modulebase.data.ArticleBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {
    public String id;
    public Date replyTime;
    public String consultId;
    public String replierType;//回复人类型 [DOC： 医生 ,PAT：患者]
    public String replyContentType;// 回复类型  TEXT：文字,  ARTICLE:推荐文章 IMAGE:图片 AUDIO:语音,IMAGE_ICONS：图标
    public String replierId;
    public String creatorId;
    public String creatorType;
    public Date createTime;
    public Boolean hasAtta; //是否存在附件 true  表示存在在附件 false 表示不存在附件
    public String replyContent; //回复内容
    public String duration;//语音时长
    public int sendType;
    public String sendId;
    public long readTime;
    public boolean read;
    public String msgVisibleType;// 消息可见类型谁可看["BOTH","DOC","PAT"]
    public boolean is7NError;

    public String localityPath;

    /**
     * Reads duration as milliseconds and drops the remainder below one second. It prints whole
     * minutes with ′ and leftover seconds with ″, skipping any zero part. "75000" gives 1′15″,
     * "60000" gives 1′ and "999" gives an empty string.
     */
    public String getDuration() {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        int ms = IntParser.parse(duration, 0);
        ms = ms / 1000;
        int mon = ms / 60;
        String times = "";
        if (mon > 0) {
            times = mon + "′";
        }
        int sec = ms % 60;
        if (sec > 0) {
            times = times + sec + "″";
        }
        return times;
    }

    public String msgLevel;

    /**
     * An empty content type takes priority and yields TEXT whatever msgLevel is; otherwise a USER
     * message returns its content type unchanged.
     */
    public String getMsgType() {
        if (TextUtils.isEmpty(replyContentType))
            return "TEXT";
        // When msgLevel is null this also gives "SYS". Any level other
        // than "USER" maps to "SYS".
        if ("USER".equals(msgLevel))
            return replyContentType;
        else
            return "SYS";
    }

    private ArticleBean chatArticle;

    /**
     * Parses replyContent on the first call and caches the result. If the parse yields null, an
     * empty ArticleBean is cached instead, so this never returns null and parses only once.
     */
    public ArticleBean getArticle() {
        if (chatArticle == null)
            chatArticle = JsonUtils.fromJson(replyContent, ArticleBean.class);
        if (chatArticle == null)
            chatArticle = new ArticleBean();
        return chatArticle;
    }

    private ChatExamine chatExamine;

    /**
     * Works like getArticle but builds a ChatExamine. It reads the same replyContent, so a message
     * is expected to be read as only one of the two kinds.
     */
    public ChatExamine getExamine() {
        if (chatExamine == null)
            chatExamine = JsonUtils.fromJson(replyContent, ChatExamine.class);
        if (chatExamine == null)
            chatExamine = new ChatExamine();
        return chatExamine;
    }

    /**
     * Replaces the cached value, so later getExamine calls return this object without parsing
     * replyContent. Passing null makes the next getExamine call parse again.
     */
    public void setChatExamine(ChatExamine examine) {
        this.chatExamine = examine;
    }

    private Boolean isRead;//是否已查看


    /**
     * Falls back to createTime when replyTime is absent; if both are null, the result is null.
     */
    public Date getReplyTime() {
        if (replyTime == null)
            return createTime;
        return replyTime;
    }
}
