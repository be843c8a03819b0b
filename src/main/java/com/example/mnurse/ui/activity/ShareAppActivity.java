/*
 * Fetches the app's download page address from the server, shows it in a WebView and lets the user
 * share it to friends or moments. onCreate configures the WebView and sets the request's login
 * user id from the "arg0" user type. It then sends the request and shows a progress dialog. A
 * successful response stores the address in shareUrl and loads it. option opens the share popup
 * only once shareUrl is set, and onPopupBack passes the chosen action to ShareManager with a fixed
 * title and text.
 */
package com.example.mnurse.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.mnurse.R;
import com.example.mnurse.net.api.ScanCodeDownloadApi;
import com.example.mnurse.net.res.nurse.GetShareUrlRes;
import dranodor.ui.popup.SharePopup;

import modulebase.utils.other.ShareManager;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;

public class ShareAppActivity extends BaseActivity{

    private ScanCodeDownloadApi shareUrlRequest;
    private WebView webView;
    private SharePopup sharePopup;
    private String shareUrl,userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        setBarColor();
        setBarBack();
        setBarTvText(2, 0xff1a9b89, "分享");
        setBarTvText(1, "分享下载APP");

        userType = getStringExtra("arg0");

        initWebView();

        if (shareUrlRequest == null)
            shareUrlRequest = new ScanCodeDownloadApi(this);
        // User type "111" uses the nurse account id; any other value, including null, uses the
        // signed-in doctor's id.
        if (TextUtils.equals("111", userType)){
            shareUrlRequest.getRequest().setLoginUserId(application.getNurseInfo().id);
        }else {
            shareUrlRequest.getRequest().setLoginUserId(application.getUserDoc().id);
        }
        // The listener is attached before doRequest, so it is in place whatever the response
        // timing.
        shareUrlRequest.setListener(new ScanCodeDownloadApi.ScanCodeDownloadListener() {
            @Override
            public void onSuccess(Object obj) {
                // Both callbacks dismiss the dialog shown right after doRequest.
                dialogDismiss();
                GetShareUrlRes response = (GetShareUrlRes) obj;
                if (response != null) {
                    // Code 0 means success, and any other code shows the server's message; a null
                    // response or null obj leaves shareUrl empty, so sharing stays unavailable.
                    if (response.getCode() == 0) {
                        GetShareUrlRes.ShareUrlRes url = response.getObj();
                        if (url == null)
                            return;
                        shareUrl = url.appDownloadUrl;
                        webView.loadUrl(shareUrl);
                    } else {
                        ToastUtil2.showToast(response.getMsg());
                    }
                } else {
                    ToastUtil2.showToast("请求失败了");
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast( msg);
            }
        });
        shareUrlRequest.doRequest();
        dialogShow();
    }

    private void initWebView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Every navigation stays inside this WebView because the client loads the address itself
        // and returns true.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // 设置与Js交互的权限
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(24);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // Cached copies are used even when expired, and the network is used only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // An https page loads no plain-http content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 禁用页面滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }


    @Override
    protected void option() {
        // shareUrl is set only by a successful response with a non-null obj, so until then the
        // user gets a toast instead of the popup.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtil2.showToast("分享不可用");
            return;
        }
        // The popup is created once and reused; this activity is its back listener, so the user's
        // choice arrives in onPopupBack.
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            sharePopup.setOnPopupBackListener(this);
        }
        sharePopup.showLocation(Gravity.BOTTOM);

    }

    @Override
    public void onPopupBack(int index, int action, Object obj) {
        // Action 1 shares to friends and action 2 to moments, with the same title, text, shareUrl,
        // empty string and launcher icon; other actions do nothing, and index and obj are not
        // used.
        switch (action) {
            case 1:
                ShareManager.getInstance().shareToFriends(ShareAppActivity.this, "晨光健康中心", "一键在手，挂号交费查报告\n" +
                        "在线咨询，随时随地问医生\n" +
                        "网约护理，晨光护理更优质", shareUrl, "", R.drawable.ic_launcher);
                break;
            case 2:
                ShareManager.getInstance().shareToMoments(ShareAppActivity.this, "晨光健康中心", "一键在手，挂号交费查报告\n" +
                        "在线咨询，随时随地问医生\n" +
                        "网约护理，晨光护理更优质", shareUrl, "", R.drawable.ic_launcher);
                break;
        }
    }
}
