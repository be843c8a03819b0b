/*
 * Shows the logged-in doctor's QR business card and offers three actions: share to a WeChat
 * friend, share to WeChat Moments, or save the card as an image. onCreate binds the views and
 * click listeners, then reads the user doctor from the application. If there is none, it shows a
 * toast and finishes before bindDoctor, so bindDoctor and onClick can rely on doc being set.
 * onClick routes each tap by view id.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtil;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.image.BitmapUtils;
import modulebase.image.ImageLoader;
import modulebase.common.util.FileUtil;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.other.ShareManager;
import modulebase.utils.common.ToastUtil2;

import dranodor.R;

/**
 * 个人二维码名片
 */
public class MDocQRcodeActivity extends BaseActivity {
    private TextView tagTv;
    ImageView avatarIv;
    TextView nameTv;
    TextView deptTv;
    TextView hospitalTv;

    ImageView qrcodeIv;
    private TextView shareTitleTv;

    LinearLayout cardLayout;

    /**
     * Assigned in onCreate. Past that point it is non-null, since the activity finishes when no
     * user doctor is available.
     */
    private Doc doc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_qr_code);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的二维码");
        //医生名片
        cardLayout = findViewById(R.id.doc_card_ll);
        avatarIv = findViewById(R.id.doc_iv);
        nameTv = findViewById(R.id.doc_name_tv);
        tagTv = findViewById(R.id.doc_tag_tv);
        hospitalTv = findViewById(R.id.doc_hos_tv);
        deptTv = findViewById(R.id.doc_dept_tv);
        qrcodeIv = findViewById(R.id.doc_qrcode_iv);
        //分享名片
        shareTitleTv = findViewById(R.id.share_title_tv);
        findViewById(R.id.share_wx_friend_tv).setOnClickListener(this);
        findViewById(R.id.share_wx_friend_circle_tv).setOnClickListener(this);
        findViewById(R.id.share_save_iv_tv).setOnClickListener(this);
        //医生信息
        doc = application.getUserDoc();
        // Returning here keeps bindDoctor from dereferencing a null doctor.
        if (doc == null) {
            ToastUtil2.show("您已退出登录");
            finish();
            return;
        }
        bindDoctor();
    }

    private void bindDoctor() {
        // The tag is shown only when famous is exactly the string "true"; null or any other value
        // hides it.
        tagTv.setVisibility("true".equals(doc.famous) ? View.VISIBLE : View.GONE);
        // A gender-based default avatar is the placeholder while the real avatar loads.
        int loadingBitmapId = GenderUtil.getDefaultAvatar(doc.docGender);
        ImageLoader.load(this, doc.docAvatar, loadingBitmapId, avatarIv);
        nameTv.setText(doc.docName);
        // Title and department share one line, separated by four spaces.
        String dept = doc.docTitle + "    " + doc.deptName;
        deptTv.setText(dept);
        hospitalTv.setText(doc.hosName);

        // The QR image uses loadNoCheck, with the generic default image as placeholder.
        ImageLoader.loadNoCheck(this, doc.docQrcode, R.drawable.default_image, qrcodeIv);
        // Colors pair with texts by index: the first segment is blue and the second grey.
        String[] colors = {"#0893FF", "#999999"};
        String[] texts = {"微信", "扫一扫，快速关注我"};
        shareTitleTv.setText(ColorTextUtil.getColorText(colors, texts));
    }

    @Override
    protected void onClick(int viewId) {
        // Both share branches use the app download URL as the link and the doctor's name as the
        // title. The thumbnail is the avatar, with the gender default as fallback. The friend text
        // leaves out the name, while the Moments text repeats it.
        if (viewId == R.id.share_wx_friend_tv) {
            //链接名片
            String shareUrl = UrlHelper.getAppDownloadUrl();
            //描述
            String describe = "您好！我是" + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
            //分享
            ShareManager.getInstance().shareWxFriend(this, doc.docName, describe, shareUrl, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        } else if (viewId == R.id.share_wx_friend_circle_tv) {
            //链接名片
            String shareUrl = UrlHelper.getAppDownloadUrl();
            //描述
            String describe = "您好！我是" + doc.docName + "," + doc.hosName + "医院" + doc.deptName + doc.docTitle + "。这是我的名片，欢迎查看！";
            //分享
            ShareManager.getInstance().shareWxCircle(this, doc.docName, describe, shareUrl, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
        } else if (viewId == R.id.share_save_iv_tv) {
            //保存名片
            int permissionState = PermissionHelper.getInstance().checkPermissions(this, 900, PermissionConstants.STORAGE);
            // Any permission state other than 0 aborts the save with a failure toast.
            if (permissionState != 0) {
                ToastUtil2.show("保存失败");
                return;
            }

            String name = doc.docName;
            // The whole card layout, including avatar and QR code, is rendered to an image file
            // named after the doctor. An empty path means rendering failed.
            String path = FileUtil.saveViewToImage(cardLayout, name);
            String msg;
            // On success the file is also added to the gallery, and the toast shows where it was
            // written.
            if (!TextUtils.isEmpty(path)) {
                msg = "名片保存在：" + path;
                //保存图片
                BitmapUtils.saveImageToGallery(this, path, name);
            } else {
                msg = "名片保存失败";
            }
            ToastUtil2.show(msg);
        }
    }
}
