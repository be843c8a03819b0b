/*
 * WebView that installs its own WebViewClient and WebChromeClient and forwards navigation, request
 * interception, page finish, file chooser and long-press on base64 images to one WebEventCallback.
 * Without a callback each hook falls back to the default: no override, no interception, no
 * chooser. A chooser request keeps its ValueCallback until setWebData answers it once. An optional
 * head view becomes a child measured at full width and placed at the top, and after each page load
 * the body's top margin is set to its height so the page starts below it.
 */
package modulebase.ui.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView：页面事件交给 WebEventCallback；可在网页上方放一个随网页滚动的头部
 */
public class WebViewFly extends WebView {

    public interface WebEventCallback {
        /**
         * 网页选择文件；选好后调用 setWebData
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * 长按网页中的 base64 图片（data:image/...）
         */
        void saveBase64Image(String data);

        void onPageLoaded(String url);

        boolean shouldOverrideUrl(String url);

        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, String url);
    }

    private WebEventCallback callback;
    private ValueCallback<Uri[]> filePathCallback;
    private View headView;

    public WebViewFly(Context context) {
        super(context);
        init();
    }

    public WebViewFly(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new FlyWebViewClient());
        setWebChromeClient(new FlyChromeClient());
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                // Without a hit or a callback the long press is left to the default handling.
                if (result == null || callback == null) return false;
                String extra = result.getExtra();
                // Only image hits whose source is a data URI are handled; other images and links
                // return false.
                if (result.getType() == HitTestResult.IMAGE_TYPE && extra != null && extra.startsWith("data:image")) {
                    callback.saveBase64Image(extra);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnWebClient(WebEventCallback callback) {
        this.callback = callback;
    }

    /**
     * 文件选择的结果（onActivityResult 的 data，取消时为 null）交给网页
     */
    public void setWebData(Intent data) {
        // Does nothing when no chooser is waiting, e.g. on a second call for the same request.
        if (filePathCallback == null) return;
        Uri uri = data == null ? null : data.getData();
        // Null data or data without a Uri passes null, which tells the WebView the choice was
        // cancelled.
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so each request is answered only once.
        filePathCallback = null;
    }

    /**
     * 把 head 移到网页内容上方，随网页一起滚动
     */
    public void setWebViewHead(View head) {
        ViewGroup parent = (ViewGroup) head.getParent();
        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        if (parent != null) parent.removeView(head);
        headView = head;
        addView(head, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headView != null) {
            // Exact width and unspecified height give the head its natural height at the WebView's
            // width.
            headView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headView != null) {
            // Placed at the top-left of the WebView's content.
            headView.layout(0, 0, headView.getMeasuredWidth(), headView.getMeasuredHeight());
        }
    }

    /**
     * 网页正文下移头部的高度
     */
    private void pushContentBelowHead() {
        if (headView == null) return;
        float density = getResources().getDisplayMetrics().density;
        // Converts device pixels to CSS pixels: a 150 px head at density 3 gives a '50px' top
        // margin. It uses the last measured height.
        int top = (int) (headView.getMeasuredHeight() / density);
        evaluateJavascript("document.body.style.marginTop='" + top + "px';", null);
    }

    class FlyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False lets the WebView load the URL itself.
            return callback != null && callback.shouldOverrideUrl(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Null lets the WebView fetch the resource normally.
            if (callback == null) return null;
            return callback.shouldInterceptRequest(view, request, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The margin is set before onPageLoaded, so the callback sees the shifted page.
            pushContentBelowHead();
            if (callback != null) callback.onPageLoaded(url);
        }
    }

    class FlyChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // False makes the WebView treat the request as having no chooser.
            if (callback == null) return false;
            // Stored before the callback runs so setWebData can answer it even if called right
            // away.
            WebViewFly.this.filePathCallback = filePathCallback;
            return callback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
