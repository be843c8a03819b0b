/*
 * Edits an article as a title plus an ordered list of content blocks held by
 * ArticleCompileAdapter, and saves it through ArticleCompileRequest. onCreate either starts one
 * empty text block or requests the article's detail. Replies from both requests arrive in OnBack,
 * with 600 for the detail and 77810 for a successful save. Media screens opened from the add
 * buttons send their picks back as AttachmentInfo events, which onBack turns into blocks. The save
 * popup's choice drives saveArticle, and after a save postSaved tells other screens where the
 * article now belongs.
 */
package dranodor.ui.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.db.entity.AttachmentItem;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;
import dranodor.media.VideoLoader;
import dranodor.net.article.ArticleCompileRequest;
import dranodor.net.article.ArticleDetailRequest;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.net.res.article.DocArticleVo;
import dranodor.ui.activity.loading.LoadingImageActivity;
import dranodor.ui.activity.loading.LoadingVideoActivity;
import dranodor.ui.activity.loading.LoadingVoiceActivity;
import dranodor.ui.activity.loading.VideosActivity;
import dranodor.ui.article.adapter.ArticleCompileAdapter;
import dranodor.ui.event.ArticleItem;
import dranodor.ui.event.AttachmentInfo;
import dranodor.ui.popup.ArticleSavePopup;
import dranodor.ui.popup.VideoSourcePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑文章: a title and content blocks (text, images, audio, video), saved as a draft or published.
 * A new article starts empty; an article id ("arg0") or an article ("bean") loads the one to edit.
 */
public class MDocArtCompileActivity extends BaseActivity {

    private EditText titleEt;
    private ArticleCompileAdapter adapter;
    private ArticleCompileRequest compileRequest;
    private ArticleDetailRequest detailRequest;
    private ArticleSavePopup savePopup;
    private VideoSourcePopup videoPopup;
    private HintDialog deleteDialog;
    /**
     * The article being edited; null while a new one is written.
     */
    private DocArticle article;
    /**
     * Index of the block the delete dialog asks about. It is stored by showDeleteDialog because
     * onDialogBack only receives the button position, not the block.
     */
    private int deleteIndex;
    /**
     * Kept from saveArticle until the asynchronous 77810 reply, where it picks the toast text and,
     * in postSaved, the event type.
     */
    private boolean publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_compile, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "编辑文章");
        setBarTvText(2, "保存");

        titleEt = findViewById(R.id.art_title_et);
        RecyclerView contentRv = findViewById(R.id.art_content_rv);
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleCompileAdapter(this, contentRv);
        adapter.bindAppBarLayout((AppBarLayoutCustom) findViewById(R.id.app_bar));
        adapter.setHeaderView(findViewById(R.id.art_head_ll));
        contentRv.setAdapter(adapter);
        findViewById(R.id.art_add_text_tv).setOnClickListener(this);
        findViewById(R.id.art_add_image_tv).setOnClickListener(this);
        findViewById(R.id.art_add_voice_tv).setOnClickListener(this);
        findViewById(R.id.art_add_video_tv).setOnClickListener(this);

        compileRequest = new ArticleCompileRequest(this);
        detailRequest = new ArticleDetailRequest(this);
        // An id inside the "bean" article takes precedence over the plain "arg0" id.
        String id = getStringExtra("arg0");
        DocArticleVo vo = (DocArticleVo) getObjectExtra("bean");
        if (vo != null && vo.docArticle != null) {
            id = vo.docArticle.id;
        }
        // With no id the article is new, so one empty text block is added to give the user a field
        // to type into.
        if (TextUtils.isEmpty(id)) {
            adapter.addTextItem("");
        } else {
            // The blocks of the article come with its detail.
            detailRequest.loadDetail(id, false);
            detailRequest.doRequest();
            // The loading dialog is closed in OnBack, whatever reply code arrives.
            dialogShow();
        }
        // Registration is needed to receive AttachmentInfo from the media screens; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void option() {
        if (savePopup == null) {
            savePopup = new ArticleSavePopup(this);
            savePopup.setOnPopupBackListener(this);
        }
        // The popup's options depend on whether the article being edited is already published; a
        // new article counts as unpublished.
        savePopup.setPublishedState(article != null && article.isPublish);
        savePopup.showLocation(Gravity.BOTTOM);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.art_add_text_tv) {
            adapter.addTextItem("");
        } else if (id == R.id.art_add_image_tv) {
            // Picked images come back as an AttachmentInfo of type 1, handled in onBack.
            ActivityNavigator.startActivity(LoadingImageActivity.class);
        } else if (id == R.id.art_add_voice_tv) {
            ActivityNavigator.startActivity(LoadingVoiceActivity.class, new String[]{"1"});
        } else if (id == R.id.art_add_video_tv) {
            // The video source popup is built once and reused; its choice arrives in onPopupBack
            // as what 101.
            if (videoPopup == null) {
                videoPopup = new VideoSourcePopup(this);
                videoPopup.setOnPopupBackListener(this);
            }
            videoPopup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onPopupBack(int what, int position, Object object) {
        if (what == 100) {
            // 1 publishes, 2 keeps a draft, 3 (a published article) saves it published again.
            saveArticle(position != 2);
        } else if (what == 101 && position == 1) {
            // Request code 101 is matched in onActivityResult to pick up the recorded video.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 101);
        } else if (what == 101 && position == 2) {
            ActivityNavigator.startActivity(VideosActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result without a content uri, adds nothing.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The captured video is loaded through VideoLoader and handed to LoadingVideoActivity,
            // which reports back as an AttachmentInfo of type 3.
            ActivityNavigator.start(LoadingVideoActivity.class, VideoLoader.getInstance().loadByUri(this, data.getData()));
        }
    }

    private void saveArticle(boolean publish) {
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil2.showToast("请输入文章标题");
            return;
        }
        // Empty blocks are dropped here, so an article made only of blank text blocks is refused.
        List<DocArticleContentApp> contents = adapter.getNonEmptyItems();
        if (contents.size() == 0) {
            ToastUtil2.showToast("请输入文章内容");
            return;
        }
        // Sort numbers are reassigned over the kept blocks only, with no gaps. For example, if
        // blocks 0, 2 and 3 survive, they are sent with sort 0, 1 and 2.
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).sort = i;
        }
        this.publish = publish;
        // A null id asks the server to create a new article; otherwise the loaded article is
        // updated.
        compileRequest.saveAppArticle(article == null ? null : article.id, title, contents, publish);
        compileRequest.doRequest();
        dialogShow();
    }

    /**
     * The dialog is built once and reused; only deleteIndex changes between calls.
     */
    public void showDeleteDialog(int index) {
        deleteIndex = index;
        if (deleteDialog == null) {
            deleteDialog = new HintDialog(this);
            deleteDialog.setMsgGravity(Gravity.CENTER);
            deleteDialog.setListener(this);
            deleteDialog.setTexts("提示", "确定删除该内容？", "取消", "删除");
        }
        deleteDialog.show();
    }

    @Override
    public void onDialogBack(int what, int position, String... args) {
        // Position 2 removes the block saved in deleteIndex; any other button leaves the list
        // unchanged.
        if (position == 2) {
            adapter.removeItem(deleteIndex);
        }
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String other) {
        switch (what) {
            // The loaded article becomes the one later saves update, so its id and published state
            // drive saveArticle and postSaved.
            case 600:
                DocArticleVo vo = (DocArticleVo) obj;
                article = vo.docArticle;
                titleEt.setText(article.title);
                adapter.setItems(vo.contentApps);
                break;
            case 77810:
                postSaved((DocArticleVo) obj);
                // msg is replaced before it reaches super.OnBack, so the text reflects the publish
                // flag chosen in saveArticle.
                msg = publish ? "发布成功" : "已保存到草稿箱";
                finish();
                break;
        }
        // Dismissal covers every reply code, including failures, so the loading dialog never stays
        // up.
        dialogDismiss();
        super.OnBack(what, obj, msg, other);
    }

    /**
     * Tells the article lists (and the detail screen) where the saved article now belongs.
     */
    private void postSaved(DocArticleVo vo) {
        // The article returned by the server is preferred, and the edited one is the fallback. If
        // a new article comes back without a body, there is nothing to post.
        DocArticle saved = vo != null && vo.docArticle != null ? vo.docArticle : article;
        if (saved == null) return;
        saved.isPublish = publish;
        // The type encodes where the article came from and where it goes. A new article gives 6
        // when published and 11 as a draft. A published one gives 4 or 8. A draft gives 7 or 10.
        // For example, publishing an existing draft posts type 7.
        int type;
        if (article == null) {
            type = publish ? 6 : 11;
        } else if (article.isPublish) {
            type = publish ? 4 : 8;
        } else {
            type = publish ? 7 : 10;
        }
        ArticleItem item = new ArticleItem();
        item.type = type;
        item.article = saved;
        item.cls = MDocArticlesActivity.class;
        EventBus.getDefault().post(item);
        // A second event with type 3 targets MDocArtDetailActivity, so an open detail screen can
        // show the saved version.
        ArticleItem reload = new ArticleItem();
        reload.type = 3;
        reload.article = saved;
        reload.cls = MDocArtDetailActivity.class;
        EventBus.getDefault().post(reload);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AttachmentInfo info) {
        // AttachmentInfo events meant for other screens are ignored by comparing their tag with
        // this class name.
        if (!info.toCompareTag(getClass().getName())) return;
        AttachmentItem item = info.attachmentSource;
        // Type 1 carries a list of images in attachments. Types 2 and 3 carry a single audio or
        // video in attachmentSource.
        switch (info.type) {
            case 1:
                adapter.addImageItems(info.attachments);
                break;
            case 2:
                adapter.addAudioItem(item.mediaTitle, item.mediaPath, item.mediaUrl, item.mediaLength);
                break;
            case 3:
                adapter.addVideoItem(item.mediaPath, item.mediaUrl, item.mediaLength);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Playing media is stopped before the screen goes away; unregistering then stops further
        // AttachmentInfo delivery.
        adapter.stopMedia();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
