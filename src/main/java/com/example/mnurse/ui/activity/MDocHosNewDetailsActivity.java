/*
 * Shows one hospital news item in a web view with a native header above it, and lets the user
 * share it. onCreate takes an EventInfo from the "bean" extra and copies its type and share flag
 * into fields. It then sets the bar title and share entry and calls render. render fills the
 * header and loads either a URL (type 1) or HTML content (type 2). The bar option opens a share
 * popup, whose callback builds a news URL from newsId and a short summary, then shares to friends
 * or moments.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.event.EventInfo;
import dranodor.ui.popup.SharePopup;

import com.retrofits.utils.JsonUtils;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.WebActivity;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.view.web.WebViewFly;
import modulebase.util.LogUtil;
import modulebase.utils.other.ShareManager;

/**
 * 医院头条详情
 */

public class MDocHosNewDetailsActivity extends WebActivity {

    private LinearLayout titleLayout;
    TextView titleTv;
    TextView tagTv;
    TextView timeTv;
    TextView msgTv;

    private EventInfo webBean;
    private boolean shareable;
    private SharePopup sharePopup;
    private int contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_hos_new_details);
        setBarColor();
        setBarBack();

        WebViewFly webView= findViewById(R.id.web_view);

        titleLayout = findViewById(R.id.web_title_ll);
        titleTv = findViewById(R.id.web_title_tv);
        tagTv = findViewById(R.id.web_tag_tv);
        timeTv = findViewById(R.id.web_time_tv);
        msgTv = findViewById(R.id.web_msg_tv);


        // The bean is cast and read immediately, so this screen expects the "bean" extra to hold
        // an EventInfo.
        webBean = (EventInfo)getObjectExtra("bean");
        contentType = webBean.type;
        shareable = webBean.isShare;
        LogUtil.log("WebBean:", JsonUtils.toJson(webBean));
        String title = webBean.barTitle;
        if (!TextUtils.isEmpty(title)) {
            setBarTvText(1, title);
        }
        if (shareable) {
            setBarTvText(2, "分享");
        }
        if (webBean.hideBar) {
            barViewGone();
        }
        setWebView(webView);//设置WebView
        // The native header layout is handed to the web view as its head, so it sits above the
        // page content.
        webView.setWebViewHead(titleLayout);
        render(webBean);

    }

    private void render(BannerParams bean) {
        bindHeader();
        // Any type other than 1 or 2 loads nothing, though the header is still bound.
        switch (contentType) {
            case 1://网址
                loadUrl(bean.url);
                break;
            case 2://h5
                loadHtml(bean.content);
                break;
        }
    }

    private void bindHeader() {
        titleTv.setText(webBean.title);
        tagTv.setText(webBean.message);
        tagTv.setVisibility(TextUtils.isEmpty(webBean.message) ? View.GONE : View.VISIBLE);
        timeTv.setText(webBean.time);
        // The source text is followed by the suffix " 阅读".
        msgTv.setText(webBean.source + " 阅读");
    }

    @Override
    protected void option() {
        // The popup is built once and reused, with this activity as its listener so picks arrive
        // in onPopupBack.
        if(sharePopup==null){
            sharePopup=new SharePopup(this);
            sharePopup.setOnPopupBackListener(this);
        }
        sharePopup.showLocation(Gravity.BOTTOM);
    }

    private String buildSummary() {
        String summary = "";
        // 如果是网址,直接添加一句话: "该文章来自于网页"
        if (!TextUtils.isEmpty(webBean.url)) {
            summary = "[该文章来自于网页]";
        } else {
            // 根据内容格式转为文本
            String body = webBean.content;
            // The HTML is parsed to styled text, and a TextView turns it into plain characters;
            // null content is treated as "". The result is capped at 30 characters, so a
            // 45-character text gives its first 30 and a 12-character text is kept whole.
            Spanned span = Html.fromHtml(body == null ? "" : body);
            TextView t = new TextView(this);
            t.setText(span);
            String result = t.getText().toString();
            int length = result.length();
            length = length > 30 ? 30 : length;
            // 截取前30个字符
            summary = result.substring(0, length);
        }
        return summary;
    }

    /**
     * 获取分享网址
     * @return
     */
    private String buildShareUrl() {
        // The share link is built from newsId plus a fixed label, not from the item's own url.
        String url = UrlHelper.buildNewsUrl(webBean.newsId,"头条详情");
        LogUtil.log("分享--",url);
        return url;
    }

    @Override
    public void onPopupBack(int index, int position, Object object) {
        // The URL and summary are built before the switch, so they are computed even for positions
        // that share nothing.
        String url = buildShareUrl();
        String summary = buildSummary();
        // Position 1 shares to friends and 2 to moments; any other position does nothing, and
        // index is ignored.
        switch (position) {
            case 1:
                ShareManager.getInstance().shareToFriends(this,webBean.shareTitle,summary,url,webBean.shareImage, R.mipmap.ic_launcher);
                break;
            case 2:
                ShareManager.getInstance().shareToMoments(this,webBean.shareTitle,summary,url,webBean.shareImage, R.mipmap.ic_launcher);
                break;
        }
    }
}
