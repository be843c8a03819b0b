/*
 * Holds a shared article's id, title and author. getArticle renders the title in dark text with
 * the author below it in smaller grey text.
 */
package modulebase.data;

import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;

/**
 * 聊天中分享的文章（消息内容为其 JSON）
 */
public class ArticleBean implements Serializable {
    public String articleId;
    public String title;
    public String author;

    /**
     * 标题一行，作者一行（灰色）
     */
    public static Spanned getArticle(String title, String author) {
        // Null parts become empty so the word "null" is never rendered.
        if (title == null) title = "";
        if (author == null) author = "";
        return Html.fromHtml("<font color=#333333>" + title + "</font><br/><small><font color=#999999>"
                + author + "</font></small>");
    }
}
