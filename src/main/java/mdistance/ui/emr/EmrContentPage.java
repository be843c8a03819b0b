/*
 * Shows one medical record as HTML in a WebView, or an empty-state text when there is nothing to
 * show. The constructor stores the record and a type code, and onCreateContent inflates the layout
 * and may replace the record's rymxnr text according to that type. It then calls buildView, which
 * decodes the content and loads it into the WebView.
 */
package mdistance.ui.emr;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URLDecoder;

import mdistance.R;
import mdistance.net.res.examine.emr.BeanTest;
import mdistance.net.res.examine.emr.Emr3VGpBrryjl;

import modulebase.ui.base2.BasePage;

public class EmrContentPage extends BasePage {
    private WebView webView;
    private TextView emptyView;
    private Emr3VGpBrryjl emr;

    int type;

    public EmrContentPage(Context context, Emr3VGpBrryjl emr, int type) {
        super(context);
        this.emr = emr;
        this.type = type;
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.pat_disease_pager_layout);
        webView = (WebView) findView(R.id.wv);
        emptyView = (TextView) findView(R.id.empty_tv);
        BeanTest beanTest = new BeanTest();
        // A missing record, or one with empty rymxnr, is replaced by a fresh instance so the later
        // field writes and getContent calls have an object to work on.
        if (emr == null || TextUtils.isEmpty(emr.rymxnr)) {
            emr = new Emr3VGpBrryjl();
        }
        // Types 1, 2, 4 and 5 overwrite rymxnr with a BeanTest field even when the record already
        // had text. Any other type leaves it unchanged.
        switch (type) {
            case 1:
                emr.rymxnr = beanTest.context;
                break;
            case 2:
                emr.rymxnr = beanTest.s2;
                break;
            case 4:
                emr.rymxnr = beanTest.s3;
                break;
            case 5:
                emr.rymxnr = beanTest.s4;
                break;
            default:
                 break;
        }
        buildView();
    }

    private void buildView() {
        String contentString;
        try {
            // If URL-decoding throws, the catch falls back to the undecoded content.
            contentString = URLDecoder.decode(emr.getContent(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            contentString = emr.getContent();
        }
        // Empty content hides the WebView and shows the empty text. The page is still loaded
        // below, so the WebView settings are applied either way.
        if (TextUtils.isEmpty(contentString)) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // The prepended style makes every image borderless and as wide as the view. The null base
        // URL means relative links have no base to resolve against.
        webView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;}</style>" + contentString, "text/html", "utf-8", null);
    }
}
