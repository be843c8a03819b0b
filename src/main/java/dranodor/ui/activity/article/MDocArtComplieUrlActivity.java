/*
 * Publishes a web page as an article. option checks the entered address against Patterns.WEB_URL,
 * then opens UrlCompileDialog with that address. When the dialog is confirmed, the returned title
 * and the stored address are sent through ArticleCompileRequest. A 77810 reply posts an
 * ArticleItem to the article list and closes the screen.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.net.article.ArticleCompileRequest;
import dranodor.net.res.article.DocArticleVo;
import dranodor.ui.dialog.UrlCompileDialog;
import dranodor.ui.event.ArticleItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 引用网址: publishes a web page as an article; the page is shown with its title offered as the
 * article's title.
 */
public class MDocArtComplieUrlActivity extends BaseActivity {

    private EditText urlEt;
    private UrlCompileDialog titleDialog;
    private ArticleCompileRequest compileRequest;
    /**
     * Kept from option for onDialogBack, because the dialog only returns the title.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_compile_url, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "引用网址");
        setBarTvText(2, "下一步");
        urlEt = findViewById(R.id.url_et);
        compileRequest = new ArticleCompileRequest(this);
    }

    @Override
    protected void option() {
        url = urlEt.getText().toString().trim();
        // The whole trimmed text has to match, not just part of it; otherwise the dialog is not
        // shown.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            ToastUtil2.showToast("请输入正确的网址");
            return;
        }
        // The dialog is built once; setUrl refreshes its address on every attempt.
        if (titleDialog == null) {
            titleDialog = new UrlCompileDialog(this);
            titleDialog.setListener(this);
        }
        titleDialog.setUrl(url);
        titleDialog.show();
    }

    @Override
    public void onDialogBack(int what, int position, String... args) {
        if (position == 2) {
            // args[0] is the title the dialog returns, paired with the address stored in option.
            compileRequest.setUrlArticle(args[0], url);
            compileRequest.doRequest();
            dialogShow();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String other) {
        // Dismissed before the code check, so failed replies also close the loading dialog.
        dialogDismiss();
        if (what == 77810) {
            DocArticleVo vo = (DocArticleVo) obj;
            if (vo != null && vo.docArticle != null) {
                ArticleItem item = new ArticleItem();
                // Type 6 is the same type MDocArtCompileActivity posts for a newly published
                // article, so the list treats both the same way.
                item.type = 6;
                item.article = vo.docArticle;
                item.cls = MDocArticlesActivity.class;
                EventBus.getDefault().post(item);
            }
            msg = "发布成功";
            finish();
        }
        super.OnBack(what, obj, msg, other);
    }
}
