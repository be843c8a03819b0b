/*
 * Consult message data read from JSON, with unknown fields ignored. getConsultType turns the raw
 * type into a display label.
 */
package mpat.ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 咨询消息，由消息内容解析
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatConsultBean implements Serializable {
    public String consultId;
    @JsonProperty("consultType")
    public String consultType;//PIC 图文 VIDEO 视频
    public String consultContent;
    public String payFee;//分

    /**
     * Any value other than exactly "VIDEO", including null and "PIC", gives the picture-and-text
     * label.
     */
    @JsonIgnore
    public String getConsultType() {
        return "VIDEO".equals(consultType) ? "视频咨询" : "图文咨询";
    }
}
