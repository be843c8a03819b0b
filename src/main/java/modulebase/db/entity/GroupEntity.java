/*
 * Holds one group record as mutable fields behind getters and setters, with an empty constructor
 * and one taking every field in declaration order. Nothing is validated or copied: strings and the
 * three lists are kept by reference exactly as passed.
 */
package modulebase.db.entity;

import java.util.List;

public class GroupEntity {
    /**
     * Boxed, so it can be null; getId and setId pass it through unchanged.
     */
    private Long id;
    private String title;
    private String subtitle;
    private String description;
    private String icon;
    private String location;
    private String email;
    /**
     * Primitive, so an instance from the empty constructor reports isVisible as false.
     */
    private boolean visible;
    private String remark;
    private String note;
    /**
     * Only the all-fields constructor can set tags; getTags hands back the stored list itself, so
     * edits through it change this entity.
     */
    private List<String> tags;
    private List<String> images;
    /**
     * setIds replaces this reference rather than copying elements, so the caller's list and this
     * field stay the same object.
     */
    private List<String> ids;

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public GroupEntity() {
    }

    /**
     * Assigns thirteen arguments unchanged; note sits between remark and tags, so the argument
     * order must match this signature exactly.
     */
    public GroupEntity(Long id, String title, String subtitle, String description, String icon, String location,
            String email, boolean visible, String remark, String note, List<String> tags,
            List<String> images, List<String> ids) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.icon = icon;
        this.location = location;
        this.email = email;
        this.visible = visible;
        this.remark = remark;
        this.note = note;
        this.tags = tags;
        this.images = images;
        this.ids = ids;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getTags() {
        return this.tags;
    }

    /**
     * Returns the live list; adding to it alters this entity without any setter call.
     */
    public List<String> getImages() {
        return this.images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getIds() {
        return this.ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
