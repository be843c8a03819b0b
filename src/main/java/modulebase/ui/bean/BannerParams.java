/*
 * Serializable parameters for a web page screen. MBaseWebFlyActivity reads type, url, content,
 * title and barTitle from them.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 网页页面（MBaseWebFlyActivity 等）的参数
 */
public class BannerParams implements Serializable {
    /**
     * 1 网址 url，2 网页内容 content
     */
    public int type;
    public String title;
    public String url;
    public String content;
    /**
     * 标题栏文字，空时用 title
     */
    public String barTitle;
    public boolean hideBar;
    public boolean isShare;
    public String shareTitle;
    public String shareImage;
    public String newsId;
}
