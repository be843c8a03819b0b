/*
 * Holds one help article in public fields; unknown JSON properties are skipped by Jackson. Some
 * getters turn a null field into an empty string so callers can use the value without a null
 * check.
 */
package com.example.mnurse.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpDetailsRes implements Serializable {

    public String id;
    public String tagName;
    public String title;
    public String titleCoverImg;
    public String content;
    public Date createTime;
    public String sourceName;
    public String viewCount;
    public String authorName;
    public String likesCount;
    public String showIndex;
    public String sourceUrl;
    public String creatorId;
    public String creatorType;
    public String newsType;

    /**
     * On the first call with a null field, this stores "" back into viewCount, so the field itself
     * is no longer null afterwards.
     */
    public String getViewCount() {
        if (viewCount == null) {
            viewCount = "";
        }
        return viewCount;
    }

    public String getContent() {
        if (content == null) {
            content = "";
        }
        return content;
    }

    public String getTitleCoverImg() {
        if (titleCoverImg == null) {
            titleCoverImg = "";
        }
        return titleCoverImg;
    }

    /**
     * Unlike the getters above, it returns "" for a null or empty value without writing anything
     * back, so the field can stay null.
     */
    public String getSourceName() {
        if (TextUtils.isEmpty(sourceName)) {
            return "";
        } else {
            return sourceName;
        }
    }
}
