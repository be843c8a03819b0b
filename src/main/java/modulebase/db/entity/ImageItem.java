package modulebase.db.entity;

/**
 * 图片实体
 */
public class ImageItem implements java.io.Serializable {

    public String path;//图片的路径
    public String url;//图片的URL地址
    public String uploadPath;//压缩后用于上传的路径
    public int width;//图片的宽度
    public int height;//图片的高度

    /**
     * Boxed so a new image can have no id until it is stored.
     */
    private Long recordId;

    public ImageItem(Long recordId, String path, String url, int width, int height) {
        this.recordId = recordId;
        this.path = path;
        this.url = url;
        this.width = width;
        this.height = height;
    }
    public ImageItem() {
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getUrl() {
        return this.url;
    }
    public int getWidth() {
        return this.width;
    }
    public int getHeight() {
        return this.height;
    }
    public Long getRecordId() {
        return this.recordId;
    }
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
