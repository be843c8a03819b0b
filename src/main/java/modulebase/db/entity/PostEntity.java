/*
 * Holds one post as private fields with getters and setters, an empty constructor and one taking
 * every field in declaration order; it checks nothing and keeps object references as given.
 */
package modulebase.db.entity;

import java.util.Date;

public class PostEntity {

  /**
   * Boxed, so it may be null; status, the other integer field, is primitive and reads 0 until set.
   */
  private Long entityId;
  private int status;
  private String title;
  private String content;
  private String author;
  private String coverUrl;
  private String category;
  private boolean favorite;
  private String tag;
  private String source;
  private String remark;
  private String location;
  /**
   * Stored and returned by reference, so changing the Date a caller holds also changes this
   * entity's createdAt.
   */
  private Date createdAt;

  /**
   * Takes thirteen arguments; favorite is a primitive boolean between category and tag, so callers
   * must keep this exact order, while entityId may be passed as null.
   */
  public PostEntity(    Long entityId,     int status,     String title,     String content,     String author,     String coverUrl,
      String category,     boolean favorite,     String tag,     String source,     String remark,     String location,
      Date createdAt) {
    this.entityId = entityId;
    this.status = status;
    this.title = title;
    this.content = content;
    this.author = author;
    this.coverUrl = coverUrl;
    this.category = category;
    this.favorite = favorite;
    this.tag = tag;
    this.source = source;
    this.remark = remark;
    this.location = location;
    this.createdAt = createdAt;
  }

  /**
   * Leaves every object field null, status at 0 and favorite false.
   */
  public PostEntity() {}

  public Long getEntityId() {
    return entityId;
  }

  public void setEntityId(Long entityId) {
    this.entityId = entityId;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * Named isFavorite rather than getFavorite, following the JavaBeans convention for a primitive
   * boolean.
   */
  public boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }


}
