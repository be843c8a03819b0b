/*
 * Edits the signed-in doctor's card: the skill, resume and outpatient-time texts, the avatar, and
 * a three-slot photo preview. onCreate fills the fields from application.getDoc() and the photos
 * from the "bean" extra. When images are selected, the first is uploaded with UploadManager, and
 * OnBack stores the returned URL in avatarUrl. The save action (option) sends avatarUrl and the
 * three texts through DocUpdateTask; on code 300 OnBack copies them into the application's Doc,
 * posts EventBus notices and finishes. Opening a photo screen sets updateFlag, so onResume reloads
 * the card through CardGetRequest and code 1 refreshes the preview.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.db.entity.ImageItem;

import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.event.MultiActivityEvent;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.ui.view.images.ImageLoadingView;

import dranodor.R;
import dranodor.net.card.CardGetRequest;
import dranodor.net.doctor.DocUpdateTask;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.notice.MDocNoticeActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.dept.PhotoList;
import dranodor.ui.dutydaily.DocHomePage;
import dranodor.ui.event.NoticeItem;

/**
 * 修改名片
 */
public class MDocCardEditActivity extends BaseActivity2 {

    private Doc doc;
    private CardGetRequest cardRequest;//名片请求数据
    /**
     * Set just before leaving for a photo screen; onResume uses it up once, so only a return from
     * those screens triggers a card reload.
     */
    private boolean updateFlag;//数据是否修改
    private MaxEditextLayout illnessLayout;// 门诊时间

    ImageLoadingView headView;
    MaxEditextLayout skilledLayout;
    MaxEditextLayout introduceLayout;

    private UploadManager uploadRequest;
    private DocUpdateTask updateRequest;// 修改名片信息
    /**
     * Starts as the stored avatar and is replaced by the uploaded URL on code 800; option() sends
     * this value, so the server avatar changes only after the upload succeeds and the card is then
     * saved.
     */
    private String avatarUrl;// 用户头像地址

    /**
     * The list last passed to showPhotos, never null after it runs; handed to the photo update
     * screen so it sees the same order as the preview slots.
     */
    private List<MDocPhotosRes> photos;
    private View photosLayout;
    private View photoEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_card_edit);
        setBarTvText(1, "编辑名片");
        setBarTvText(2, 0xFF1A9B89, "保存");
        setBarBack();
        setBarColor();

        headView = findViewById(R.id.doc_head_iv);
        skilledLayout = findViewById(R.id.doc_skilled_layout);
        introduceLayout = findViewById(R.id.doc_introduce_layout);
        illnessLayout = findViewById(R.id.doc_ill_layout);
        photosLayout = findViewById(R.id.mdoc_photos_ll);
        photoEmptyLayout = findViewById(R.id.mdoc_photo_empty_ll);
        photoViews[0] = (ImageView) findViewById(R.id.mdoc_photo_1_iv);
        photoViews[1] = (ImageView) findViewById(R.id.mdoc_photo_2_iv);
        photoViews[2] = (ImageView) findViewById(R.id.mdoc_photo_3_iv);
        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        photoViews[2].setOnClickListener(this);
        findViewById(R.id.doc_head_rl).setOnClickListener(this);
        findViewById(R.id.doc_setting_tv).setOnClickListener(this);
        findViewById(R.id.doc_consult_tv).setOnClickListener(this);
        findViewById(R.id.doc_article_tv).setOnClickListener(this);
        findViewById(R.id.doc_notice_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_photo_all_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_photo_loading_tv).setOnClickListener(this);
        findViewById(R.id.doc_know_tv).setOnClickListener(this);
        // The doc fields below are read directly, so application.getDoc() must return a non-null
        // Doc here.
        doc = application.getDoc();
        //--擅长
        skilledLayout.setMaxLength(500);
        skilledLayout.setLineRange(7, 7);
        skilledLayout.setEditTextSize(15.0F);
        String docSkill = doc.docSkill;
        skilledLayout.setText(docSkill);
        skilledLayout.bindScrollParent();
        //--简介
        introduceLayout.setMaxLength(500);
        introduceLayout.setLineRange(7, 7);
        introduceLayout.setEditTextSize(15.0F);
        introduceLayout.setText(doc.docResume);
        introduceLayout.bindScrollParent();
        //门诊时间
        illnessLayout.setMaxLength(300);
        illnessLayout.setLineRange(7, 7);
        // The hint states the same 10-character minimum that option() enforces.
        illnessLayout.setHintText("可编辑门诊时间，最少10个字");
        illnessLayout.setEditTextSize(15.0F);
        illnessLayout.setText(doc.outpatientTime);
        illnessLayout.bindScrollParent();
        headView.setLoadingBackgroundId(R.drawable.image_uploading_bg);
        avatarUrl = doc.docAvatar;
        ImageLoader.load(this, avatarUrl, GenderUtil.getDefaultHead(doc.docGender), headView.getImageView());// 加载用户头像
        cardRequest = new CardGetRequest(this);
        // The "bean" extra may be absent; an empty PhotoList then shows the empty-photo layout.
        PhotoList photoList = (PhotoList) getObjectExtra("bean");
        if (photoList == null) photoList = new PhotoList();
        showPhotos(photoList.photos);// 展示医生照片
    }

    /**
     * Shows at most the first three photos. With 2 photos, slots 0 and 1 load their URLs and slot
     * 2 becomes INVISIBLE, so it keeps its space. With 0 photos the whole row is GONE and the
     * empty layout shows instead. Photos past the third are not shown here.
     */
    private void showPhotos(List<MDocPhotosRes> photos) {
        if (photos == null) photos = new ArrayList<>();
        this.photos = photos;
        int wrap = 3;
        int photoSize = photos.size();
        photosLayout.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
        photoEmptyLayout.setVisibility(photoSize == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < wrap; i++) {
            if (i >= photoSize) {
                photoViews[i].setVisibility(View.INVISIBLE);
            } else {
                photoViews[i].setVisibility(View.VISIBLE);
                ImageLoader.loadWithDefault(this, photos.get(i).url, R.mipmap.default_image, photoViews[i]);
            }
        }
    }

    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request so that later resumes do not reload again; the
        // result arrives in OnBack as code 1.
        if (updateFlag) {
            updateFlag = false;
            cardRequest.doRequest();
        }
    }

    /**
     * 保存名片信息
     */
    @Override
    protected void option() {
        // Saving is refused while the upload is running, because avatarUrl would still hold the
        // old address.
        if (headView.isLoading()) {
            ToastUtil2.showToast("请稍等,头像正在上传...");
            return;
        }
        String docSkill = skilledLayout.getText();
        String docResume = introduceLayout.getText();
        String docOther = illnessLayout.getText();
        // The outpatient time may be left empty, but text that is present must be at least 10
        // characters: empty passes, 4 characters is rejected.
        if (!TextUtils.isEmpty(docOther) && docOther.length() < 10) {
            ToastUtil2.showToast("医生门诊时间最少10个字");
            return;
        }
        // The task is created on the first save and reused after that, with fresh values set each
        // time.
        if (updateRequest == null) {
            updateRequest = new DocUpdateTask(this);
        }
        updateRequest.setDocInfo(avatarUrl, docSkill, docResume, docOther);
        // The progress dialog is closed in OnBack, which dismisses it for every result code.
        dialogShow();
        updateRequest.doRequest();
    }

    /**
     * 点击
     */
    @Override
    protected void onClick(int viewId) {
        // Both entries open the album screen; updateFlag makes onResume refresh the preview when
        // the user returns.
        if (viewId == R.id.mdoc_photo_all_tv || viewId == R.id.mdoc_photo_loading_tv) {// 完善、编辑相册
            updateFlag = true;
            ActivityNavigator.startActivity(MDocPhotosActivity.class);
        } else if (viewId == R.id.doc_head_rl) {// 上传修改头像
            pickAvatar();
        } else if (viewId == R.id.doc_setting_tv) {/*--设置*/
            ActivityNavigator.startActivity(MDocSettingActivity.class);
        } else if (viewId == R.id.doc_consult_tv) {/*--问诊咨询*/
            // The consult screen class is looked up by name through application and receives
            // "DocCard" as its argument.
            ActivityNavigator.startActivityWithArgs(application.getActivityClass("MDocConsultPagerActivtity"), new String[]{"DocCard"});
        } else if (viewId == R.id.doc_article_tv) {/*--我的文章*/
            ActivityNavigator.startActivity(MDocArticlesActivity.class);
        } else if (viewId == R.id.doc_notice_tv) {/*--公告*/
            ActivityNavigator.startActivity(MDocNoticeActivity.class);
        } else if (viewId == R.id.doc_know_tv) {
            ActivityNavigator.startActivity(KnowsActivity.class);
        } else if (viewId == R.id.mdoc_photo_1_iv) {
            openPhotoUpdate(0);
        } else if (viewId == R.id.mdoc_photo_2_iv) {
            openPhotoUpdate(1);
        } else if (viewId == R.id.mdoc_photo_3_iv) {
            openPhotoUpdate(2);
        }
    }

    /**
     * Passes the currently shown photo list and the tapped slot index (0–2) to the update screen,
     * tagged with from "2", and sets updateFlag so the preview is reloaded on return.
     */
    private void openPhotoUpdate(int selectIndex) {
        updateFlag = true;
        PhotoList photoList = new PhotoList();
        photoList.photos = photos;
        photoList.position = selectIndex;
        String[] from = {"2"};
        ActivityNavigator.startActivityWithBean(MDocPhotoUpdateActivity.class, photoList, from);
    }

    /**
     * 图片上传
     */
    @Override
    protected void onImagesSelected(List<ImageItem> pathList) {
        // Only the first selected image is used as the avatar.
        File file = new File(pathList.get(0).path);
        uploadAvatar(file);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(File file) {
        // A null or missing file is ignored, leaving the current avatar and no loading state.
        if (file == null || !file.exists()) return;
        // 图片加载
        ImageLoader.loadPlain(this, file.getAbsolutePath(), headView.getImageView());
        // 图片上传
        if (uploadRequest == null) {
            // The uploader is created once and set to the avatar type; later uploads only swap the
            // file.
            uploadRequest = new UploadManager(this);
            uploadRequest.setAvatarType();
        }
        uploadRequest.setFile(file);
        // The loading state blocks option() until code 800 or 801 stops it.
        headView.startLoading();
        uploadRequest.doRequest();
    }

    /**
     * 请求返回
     */
    @Override
    public void OnBack(int what, Object object, String error, String msg) {
        // Code 1 is the card reload, 800/801 is the avatar upload result, and 300 is a successful
        // save. Any other code gets the message "保存失败". Every path closes the dialog and passes
        // msg to the base class.
        switch (what) {
            case 1://刷新相册
                showPhotos(((DocCardRes) object).userDocAlbums);
                break;
            //图片上传--修改头像
            case 800://成功
                AttaRes item = (AttaRes) object;
                avatarUrl = item.getUrl();
                headView.stopLoading();
                LogUtil.log("上传头像", "" + object);
                // msg is cleared so the base class receives no text for a successful upload.
                msg = "";
                break;
            case 801://失败
                headView.stopLoading();
                msg = "修改头像失败";
                break;
            // 更新信息
            case 300:// 修改医生信息
                // The saved texts are written into the shared Doc so that other screens reading
                // application.getDoc() see the new values.
                Doc doc = application.getDoc();
                doc.docAvatar = avatarUrl;
                String docSkill = skilledLayout.getText();
                String docResume = introduceLayout.getText();
                String docOther = illnessLayout.getText();
                doc.docSkill = docSkill;
                doc.docResume = docResume;
                doc.outpatientTime = docOther;
                application.setDoc(doc);
                // 发送名片页面修改信息通知
                NoticeItem noticeItem = new NoticeItem();
                // The notice is addressed to MDocCardActivity and DocHomePage with type 1. title
                // carries the avatar URL, content the skill text and time the resume.
                noticeItem.setClsName(MDocCardActivity.class, DocHomePage.class);
                noticeItem.type = 1;
                noticeItem.title = avatarUrl;
                noticeItem.content = docSkill;
                noticeItem.time = docResume;
                org.greenrobot.eventbus.EventBus.getDefault().post(noticeItem);
                // 发送我的界面修改信息通知
                MultiActivityEvent activityEvent = new MultiActivityEvent();
                // A type 3 event is addressed by class name to "MAccountMinePage".
                activityEvent.type = 3;
                activityEvent.setClsName("MAccountMinePage");
                org.greenrobot.eventbus.EventBus.getDefault().post(activityEvent);
                // finish() only schedules closing, so the rest of OnBack still runs and the base
                // class still receives msg.
                finish();
                msg = "保存成功";
                break;
            default:
                msg = "保存失败";
                break;
        }
        dialogDismiss();
        super.OnBack(what, object, error, msg);
    }

    /**
     * Preview slots matched by index to photo positions 0–2. The array is created with the object,
     * so it exists before onCreate fills it.
     */
    private ImageView[] photoViews = new ImageView[3];
}
