/*
 * Serializable news item mapped from JSON, with unknown properties skipped. The counters and the
 * top flag are boxed types, so an absent value stays null.
 */
package dranodor.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationNews implements Serializable {
    public String id;
    public String title;
    public Date createTime;
    public String url;
    public String content;
    public Date modifyTime;
    public Integer likesCount;
    public String tagName;
    public String sourceName;
    public String sourceUrl;
    public String newsType;
    public String authorName;
    public String titleCoverImg;
    public Integer showIndex;
    public Integer viewCount;
    public Boolean top;

    /**
     * Replaces a null view count with 0 in the field itself, so later direct reads of the field
     * also see 0.
     */
    public Integer getViewCount() {
        if (viewCount==null){
            viewCount = 0;
        }
        return viewCount;
    }
}
