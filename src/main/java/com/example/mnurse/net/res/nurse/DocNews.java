/*
 * Holds one news item in public fields and derives display strings from them. Both helpers format
 * createTime with DateFormatUtil using the pattern yyyy/MM/dd and then append other fields. The
 * class is Serializable, and Jackson skips JSON properties that have no matching field or setter.
 */
package com.example.mnurse.net.res.nurse;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateFormatUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * With ignoreUnknown, extra JSON properties are dropped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNews implements Serializable {

    public String id;
    public String tagName;
    public String title;
    public String titleCoverImg;
    public String content;
    public boolean enabled;
    public Date createTime;
    public Date modifyTime;
    public String authorName;
    public String newsType;
    public int viewCount;
    public String sourceName;
    public String likesCount;
    public String showIndex;
    public String sourceUrl;
    public String top;
    public String isLikes;


    /**
     * Despite its name, this never reads the sourceName field; within this class that field is
     * read only by toString. If authorName is null or empty, only the formatted date comes back;
     * with authorName "Admin" the result is "Admin", three spaces, then the date.
     */
    public String getSourceName() {
        String time = DateFormatUtil.formatDate(createTime, "yyyy/MM/dd");
        if (TextUtils.isEmpty(authorName)) {
            return time;
        } else {
            return authorName + "   " + time;
        }
    }

    /**
     * Builds the formatted date, four spaces, the label "阅读:" and viewCount; a viewCount of 0
     * still prints as "阅读:0".
     */
    public String getSomething(){
        String time = DateFormatUtil.formatDate(createTime, "yyyy/MM/dd");
        return (time + "    阅读:"+viewCount);
    }
    @Override
    public String toString() {
        return "DocNews{" +
                "id='" + id + '\'' +
                ", tagName='" + tagName + '\'' +
                ", title='" + title + '\'' +
                ", titleCoverImg='" + titleCoverImg + '\'' +
                ", content='" + content + '\'' +
                ", enabled=" + enabled +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", authorName='" + authorName + '\'' +
                ", newsType='" + newsType + '\'' +
                ", viewCount=" + viewCount +
                ", sourceName='" + sourceName + '\'' +
                ", likesCount='" + likesCount + '\'' +
                ", showIndex='" + showIndex + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", top='" + top + '\'' +
                ", isLikes='" + isLikes + '\'' +
                '}';
    }
}
