/*
 * Represents one message in a consultation thread, parsed from JSON. getDuration turns a
 * millisecond string into a minute and second label. getArticle and getExamine parse replyContent
 * on first use and cache the result. getMsgType decides whether a message is shown by its content
 * type or as a system entry.
 */
package dranodor.net.res.consult1;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;
import com.retrofits.utils.JsonUtils;

import java.io.Serializable;
import java.util.Date;

import modulebase.data.ArticleBean;

import dranodor.net.res.chat.ChatExamine;

/**
 * 类描述：咨询消息
 */
@SuppressWarnings("all")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {
    public String consultId; //咨询id
    public Date replyTime; //消息回复时间
    public String replierType; //回复者类型（DOC：医生，PAT：患者，USER：用户 ）
    public String replierId; //回复者ID，可为医生、 患者、系统id
    public String replyContent; //咨询回复内容
    public String replyContentType; //内容类型（ AUDIO：语音，VIDEO：视频，IMG：图片，TEXT：文字 )
    public String msgLevel; //消息等级（SYS：系统 USER：非系统）
    public String duration; //音视频消息时长（ms）
    public String localityPath; //音视频消息－标识此条消息发送的对象
    public int sendType;//0. 发出，1. 接收
    public boolean is7NError; //7牛上传是否错误

    public Date createTime; //创建时间
    public String sendId;
    private Boolean isRead;


    public Boolean hasAtta;

    public String getDuration(){
        if(TextUtils.isEmpty(duration)){
            return "";
        }
        String time="";
        int i=1000;
        int k=60;
        // The fallback passed to IntParser is 0. Example: "125000" gives 125 seconds, min 2 and
        // second 5, so the result is 2′5″. "60000" gives "1′". Anything under 1000 ms gives the
        // empty string.
        int second= IntParser.parse(duration,0)/i;
        int min=second/k;
        if(min>0){
            time=min+"′";
        }
        second=second%k;
        if(second>0){
            time+=second+"″";
        }
        return time;
    }

    private ArticleBean chatArticle;//图文消息
    public ArticleBean getArticle(){
        if(chatArticle==null){
            // Parsed only once, so a later change to replyContent does not refresh the cache. If
            // parsing yields null, an empty ArticleBean is cached, so this getter never returns
            // null; getExamine follows the same pattern.
            chatArticle= JsonUtils.objectFromSON(replyContent,ArticleBean.class);
        }
        if(chatArticle==null)chatArticle=new ArticleBean();
        return chatArticle;
    }

    private ChatExamine chatExamine;

    public ChatExamine getExamine(){
        if(chatExamine==null){
            chatExamine=JsonUtils.objectFromSON(replyContent,ChatExamine.class);
        }
        if(chatExamine==null)chatExamine=new ChatExamine();
        return chatExamine;
    }

    /**
     * Replaces the cache. getExamine then returns this object without parsing, unless it is null.
     */
    public void setChatExamine(ChatExamine chatExamine){
        this.chatExamine=chatExamine;
    }

    /**
     * Falls back to createTime when there is no reply time, so the result is null only when both
     * are missing.
     */
    public Date getReplyTime(){
        if(replyTime==null){
            return createTime;
        }else{
            return replyTime;
        }
    }
    /**
     * An empty content type is reported as TEXT before the level is checked. Otherwise only
     * USER-level messages keep their content type, and every other level becomes "SYS".
     */
    public String getMsgType(){
        if(TextUtils.isEmpty(replyContentType)){
            return "TEXT";
        }

        // msgLevel may be null here; a missing level is treated as not USER.
        if ("USER".equals(msgLevel)) {
            return replyContentType;
        }
        return "SYS";
    }
}
