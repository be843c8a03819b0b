/*
 * One entry of a scrolling text strip. Unlike the other beans, it is not serializable.
 */
package modulebase.ui.bean;

/**
 * 滚动文字条的一项：标签（可空）与内容
 */
public class TextBannerItem {
    public String title;
    public String content;
}
