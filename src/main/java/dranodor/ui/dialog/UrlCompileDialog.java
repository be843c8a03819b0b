/*
 * Loads a page in an embedded WebView and asks for a title, offering the page's title as the input
 * hint. setUrl stores the address, and each show clears the input and loads it. Both buttons close
 * the dialog. The issue button then sends the typed text, or the hint when nothing was typed, to
 * the inherited listener.
 */
package dranodor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;

import dranodor.R;

public class UrlCompileDialog extends BaseDialog {

    private EditText urlInput;
    private WebView webView;
    private String url;

    public UrlCompileDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_dialog_compile_url);

        urlInput = findViewById(R.id.url_et);
        webView = findViewById(R.id.url_web);

        findViewById(R.id.url_compile_cancel_tv).setOnClickListener(this);
        findViewById(R.id.url_compile_issue_tv).setOnClickListener(this);


        // The page title becomes the suggested title
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    urlInput.setHint(title);
                }
            }
        };

        webView.setWebChromeClient(chromeClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void loadUrl() {
        urlInput.setText("");
        // Only the text is cleared, so the hint from an earlier page remains until the new page
        // reports its title.
        webView.loadUrl(url);
    }

    @Override
    public void show() {
        super.show();
        loadUrl();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reading the input; the view keeps its text, so submitTitle still sees
        // it.
        dismiss();
        int id = v.getId();
        if (id == R.id.url_compile_issue_tv) {
            submitTitle();
        }
    }

    private void submitTitle() {
        String content = urlInput.getText().toString();
        String hint = urlInput.getHint().toString();

        // Typed text wins; with an empty field and a loaded page, that page's title is submitted.
        if (TextUtils.isEmpty(content)) {
            content = hint;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("请输入标题");
        } else {
            listener.onDialogBack(1, 2, content);
        }
    }
}
