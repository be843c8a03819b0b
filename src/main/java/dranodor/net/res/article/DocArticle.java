package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * 文章
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticle implements Serializable {
    public String id;
    public String title;
    /**
     * APP (written in the app), URL (a web address) or HTML.
     */
    public String articleType;
    public String remark;
    public boolean isGrade;
    public boolean isPublish;
    public int readTimes;
    public Date createTime;
    public Date modifyTime;

    /**
     * The time the list sorts and shows by: the last change, else the creation.
     */
    public Date getTime() {
        // Never returns null. With neither date set it gives the epoch (time 0), so such an
        // article sorts as the oldest instead of failing.
        if (modifyTime != null) return modifyTime;
        if (createTime != null) return createTime;
        return new Date(0);
    }
}
