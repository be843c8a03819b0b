/*
 * Shows one platform announcement passed in as the "bean" extra. A header line gives the read
 * count, creation time and author, and the body is loaded into the web view either as a URL or as
 * HTML, depending on newsType. The bar's second item opens a share popup. Its callback builds a
 * link and a short text summary and hands them to ShareManager for chat (1) or timeline (2).
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.date.DateFormatUtil;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.WebActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.util.LogUtil;
import modulebase.utils.other.ShareManager;

import dranodor.R;
import dranodor.net.res.InformationNews;
import com.example.mnurse.ui.view.SharePopup;

public class MDocPlatformNoticeDetailActivity extends WebActivity {
    private TextView titleView;
    private InformationNews news;
    private SharePopup sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_platform_notice_detail, true);
        setBarTvText(1, "公告详情");
        setBarTvText(2, "分享");
        setBarColor();
        setBarBack();
        titleView = findViewById(R.id.title_tv);
        WebViewFly webView = findViewById(R.id.webview);
        news = (InformationNews) getObjectExtra("bean");
        setWebView(webView);
        showNewsDetail();
    }

    private void showNewsDetail() {
        // Without a bean, nothing is filled in and loadingSucceed is not called.
        if (news == null) {
            return;
        }
        Integer readCount = news.getViewCount();
        titleView.setVisibility(View.VISIBLE);
        // The header reads as count, "阅读", the formatted time, a bar and the author. A null view
        // count prints as "null".
        String count = readCount + "阅读" + "   ";
        String time = DateFormatUtil.formatDate(news.createTime, DateFormatUtil.DISPLAY_FORMAT) + "    |    ";
        titleView.setText(count + time + news.authorName);

        // Only "URL" and "NEWS" load a body. Any other type leaves the web view empty but still
        // marks loading done.
        switch (news.newsType) {
            case "URL":
                loadUrl(news.content);
                break;
            case "NEWS":
                loadHtml(news.content);
                break;
        }

        loadingSucceed();
    }

    @Override
    protected void option() {
        // The popup is built once, and its result returns to onPopupBack through this activity.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.setOnPopupBackListener(this);
        }
        sharePopup.showLocation(Gravity.BOTTOM);

    }

    private String getShareContent() {
        String content = "";
        // An article with a url shares a fixed label instead of its own text.
        if (!TextUtils.isEmpty(news.url)) {
            content = "[该文章来自于网页]";
        } else {
            String html = news.content;
            if (html == null) {
                html = "";
            }
            // Rendering the HTML into a TextView leaves plain text without tags. That text is then
            // cut to its first 30 characters.
            Spanned spanned = Html.fromHtml(html);
            TextView textView = new TextView(this);
            textView.setText(spanned);
            html = textView.getText().toString();
            if (html.length() > 30) {
                html = html.substring(0, 30);
            }
            content = html;
        }

        return content;
    }

    private String getShareUrl() {
        // The link is built from the article id and logged before it is returned.
        String url = UrlHelper.buildNewsUrl(news.id, "头条详情");
        LogUtil.log("分享--", url);
        return url;
    }

    @Override
    public void onPopupBack(int who, int postin, Object object) {
        String shareUrl = getShareUrl();
        String content = getShareContent();
        // postin picks the target: 1 shares to chat, 2 to timeline. Other values share nothing,
        // though the link and summary are still computed first.
        switch (postin) {
            case 1:
                ShareManager.getInstance().shareToChat(this, news.title, content, shareUrl, news.titleCoverImg, R.mipmap.ic_launcher);
                break;
            case 2:
                ShareManager.getInstance().shareToTimeline(this, news.title, content, shareUrl, news.titleCoverImg, R.mipmap.ic_launcher);
                break;
        }
    }
}
