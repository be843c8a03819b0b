/*
 * Plain holder for one media record of a user: title, local path, URL, length, type, size, and
 * creation and update times. DaoSession registers MediaDataDao for this class, so that DAO reads
 * and writes it. Every field is public and also has a matching getter and setter.
 */
package modulebase.db.entity;

import java.util.Date;

/**
 * A recorded or picked audio or video file of a user (loginNumber), kept in table MEDIA_DATA.
 */
public class AttachmentItem {

    /**
     * Boxed so that it can be null; the other fields have no such meaning attached here.
     */
    public Long id;
    public String loginNumber;
    public String mediaTitle;
    public String mediaPath;
    public String mediaUrl;
    public int mediaLength;
    public Date createTime;
    public Date updateTime;
    public int mediaType;
    public String mediaSize;

    /**
     * Leaves all object fields null and the int fields at 0.
     */
    public AttachmentItem() {
    }

    /**
     * Stores every argument as given, without checks. The Date objects are kept by reference, so a
     * caller that changes a passed Date also changes this record.
     */
    public AttachmentItem(Long id, String loginNumber, String mediaTitle, String mediaPath, String mediaUrl,
            int mediaLength, Date createTime, Date updateTime, int mediaType, String mediaSize) {
        this.id = id;
        this.loginNumber = loginNumber;
        this.mediaTitle = mediaTitle;
        this.mediaPath = mediaPath;
        this.mediaUrl = mediaUrl;
        this.mediaLength = mediaLength;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.mediaType = mediaType;
        this.mediaSize = mediaSize;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginNumber() {
        return this.loginNumber;
    }

    public void setLoginNumber(String loginNumber) {
        this.loginNumber = loginNumber;
    }

    public String getMediaTitle() {
        return this.mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaPath() {
        return this.mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getMediaLength() {
        return this.mediaLength;
    }

    public void setMediaLength(int mediaLength) {
        this.mediaLength = mediaLength;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this record's creation time.
     */
    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaSize() {
        return this.mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }
}
