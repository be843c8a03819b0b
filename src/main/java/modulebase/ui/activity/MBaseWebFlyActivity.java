/*
 * Web page screen on WebActivity. onCreate gives the layout's WebViewFly to setWebView, then
 * bindBean reads the BannerParams extra "bean" and sets the bar title. It then either loads a URL
 * or shows HTML content, depending on the type.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import modulebase.R;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.view.web.WebViewFly;

/**
 * 网页：参数 BannerParams（"bean"），type 1 打开网址，2 显示网页内容
 */
public class MBaseWebFlyActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_web_fly);
        setBarColor();
        setBarBack();
        setWebView((WebViewFly) findViewById(R.id.mbase_web_view));
        bindBean((BannerParams) getObjectExtra("bean"));
    }

    /**
     * 子类可重写，自己取网页内容
     */
    protected void bindBean(BannerParams bp) {
        if (bp == null) {
            return;
        }
        // The bar title uses barTitle and falls back to title when barTitle is null or empty.
        setBarTvText(1, TextUtils.isEmpty(bp.barTitle) ? bp.title : bp.barTitle);
        // Types other than 1 and 2 load nothing. A null bean leaves the bar title unset.
        switch (bp.type) {
            case 1:
                loadUrl(bp.url);
                break;
            case 2:
                loadHtml(bp.content);
                break;
        }
    }
}
