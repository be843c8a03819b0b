/*
 * Shows one article in a web view with the author's card above it and lets the author change its
 * featured flag, edit it or delete it, while others can only share it. onNewIntent reads the
 * article id, queues a detail load on ArticleDetailRequest and sends it. Every reply comes back
 * through OnBack, which fills the views and posts ArticleItem events addressed to
 * MDocArticlesActivity so the list stays in step. Menu and share popups report through
 * onPopupBack, and the delete prompt reports through onDialogBack. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package dranodor.ui.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.WebActivity;
import modulebase.ui.view.web.WebViewFly;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.ShareManager;
import modulebase.image.ImageLoader;

import dranodor.R;
import dranodor.net.article.ArticleDetailRequest;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.doc.SysDoc;
import dranodor.ui.event.ArticleItem;
import dranodor.ui.popup.ArticleSettingPopup;
import com.example.mnurse.ui.view.SharePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocArtDetailActivity extends WebActivity {

    /**
     * Set only by the detail reply (code 600); the menu, share and delete handlers read it without
     * a null check.
     */
    DocArticleVo articleVo;
    ImageView avatarView;
    TextView docNameView, docTitleView, docHospitalView, docDeptView;
    TextView articleTitleView, recommendView, timeView, readNumView;
    LinearLayout artBarLayout, contentLayout;

    ArticleDetailRequest articleRequest;

    ArticleSettingPopup menuPopup;
    SharePopup locationPopup;
    private HintDialog dialog;

    SysDoc docInfo;
    /**
     * Kept so an event of type 3 can reload the same article without the intent.
     */
    String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_detail, true);
        setBarTvText(1, "文章详情");
        setBarColor();
        setBarBack();

        contentLayout = findViewById(R.id.content_lt);
        avatarView = findViewById(R.id.doc_avter_iv);
        docNameView = findViewById(R.id.doc_name_tv);
        docTitleView = findViewById(R.id.doc_title_tv);
        docHospitalView = findViewById(R.id.doc_hos_tv);
        docDeptView = findViewById(R.id.doc_dept_tv);
        artBarLayout = findViewById(R.id.art_bar_ll);
        articleTitleView = findViewById(R.id.art_title_tv);
        recommendView = findViewById(R.id.art_recommand_tv);
        timeView = findViewById(R.id.art_time_tv);
        readNumView = findViewById(R.id.read_num_tv);
        findViewById(R.id.doc_focus_tv).setVisibility(View.GONE);
        artBarLayout.setVisibility(View.GONE);

        WebViewFly loadView = findViewById(R.id.webview);
        // The article bar becomes the web view's header, so it scrolls with the page; it stays
        // hidden until an "APP" article is shown.
        loadView.setWebViewHead(artBarLayout);
        setWebView(loadView);

        menuPopup = new ArticleSettingPopup(this);
        menuPopup.setOnPopupBackListener(this);

        articleRequest = new ArticleDetailRequest(this);
        // Reuses the new-intent path for the first load, so it must come after articleRequest is
        // created.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent);
        articleId = getStringExtra("arg0");
        // Only sets up the detail query; nothing is sent until doRequest on the line below.
        articleRequest.loadDetail(articleId, true);

        loadingRest();
        doRequest();
    }

    @Override
    protected void option() {
        menuPopup.showDown(rightTv);
    }

    @Override
    protected void doRequest() {
        articleRequest.doRequest();
    }

    //刷新医生信息
    private void refreshDocInfo() {
        // The gender-based default avatar is used when the author's own avatar cannot be shown.
        ImageLoader.load(this, docInfo.docAvatar, GenderUtil.getDefaultAvatar(docInfo.docGender), avatarView);
        docNameView.setText(docInfo.docName);
        docTitleView.setText(docInfo.docTitle);
        docHospitalView.setText(docInfo.hosName);
        docDeptView.setText(docInfo.deptName);
    }

    //分享文章
    @Override
    protected void optionSecondary() {
        // Built on first use and reused, so later shares open the same popup instance.
        if (locationPopup == null) {
            locationPopup = new SharePopup(this);
            locationPopup.setOnPopupBackListener(this);
        }
        locationPopup.showLocation(Gravity.BOTTOM);
    }

    //展示文章
    private void refreshArticle() {
        // Returns before any bar or content change, so a reply without an article leaves the
        // screen as it was.
        if (articleVo == null || articleVo.docArticle == null) return;
        //判断是否显示设置
        Doc doc = application.getDoc();

        // The settings icon appears when no Doc is logged in but a user doc exists, or when the
        // logged-in Doc's id matches the author's id; in every other case the share label gets a
        // trailing full-width space (U+3000) and no settings icon.
        String reviseTag = "分享";
        if (doc == null) {
            if (application.getUserDoc() != null) {
                setBarTvText(2, R.drawable.art_setting);
            } else {
                reviseTag = "分享\u3000";
            }
        } else if (doc != null && doc.id.equals(articleVo.userDocVO.id)) {
            setBarTvText(2, R.drawable.art_setting);
        } else {
            reviseTag = "分享\u3000";
        }

        setBarTvText(3, 0xff1a9b89, reviseTag);

        DocArticle article = articleVo.docArticle;
        String articleUrl = articleVo.articleContent;
        // Keeps the menu's featured item text in line with the loaded flag before the menu can be
        // opened.
        menuPopup.updateRecommendText(article.isGrade);

        // A null type is turned into "" because switching on a null String throws a
        // NullPointerException; an unknown or empty type matches no case, so no page is loaded.
        String articleType = article.articleType != null ? article.articleType : "";
        switch (articleType) {
            case "HTML":
                artBarLayout.setVisibility(View.GONE);
                loadUrl(UrlHelper.getArticleUrl() + article.id);
                break;
            case "URL":
                // "URL" articles load the stored address from articleContent, while "HTML" and
                // "APP" load the article page built from the base article URL plus the id.
                loadUrl(articleUrl);
                artBarLayout.setVisibility(View.GONE);
                break;
            case "APP":
                articleTitleView.setText(article.title);
                recommendView.setVisibility(article.isGrade ? View.VISIBLE : View.GONE);
                // Only "APP" articles fill the native header: title, featured badge, a month-day
                // date such as 03-07, and a read count such as "12阅读".
                timeView.setText(DateUtil.formatDate(article.getTime(), "MM-dd"));
                readNumView.setText(article.readTimes + "阅读");
                //加载详情
                loadUrl(UrlHelper.getArticleUrl() + article.id);
                artBarLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void OnBack(int what, Object data, String msg, String tag) {
        switch (what) {
            case 600:
                //文章详情
                articleVo = (DocArticleVo) data;
                // The author card is drawn before the article so both come from the same reply.
                docInfo = articleVo.userDocVO;
                refreshDocInfo();
                refreshArticle();
                loadingSucceed();

                // Posts type 5 with the fresh article to MDocArticlesActivity so its list can
                // update the entry.
                ArticleItem updateEvent = new ArticleItem();
                updateEvent.type = 5;
                updateEvent.article = articleVo.docArticle;
                updateEvent.cls = MDocArticlesActivity.class;
                EventBus.getDefault().post(updateEvent);
                break;
            case 601:
                // Posts type 2 for the current article to the list screen and then closes this
                // screen.
                ArticleItem deleteEvent = new ArticleItem();
                deleteEvent.type = 2;
                deleteEvent.article = articleVo.docArticle;
                deleteEvent.cls = MDocArticlesActivity.class;
                EventBus.getDefault().post(deleteEvent);
                finish();
                break;
            //修改精选
            case 602:
                DocArticle article = articleVo.docArticle;
                // The featured flag is flipped here, once the server replies, not when the menu
                // item is tapped; the badge, menu text and a type 4 event to the list all follow
                // the new value.
                article.isGrade = !article.isGrade;
                recommendView.setVisibility(article.isGrade ? View.VISIBLE : View.GONE);
                menuPopup.updateRecommendText(article.isGrade);

                ArticleItem articleItemBack3 = new ArticleItem();
                articleItemBack3.type = 4;
                articleItemBack3.article = article;
                articleItemBack3.cls = MDocArticlesActivity.class;
                EventBus.getDefault().post(articleItemBack3);
                break;
            default:
                // Any other code counts as a failed load.
                loadingFailed();
                break;
        }
        // The progress dialog is closed for every reply code, including failures.
        dialogDismiss();
        // The tag is passed on as empty, so the base handler shows only the server message.
        super.OnBack(what, data, msg, "");
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object data) {
        // Request code 100 comes from the settings menu and 101 from the share popup; other codes
        // are ignored.
        switch (requestCode) {
            case 100://菜单选项
                onPopupAction(position);
                break;
            case 101://分享
                shareArticle(position);
                break;
        }
    }

    private void shareArticle(int action) {
        String articleUrl;
        String shareTitle;
        String shareText;
        SysDoc doc;
        switch (action) {
            case 1:
                // Friend (1) and timeline (2) sharing build the same text and link and differ only
                // in the share target.
                articleUrl = UrlHelper.getArticleUrl() + articleVo.docArticle.id;
                shareText = articleVo.docArticle.remark;
                // A "URL" article shares the fixed label "[网页文章]" instead of its summary.
                if (articleVo.docArticle.articleType.equals("URL")) {
                    shareText = "[网页文章]";
                }
                // Text is cut to its first 30 characters, so a 45-character summary keeps
                // characters 0 to 29.
                if (!TextUtils.isEmpty(shareText) && shareText.length() > 30)
                    shareText = shareText.substring(0, 30);
                doc = articleVo.userDocVO;
                // If the text is still empty, a line with the author's hospital and name is used
                // instead.
                if (TextUtils.isEmpty(shareText))
                    shareText = "听听" + doc.hosName + " " + doc.docName + " 怎么说";
                ShareManager.getInstance().shareToFriend(this, articleVo.docArticle.title,
                        shareText, articleUrl, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
                break;
            case 2:
                articleUrl = UrlHelper.getArticleUrl() + articleVo.docArticle.id;
                shareText = articleVo.docArticle.remark;
                if (articleVo.docArticle.articleType.equals("URL")) {
                    shareText = "[网页文章]";
                }
                if (!TextUtils.isEmpty(shareText) && shareText.length() > 30)
                    shareText = shareText.substring(0, 30);
                doc = articleVo.userDocVO;
                if (TextUtils.isEmpty(shareText))
                    shareText = "听听" + doc.hosName + " " + doc.docName + " 怎么说";
                ShareManager.getInstance().shareToTimeline(this, articleVo.docArticle.title,
                        shareText, articleUrl, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
                break;
        }
    }

    //菜单选项
    private void onPopupAction(int action) {
        DocArticle article = null;
        switch (action) {
            case 1://修改精选
                article = articleVo.docArticle;
                boolean grade = article.isGrade;
                // Asks for the opposite of the current flag; the local flag changes only when
                // reply 602 arrives.
                articleRequest.modifyGrade(article.id, !grade);
                dialogShow();
                articleRequest.doRequest();
                break;
            case 2://编辑文章，判断是否是url
                // Only "APP" articles open the editor with the loaded article; every other type
                // gets the not-editable notice.
                if (articleVo.docArticle.articleType.equals("APP")) {
                    ActivityNavigator.startActivity(MDocArtCompileActivity.class, articleVo);
                } else showUrlNotEditable();
                break;
            case 3://删除
                showDeleteDialog();
                break;
        }
    }

    //删除的弹窗提示
    public void showDeleteDialog() {
        // Created once and shared with the not-editable notice, so each use sets its own button
        // mode and texts before showing.
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setListener(this);
        }
        dialog.setSingleButton(false);
        dialog.setTexts("删除文章", "文章删除后将无法找回", "取消", "删除");
        dialog.setButtonColors(0xFF333333, 0xffff0101);
        dialog.show();
    }

    private void showUrlNotEditable() {
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setListener(this);
        }
        dialog.setSingleButton(true);
        dialog.setMsg("很抱歉，网址导入的文章暂无法编辑");
        dialog.setAllText("我知道了");
        dialog.show();
    }

    @Override
    public void onDialogBack(int messageType, int buttonType, String... result) {//删除文章
        // Only button 2 starts the delete; the reply then goes to OnBack as code 601.
        if (buttonType == 2) {
            articleRequest.deleteArticle(articleVo.docArticle.id);
            articleRequest.doRequest();
            dialogShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArticleItem item) {
        // Ignores events not addressed to this class name.
        if (!item.toCompareTag(getClass().getName()))
            return;
        if (item.type == 3) {
            // Type 3 reloads the stored article id and refreshes the page.
            articleRequest.loadDetail(articleId, true);
            doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

}
