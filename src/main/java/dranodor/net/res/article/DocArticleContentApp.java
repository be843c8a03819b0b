/*
 * One content block of an article, mapped from JSON, whose contentType selects text, image, audio
 * or video handling. The fields and getters marked @JsonIgnore are never read from or written to
 * JSON, so localUrl, tag and voiceLength are set only on the client. getImage prefers a local file
 * path over the server content. getDragIncn and getDragText turn contentType into the icon and
 * hint text shown when a block is dragged to a new position.
 */
package dranodor.net.res.article;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import dranodor.R;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleContentApp implements Serializable {
    public String id;
    public String content;
    /**
     * Left null after parsing until client code sets it. While it stays empty, getImage falls back
     * to content.
     */
    @JsonIgnore
    public String localUrl;
    public String contentHtml;
    public String articleId;
    public java.lang.String contentType;
    public java.lang.String title;
    public Integer sort;
    public java.lang.String creatorId;
    public java.lang.String creatorType;
    public java.util.Date createTime;
    public java.lang.String modifierId;
    public java.lang.String modifierType;
    public java.util.Date modifyTime;
    public java.lang.Boolean enabled;

    @JsonIgnore
    public String tag;
    @JsonIgnore
    public int voiceLength;//语音时长

    @JsonIgnore
    public String getImage() {
        if (!TextUtils.isEmpty(localUrl)) return localUrl;
        return content;
    }

    @JsonIgnore
    public int getDragIncn() {
        // Starts as the text icon, so a null or unrecognized contentType, such as "FILE", still
        // gets an icon.
        int drawable = R.drawable.drag_text;
        // A null contentType is mapped to "" first, because a switch on a null String throws a
        // NullPointerException.
        switch (contentType == null ? "" : contentType) {
            case "IMAGE":
                drawable = R.drawable.drag_pic;
                break;
            case "TEXT":
                drawable = R.drawable.drag_text;
                break;
            case "AUDIO":
                drawable = R.drawable.drag_voice;
                break;
            case "VIDEO":
                drawable = R.drawable.drag_video;
                break;
            default:
                break;
        }
        return drawable;
    }

    @JsonIgnore
    public String getDragText() {
        // Unlike the icon, an unrecognized or null type yields an empty hint, not the text hint.
        String text = "";
        switch (contentType == null ? "" : contentType) {
            case "IMAGE":
                text = "拖动来调整图片位置";
                break;
            case "TEXT":
                text = "拖动来调整文字位置";
                break;
            case "AUDIO":
                text = "拖动来调整语音位置";
                break;
            case "VIDEO":
                text = "拖动来调整视频位置";
                break;
            default:
                break;
        }
        return text;
    }
}
