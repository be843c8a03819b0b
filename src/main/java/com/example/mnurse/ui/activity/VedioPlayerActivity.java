/*
 * Shows the web page whose URL arrives as extra "arg0" in a WebView that fills the screen with the
 * title bar hidden. onCreate configures the WebView first and loads the URL last, so every setting
 * is in place for the first request. JavaScript and DOM storage are enabled, and cached content is
 * preferred over the network. Zoom controls, scroll bars and saved form data or passwords are
 * turned off. Links the page opens load in this same WebView.
 */
package com.example.mnurse.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.mnurse.R;

import modulebase.ui.activity.BaseActivity;

public class VedioPlayerActivity extends BaseActivity{
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_player);
        url = getStringExtra("arg0");
        setBarColor();
        setBarBack();
        // The bar text is cleared and then the whole bar is hidden, so no title shows even
        // briefly.
        setBarTvText(1,"");
        barViewGone();
        webView = findViewById(R.id.web_view);
        // Single-column layout together with overview mode fits page content to the screen width
        // instead of the page's own width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                view.loadUrl(url);

                // 表示已经处理好了，不需要其他的处理了
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings setting = webView.getSettings();
        setting.setDefaultFontSize(24);//设置字体大小
        setting.setDisplayZoomControls(false);//禁用页面上的缩放按钮
        // A wide viewport makes the page honour its viewport meta tag, which works with the
        // overview mode set above.
        setting.setUseWideViewPort(true);
        // Cached copies are used even when expired; the network is used only when there is no
        // cache entry.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //设置缓存模式
        setting.setDomStorageEnabled(true);   // 开启 DOM storage API 功能
        setting.setSavePassword(false); // 设置 WebView 是否保存用户名密码
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        //开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
        //启用或禁用WebView中保存表单数据
        webView.getSettings().setSaveFormData(false);
        //设置WebView加载页面图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        //设置WebView是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用
        webView.getSettings().setBuiltInZoomControls(false);
        // The base WebChromeClient gives default handling of browser-side events such as
        // JavaScript dialogs.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21; with NEVER_ALLOW an HTTPS page will not
        // load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // 移除指定JavaScript接口。
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Each of these named interfaces is removed if present, so page scripts cannot reach it.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 加载需要显示的网页
        webView.loadUrl(url);
    }
}
