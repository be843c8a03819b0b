/*
 * Shows the logged-in doctor's profile and lets the user replace the avatar and open the signature
 * screen. Changing the avatar takes two requests chained through OnBack. UploadManager sends the
 * picked file, and code 800 stores the returned URL in avatarUrl and starts SaveAvatarRequest.
 * Then code 300 writes that URL into the cached user and posts an AccountEvent aimed at MinePage.
 * onResume re-reads the signature each time, so a signature set on SignDocNameActivity shows up on
 * return.
 */
package maccount.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import modulebase.db.entity.ImageItem;
import com.library.baseui.util.check.IdCardUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import maccount.R;
import maccount.net.account.SaveAvatarRequest;
import maccount.ui.event.AccountEvent;
import maccount.ui.mine.MinePage;

import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;
import modulebase.util.LogUtil;
import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.view.images.ImageLoadingView;

/**
 * @desction:个人资料页面
 */
public class MAccountDetailsActivity extends BaseActivity2 {
    RelativeLayout headLayout;
    ImageLoadingView headImage;
    TextView nameText, hospitalText, deptText, titleText, phoneText, idCardText, sexText;
    private Doc doc;
    private SaveAvatarRequest avatarRequest;
    private UploadManager uploadRequest;
    /**
     * Set by a successful upload (code 800), then sent by saveAvatar and copied into the cached
     * user on code 300.
     */
    private String avatarUrl;
    private TextView signHintText;
    private ImageView signImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_details);
        setBarBack();
        setBarColor();
        setBarTvText(1, "个人资料");
        initImageSelect();
        initViews();
        // initViews must run first, because showUserInfo writes into the views it looks up.
        showUserInfo();

    }

    private void initViews() {
        headLayout = findViewById(R.id.user_head_rl);
        headImage = findViewById(R.id.user_head_iv);
        nameText = findViewById(R.id.user_name_tv);
        hospitalText = findViewById(R.id.user_hos_tv);
        deptText = findViewById(R.id.user_dept_tv);
        titleText = findViewById(R.id.user_title_tv);
        phoneText = findViewById(R.id.user_phone_tv);
        idCardText = findViewById(R.id.user_idCard_tv);
        sexText = findViewById(R.id.user_sex_tv);
        headLayout.setOnClickListener(this);
        signHintText = findViewById(R.id.user_sign_tv);
        signImage = findViewById(R.id.iv_sign);
        findViewById(R.id.rl_sign).setOnClickListener(this);
        signImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.user_head_rl) {
            showImageSelect();
        }
        if (v.getId() == R.id.iv_sign || v.getId() == R.id.rl_sign) {
            ActivityNavigator.startActivity(SignDocNameActivity.class, new String[]{"2"});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Doc account = application.getUserDoc();
        // The signature is read on every resume rather than once in onCreate, so returning from
        // the signature screen shows the latest one.
        if (TextUtils.isEmpty(account.signUrl)) {
            signImage.setVisibility(View.GONE);
            signHintText.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.loadNoCheck(this, account.signUrl, R.mipmap.ic_launcher, signImage);
            signImage.setVisibility(View.VISIBLE);
            signHintText.setVisibility(View.GONE);
        }
    }

    private void showUserInfo() {
        doc = application.getUserDoc();
        // With no logged-in user the screen closes before any view is filled.
        if (doc == null) {
            finish();
            return;
        }
        // The fallback avatar image is chosen by GenderUtil from the doctor's type and gender.
        ImageLoader.load(this, doc.docAvatar, GenderUtil.getAvatarRes(doc.docType, doc.docGender), headImage.getImageView());
        nameText.setText(doc.docName);
        hospitalText.setText(doc.hosName);
        deptText.setText(doc.deptName);
        titleText.setText(doc.docTitle);
        phoneText.setText(doc.getHintPhone());
        idCardText.setText(doc.getHintCard());
        // The sex shown is derived from the ID card number, not from the doc's gender field.
        sexText.setText(IdCardUtil.getSex(doc.getDocIdCard()));
    }

    /**
     * 保存头像
     */
    public void saveAvatar() {
        if (avatarRequest == null) {
            avatarRequest = new SaveAvatarRequest(this);
        }
        // Sends whatever URL the last successful upload stored.
        avatarRequest.setDocAvatar(avatarUrl);
        dialogShow();
        avatarRequest.doRequest();
    }

    /**
     * 选择图片之后
     */
    private void uploadAvatarFile(File file) {
        // A missing file is ignored silently: nothing is previewed and nothing is uploaded.
        if (file == null || !file.exists()) {
            return;
        }
        //显示头像
        ImageLoader.loadPlain(this, file.getAbsolutePath(), headImage.getImageView());
        //上传头像
        if (uploadRequest == null) {
            // setAvatarType is applied only when the manager is created, and that configuration is
            // reused for later uploads.
            uploadRequest = new UploadManager(this);
            uploadRequest.setAvatarType();
        }
        uploadRequest.setFile(file);
        headImage.startLoading();
        uploadRequest.doRequest();
    }

    @Override
    public void onTakePhoto() {
        photoManager.takePhoto();
    }

    @Override
    public void openGallery() {
        photoManager.selectAlbum();
    }

    @Override
    protected void onImagesSelected(List<ImageItem> result) {
        // Only the first selected image is used.
        uploadAvatarFile(new File(result.get(0).path));
    }


    @Override
    public void OnBack(int what, Object result, String hint, String msg) {
        // msg is cleared so that super.OnBack only receives the messages set in this switch.
        msg = "";
        switch (what) {
            //头像上传成功
            case 800:
                this.avatarUrl = ((AttaRes) result).getUrl();
                headImage.stopLoading();
                // The save starts as soon as the upload succeeds. The progress dialog is shown
                // inside saveAvatar and dismissed when the save result arrives.
                saveAvatar();
                LogUtil.log("上传头像", "" + result);
                break;
            //头像保存成功
            case 300:
                dialogDismiss();
                msg = "保存成功";
                Doc userInfo = application.getUserDoc();
                // The cached user is updated and stored again, so other screens read the new
                // avatar. The event then tells MinePage to refresh.
                userInfo.docAvatar = avatarUrl;
                application.setUser(userInfo);
                AccountEvent event = new AccountEvent();
                event.cls = MinePage.class;
                EventBus.getDefault().post(event);
                break;
            //头像上传失败
            case 801:
                // An upload failure only stops the avatar's loading indicator. No dialog was shown
                // for the upload, so none is dismissed here.
                headImage.stopLoading();
                msg = "修改头像失败";
                break;
            default:
                // Any other code, including a failed save, shows a generic failure. The dialog is
                // dismissed in this branch too.
                dialogDismiss();
                msg = "保存失败";
                break;
        }
        super.OnBack(what, result, hint, msg);
    }
}
