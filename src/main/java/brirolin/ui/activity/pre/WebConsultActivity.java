/*
 * Shows a prescription's H5 page in a WebView and lets the doctor cancel the prescription while
 * its status is "0". onCreate reads the prescription bean from the intent and, when one is
 * present, sends a details request. OnBack code 50221 then replaces the stored bean, status and
 * URL, loads the page and shows or hides the cancel bar. The cancel button sends a request built
 * from the stored bean's ids and the logged-in doctor's id. OnBack code 512 posts an account
 * refresh event and closes the screen. preHistory is the state that the request, the callback and
 * the click handler share.
 */
package brirolin.ui.activity.pre;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.retrofits.utils.JsonUtils;

import brirolin.R;
import brirolin.net.prescription.CancelCheckRequest;
import brirolin.net.prescription.PrescriptionDetailsRequest;
import brirolin.net.req.pre.CancelCheckPreReq;
import brirolin.net.res.pre.GetPreHistoryRes;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方H5
 */
public class WebConsultActivity extends BaseActivity {
    private WebView webView;
    private String consultUrl;
    private View cancelView, cancelLayout;
    /**
     * Comes from extra "arg1" and is replaced in OnBack; only the value "0" makes the cancel bar
     * visible.
     */
    private String status;
    private GetPreHistoryRes preHistory;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_consult);
        setBarColor();
        setBarBack();
        setBarTvText(1,"处方详情");
        // When the "bean" extra is absent, preHistory stays null, no details request is sent and
        // tapping cancel does nothing.
        preHistory = (GetPreHistoryRes) getIntent().getSerializableExtra("bean");
        // The URL from "arg0" is only stored; the WebView loads a page only in OnBack, from
        // docH5Url.
        consultUrl=getStringExtra("arg0");
        status = getStringExtra("arg1");
        cancelLayout = findViewById(R.id.rv_cancel);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        // The WebView must be set up before OnBack can call webView.loadUrl, so this runs before
        // the request below.
        initWebView();
        if(preHistory!=null) {
            PrescriptionDetailsRequest request = new PrescriptionDetailsRequest(this);
            request.setDetailQuery(preHistory.consultInfoId, preHistory.prescriptionId);
            request.doRequest();
            // OnBack calls dialogDismiss in its 512, 50221 and 513 branches.
            dialogShow();
        }
    }

    @Override
    protected void onClick(int v) {
        int id = v;
        if (id == R.id.tv_cancel) {
            // Without a bean there are no ids to send, so the click is ignored.
            if(preHistory==null){
                return ;
            }
            CancelCheckRequest request = new CancelCheckRequest(this);
            CancelCheckPreReq req = request.getCancelReq();
            req.consultInfoId = preHistory.consultInfoId;
            req.prescriptionId = preHistory.prescriptionId;
            req.docId = application.getUserDoc().id;
            request.doRequest();
            dialogShow();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void OnBack(int what, Object data, String error, String tag) {
        switch (what) {
            case 512:
                dialogDismiss();
                // Other EventBus subscribers receive AccountRefreshEvent before this screen
                // closes.
                EventBus.getDefault().post(new AccountRefreshEvent());
                finish();
                break;
            case 50221:
                dialogDismiss();
                GetPreHistoryRes res = (GetPreHistoryRes) data;
                // A null payload leaves the current bean, status, page and cancel bar as they
                // were.
                if(res!=null) {
                    preHistory = res;
                    this.status = res.status;
                    Log.e("mStatus " ,String.valueOf(this.status));
                    Log.e("getPreHistoryRes " , JsonUtils.toJson(res));
                    this.consultUrl = res.docH5Url;
                    // An empty or null docH5Url keeps whatever page is already shown.
                    if(!TextUtils.isEmpty(consultUrl)) {
                        webView.loadUrl(consultUrl);
                    }

                    // TextUtils.equals also accepts a null status, which counts as not "0"; for
                    // example, status "1" or null hides the bar.
                    if ( TextUtils.equals("0",this.status) ){
                        // 显示取消处方按钮
                        cancelLayout.setVisibility(View.VISIBLE);
                    }else{
                        cancelLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 513:
                dialogDismiss();
                break;
        }
        // super.OnBack runs for every code, including codes the switch ignores.
        super.OnBack(what, data, error, tag);
    }

    private void initWebView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSetting = webView.getSettings();

        webSetting.setDefaultFontSize(14);
        webSetting.setDisplayZoomControls(false);//去掉缩放按钮
        webSetting.setUseWideViewPort(true);//setUseWideViewPort方法设置webview推荐使用的窗口称为true
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to the
        // network only when no copy exists.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        //设置是否支持图片资源加载
        webView.getSettings().setBlockNetworkImage(false);
        // An https page loads no plain-http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode only exists from API 21 (Lollipop), which is why the version
            // check surrounds it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // These three interface names are removed after setup, so page script cannot call anything
        // registered under them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
