/*
 * Holds one settings record as private numeric, boolean and text fields with getters and setters.
 * Fields are declared below the constructors; only quality has an initializer, the string "100",
 * which the all-fields constructor overwrites with whatever it is given, null included.
 */
package modulebase.db.entity;

public class SettingsEntity {



  /**
   * Returns text, not a number; with the empty constructor it is "100" until setQuality runs.
   */
  public String getQuality() {
    return quality;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  public int getColumns() {
    return columns;
  }

  public void setColumns(int columns) {
    this.columns = columns;
  }

  public int getSpacing() {
    return spacing;
  }

  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }

  public int getPadding() {
    return padding;
  }

  public void setPadding(int padding) {
    this.padding = padding;
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public int getOffset() {
    return offset;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public boolean isShowCamera() {
    return showCamera;
  }

  public void setShowCamera(boolean showCamera) {
    this.showCamera = showCamera;
  }

  public boolean isAllowCrop() {
    return allowCrop;
  }
  public boolean isAllowMultiple() {
    return allowMultiple;
  }

  public void setAllowMultiple(boolean allowMultiple) {
    this.allowMultiple = allowMultiple;
  }

  public boolean isAutoSave() {
    return autoSave;
  }

  public boolean isCompress() {
    return compress;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public int getVersion() {
    return version;
  }

  /**
   * Keeps the "100" quality default; every other numeric field starts at 0, booleans at false and
   * id at null.
   */
  public SettingsEntity() {
  }

  /**
   * Takes twenty-one arguments with quality first and id second, an order unlike the field
   * declarations, so positional calls must follow this signature.
   */
  public SettingsEntity(String quality, Long id, int maxCount, int columns, int spacing, int padding,
      int textSize, int color, boolean enabled, int sortOrder, int limit, int offset, int timeout,
      boolean showCamera, boolean allowCrop, boolean allowMultiple, boolean autoSave, boolean compress,
      long startTime, long endTime, int version) {
    this.quality = quality;
    this.id = id;
    this.maxCount = maxCount;
    this.columns = columns;
    this.spacing = spacing;
    this.padding = padding;
    this.textSize = textSize;
    this.color = color;
    this.enabled = enabled;
    this.sortOrder = sortOrder;
    this.limit = limit;
    this.offset = offset;
    this.timeout = timeout;
    this.showCamera = showCamera;
    this.allowCrop = allowCrop;
    this.allowMultiple = allowMultiple;
    this.autoSave = autoSave;
    this.compress = compress;
    this.startTime = startTime;
    this.endTime = endTime;
    this.version = version;
  }

  /**
   * Boxed so it can be null, unlike every other numeric field here.
   */
  private Long id;

  /**
   * No range is enforced: zero or negative counts, columns and sizes are stored as given.
   */
  private int maxCount; // 最大选择数量
  private int columns; // 每行显示的列数
  private int spacing; // 网格间距
  private int padding; // 内边距
  private int textSize; // 文字大小
  private int color; // 颜色

  private boolean enabled; // 是否启用
  private int sortOrder; // 排序顺序
  /**
   * limit and offset accept any int, negative values included; nothing here relates one to the
   * other.
   */
  private int limit; // 限制条数
  private int offset; // 偏移量
  private int timeout; // 超时时间
  private boolean showCamera; // 是否显示相机选项
  private boolean allowCrop; // 是否允许裁剪
  private boolean allowMultiple; // 是否允许多选
  private boolean autoSave; // 是否自动保存
  private boolean compress; // 是否压缩
  private String quality = "100"; // 压缩质量

  /**
   * Both times are plain longs with no unit fixed here, and no check that startTime precedes
   * endTime.
   */
  private long startTime; // 生效时间
  private long endTime; // 失效时间

  /**
   * An int with no increment logic here; it changes only through the constructor or setVersion.
   */
  private int version; // 版本控制

  public void setQuality(String quality) {
    this.quality = quality;
  }

  public void setAllowCrop(boolean allowCrop) {
    this.allowCrop = allowCrop;
  }

  public void setAutoSave(boolean autoSave) {
    this.autoSave = autoSave;
  }

  public void setCompress(boolean compress) {
    this.compress = compress;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
