/*
 * Holds one chat message as deserialized from JSON, with helpers that turn it into display text.
 * msgType decides how msgContent is read: plain text, a media URL, or JSON that is parsed on
 * demand into an article, examine or consult object and cached in an ignored field.
 * getLastChatContent builds the preview string and getDuration formats audio length.
 */
package mpat.net.res.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.IntParser;
import com.retrofits.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import brirolin.net.res.ChatExamine;

import modulebase.data.ArticleBean;
import mpat.ui.bean.ChatConsultBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessage implements Serializable {

    public String followDocpatId;
    public String sendId;
    public int sendType;

    public String msgContent;

    public String duration;//音频时长
    public String msgSenderId;
    public String msgSenderType;//"DOC"
    public String msgReciverId;
    public String msgReciverType;
    public String msgViewType;//消息显示类型
    public String msgLevel;

    public Date createTime;//消息生成时间
    public String localityPath;//本地地址

    public Date msgReadTime;
    public String msgType;//消息对应的类型
    public Boolean msgReadStatus;


    public boolean is7NError;//七牛上传失败 需要重传


    @JsonIgnore
    public String getLastChatContent() {//问诊消息处理
        String content = null;
        // Turning a null msgType into an empty string keeps the switch from throwing, and the
        // change stays on the object.
        if (msgType == null) {
            msgType = "";
        }
        switch (msgType) {
            case "TEXT":
                content = msgContent;
                break;
            case "ARTICLE":
                content = "[文章]";
                break;
            case "PIC":
                content = "[图片]";
                break;
            case "AUDIO":
                content = "[语音]";
                break;
            case "INSPECT":
                content = "[检验]";
                break;
            case "CHECK":
                content = "[检查]";
                break;
            case "CONSULT":
                // A consult counts as video only when its parsed content has consultType VIDEO. A
                // null parse result gets the plain consult label.
                ChatConsultBean bean = getConsultMsg();
                if (bean != null && "VIDEO".equals(bean.consultType)) {
                    content = "[视频咨询]";
                } else {
                    content = "[咨询]";
                }

                break;
            default:
                // Unknown types fall back to the raw content, and a null is replaced by an empty
                // string on the object itself.
                if (msgContent == null) {
                    msgContent = "";
                }
                content = msgContent;
        }
        return content;
    }

    @JsonIgnore
    public boolean isMeSender() {
        // True only for the exact value DOC. Null or any other sender type counts as the other
        // side.
        return "DOC".equals(msgSenderType);
    }

    public String getMsgType() {
        return msgType;
    }

    @JsonIgnore
    public ArrayList<String> getUrls() {
        // Returns null, not an empty list, for any type other than PIC and AUDIO.
        ArrayList<String> list = null;
        if ("PIC".equals(msgType) || "AUDIO".equals(msgType)) {
            list = new ArrayList<>();
            list.add(msgContent);
        }
        return list;
    }

    @JsonIgnore
    private ArticleBean chatArticle;//文章，由 msgContent 解析


    public ArticleBean getArticle() {
        // Parsing runs at most once while it succeeds. A null result is replaced by a cached empty
        // ArticleBean, so this getter never returns null.
        if (chatArticle == null) {
            chatArticle = JsonUtils.fromJson(msgContent, ArticleBean.class);
        }

        if (chatArticle == null) {
            chatArticle = new ArticleBean();
        }

        return chatArticle;
    }


    public String getDuration() {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        // duration is in milliseconds. Example: "75000" gives 75 seconds, which exceeds 10, 30 and
        // 60, so three full-width spaces are added and the text is 1′15″. Any value under 1000
        // gives an empty string.
        long du = IntParser.parseLong(duration, 0L);
        int sec = (int) (du / 1000);
        String space = "";//空余
        if (sec > 10) {
            space += "\u3000";
        }
        if (sec > 30) {
            space += "\u3000";
        }
        if (sec > 60) {
            space += "\u3000";
        }
        if (sec > 120) {
            space += "\u3000";
        }
        int min = sec / 60;
        String text = "";
        if (min > 0) {
            text += min + "′";
        }
        int restSec = sec % 60;
        if (restSec > 0) {
            text += restSec + "″";
        }
        return text + space;

    }


    @JsonIgnore
    private ChatExamine chatExamine;

    public ChatExamine getExamine() {//检验数据对象
        if (chatExamine == null) {
            // Unlike getArticle, a null parse result is not replaced, so this can return null and
            // parses again on the next call.
            chatExamine = JsonUtils.fromJson(msgContent, ChatExamine.class);
        }
        return chatExamine;
    }

    public void setChatExamine(ChatExamine chatExamine) {
        this.chatExamine = chatExamine;
    }


    @JsonIgnore
    ChatConsultBean consultBean;

    @JsonIgnore
    public ChatConsultBean getConsultMsg() {
        if (consultBean == null) {
            consultBean = JsonUtils.fromJson(msgContent, ChatConsultBean.class);
        }
        return consultBean;
    }

}
