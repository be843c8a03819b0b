/*
 * Holds a news article read by Jackson: title, cover, content, author, source, tag, counters,
 * ordering and timestamps, with unknown JSON keys ignored. Counters and the top flag use wrapper
 * types, so a missing value stays null rather than 0 or false.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationNews implements Serializable {
    public Date createTime;
    public Integer likesCount;
    public String titleCoverImg;
    public String content;
    public String authorName;
    public String sourceUrl;
    public Integer viewCount;
    public Boolean top;
    public Date modifyTime;
    public String sourceName;
    public String title;
    public String tagName;
    public Integer showIndex;
    public String newsType;
}
