/*
 * Base activity that hosts a WebViewFly for subclasses. A subclass passes its view to setWebView,
 * which applies the settings and installs WebClientHandler; content then comes in through loadUrl
 * or loadHtml. A page's file-chooser request opens the image gallery with request code 12, and
 * onActivityResult hands the picked result back to the view. Base64 images sent by the page are
 * decoded and passed to onBitmapReady. Methods other than onDestroy use webView without a null
 * check, so setWebView must run first.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import modulebase.util.LogUtil;
import modulebase.image.BitmapUtils;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.web.WebViewFly;

public class WebActivity extends BaseActivity {
    private WebViewFly webView;
    private String homeUrl="https://www.duba.com";
    private String helpUrl="https://ser-html5.example/assets/eyewear/?comefrom=app";
    private String articleUrl="http://test-wx.example/app_test/?versin=1.0.112#/doc/article/5b641ed8e4b07be1883c3797";

    @Override
    public void onBackPressed() {
        // Back walks the page history first, and closes the activity only when no history remains.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onBackBar() {
        // The toolbar back button closes the activity at once and ignores page history.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The field stays null if setWebView was never called or was given null.
        if (webView != null){
            webView.stopLoading();
            webView.destroy();
            webView.clearCache(true);
            webView.clearHistory();
        }
        super.onDestroy();
    }

    protected void setWebView(WebViewFly webView){
        // A null argument is ignored and leaves the field unset.
        if (webView==null)return;
        this.webView=webView;
        initWebSettings();
        setBarBackClose();
    }

    protected void initWebSettings(){
        WebSettings webSettings=webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /*设置字符编码集*/
        webSettings.setDefaultTextEncodingName("UTF -8");
        /*设置是够支持使用JS*/
        webSettings.setJavaScriptEnabled(true);
        //是否阻塞加载网络图片  协议http or https
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page loads no plain-http content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            /*设置视频自动播放，无需点击*/
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        /*打开数据库存储*/
        webSettings.setDatabaseEnabled(true);
        /*打开应用程序缓存*/
        webSettings.setAppCacheEnabled(true);
        /*设置应用程序缓存空间*/
        //设定缓存大小为8M
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        //文件访问权限
        webSettings.setAllowFileAccess(true);
        //设置应用程序缓存路径
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);

        // Routes the view's page events to the WebClientHandler below.
        webView.setOnWebClient(new WebClientHandler());
        /*避免敏感权限问题*/
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    protected void loadUrl(String url){
        webView.loadUrl(url);
    }

    protected void loadHtml(String html){
        // Adds a style that removes image borders and scales images to full width. With a null
        // base URL, relative links have no real base.
        webView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;}</style>"+html, "text/html", "utf-8", null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Code 12 matches the request started in onShowFileChooser. The data is forwarded as
            // is and may be null when picking is cancelled.
            case 12:
                webView.setWebData(data);
                break;
        }
    }

    class WebClientHandler  implements WebViewFly.WebEventCallback  {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // The chooser parameters are ignored, and only gallery images are offered. The
            // callback is not kept here; the result returns through onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 12);
            return true;
        }

        @Override
        public void saveBase64Image(String data) {
            LogUtil.log("保存的图片",data);
            // Strips only the JPEG or PNG data-URI prefix, so "data:image/png;base64,abc=" becomes
            // "abc=". Other image types keep their prefix.
            String base64 = data.replace("data:image/jpeg;base64,", "").replace("data:image/png;base64,", "");
            LogUtil.log("保存的图片",base64);
            Bitmap bitmap= BitmapUtils.decodeBase64(base64);
            onBitmapReady(bitmap);
        }

        @Override
        public void onPageLoaded(String url) {

        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, String url) {
            // Returning null leaves every request to the WebView's normal loading.
            return null;
        }
    }

    /**
     * Empty hook that subclasses override to receive images decoded from the page.
     */
    protected void onBitmapReady(Bitmap bitmap){}


}
