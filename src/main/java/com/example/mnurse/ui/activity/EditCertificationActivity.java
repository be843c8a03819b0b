/*
 * Lets a nurse view and resubmit identity-card details: name, ID number and three card photos
 * (front, back and hand-held). onCreate reads the passed user info and fills the screen. Unless
 * the audit status is "1", it shows the under-review title and fetches the record again from the
 * server. Tapping a photo row records the target slot in pickTarget, the chosen image is uploaded
 * through UploadManager, and OnBack writes the returned URL into that slot. Name and ID edits come
 * back from EditNameActivity as a PrivateInfoEvent on the event bus, and option() checks all five
 * values before sending them with CertificationSaveApi.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import modulebase.db.entity.ImageItem;
import com.example.mnurse.R;
import com.example.mnurse.event.PrivateInfoEvent;
import com.example.mnurse.net.api.CertificationSaveApi;
import com.example.mnurse.net.api.NurseInfoAuditQueryRequest;
import com.example.mnurse.net.req.nurse.NurseSaveCertificationReq;
import com.example.mnurse.net.res.nurse.SearchCertificationRes;
import com.example.mnurse.net.res.nurse.SkillRecordRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.util.DensityUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.event.RealNameEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更新身份证信息
 */
public class EditCertificationActivity extends BaseActivity2 {
    private int itemWidth;

    private RelativeLayout firstLayout;
    private ImageView frontImage, backImage, headImage;
    private TextView nameText, idNumberText;
    private ArrayList<String> imageList = new ArrayList<>();
    private int margin = 16;

    private UploadManager uploadRequest;
    private CertificationSaveApi saveRequest;
    private NurseInfoAuditQueryRequest auditRequest;
    /**
     * True from the start of an upload until OnBack reports 800 or 801. While it is set, the three
     * photo rows ignore taps, so the pending result cannot be routed to a different slot.
     */
    private boolean uploading = false;//上传

    /**
     * Which photo slot the next upload fills: 1 is front, 2 is back and 3 is hand-held. It stays 0
     * until a row is tapped, and with 0 an upload result updates no slot.
     */
    private int pickTarget = 0;
    /**
     * Each URL starts empty, so option() rejects the save until the URL is filled from the loaded
     * record or from an upload.
     */
    private String frontUrl = "";
    private String backUrl = "";
    private String headUrl = "";
    private NurseLoginRes.LoginUserInfo userInfo;
    /**
     * Copied from the passed user info. option() refuses to submit only when it equals "0", so a
     * null value (no user info passed) lets submission go ahead.
     */
    private String auditStatus;//审核状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_certification);
        userInfo = (NurseLoginRes.LoginUserInfo) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "更新身份证信息");
        initViews();
        itemWidth = ((int) DensityUtil.getInstance().getScreenWidth() - margin * 4) / 3;
        uploadRequest = new UploadManager(this);
        initPhotoManager();
        // Without passed user info the fields stay blank, no audit query runs and no right-hand
        // bar text is set here.
        if (userInfo != null) {
            fillUserInfo();
            auditStatus = userInfo.getIsHomeNurseAudit();
            // Status "1" means the record may be edited: the bar action reads submit, and
            // initViews has already attached the row listeners under the same check.
            if (TextUtils.equals("1", auditStatus)) {
                setBarTvText(2, "提交审核");
            } else {//非"1"时显示审核中，并重新查询认证信息
                setBarTvText(2, "正在审核中");
                if (auditRequest == null)
                    auditRequest = new NurseInfoAuditQueryRequest(this);
                // The nurse id comes from the application's logged-in user, not from the passed
                // bean.
                auditRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
                auditRequest.setListener(new NurseInfoAuditQueryRequest.ResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        dialogDismiss();
                        // The server message is shown whether or not the code is 0. Only code 0
                        // replaces userInfo with the first result object and refills the screen.
                        SearchCertificationRes resp = (SearchCertificationRes) response;
                        ToastUtil2.showToast(resp.getMsg());
                        if (resp.getCode() == 0) {
                            userInfo = (NurseLoginRes.LoginUserInfo) resp.getObj().get(0);//取第一组(用户信息)
                            fillUserInfo();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dialogDismiss();
                        ToastUtil2.showToast(msg);
                    }
                });
                auditRequest.doRequest();
                // The loading dialog appears once the request has started, and either listener
                // callback dismisses it.
                dialogShow();
            }
        }
        // Registered after the views exist so onBack can write to them; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Only non-empty values overwrite the text and URLs, so a partial record never blanks what is
     * already shown. Each loaded image URL also becomes the one used for preview and submission.
     */
    private void fillUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getName()))
            nameText.setText(userInfo.getName());
        if (!TextUtils.isEmpty(userInfo.getIdNumber()))
            idNumberText.setText(userInfo.getIdNumber());
        if (!TextUtils.isEmpty(userInfo.getCardFront())) {
            ImageLoader.loadNoCheck(this, userInfo.getCardFront(), R.mipmap.ic_launcher, frontImage);
            frontUrl = userInfo.getCardFront();
        }
        if (!TextUtils.isEmpty(userInfo.getCardReverse())) {
            ImageLoader.loadNoCheck(this, userInfo.getCardReverse(), R.mipmap.ic_launcher, backImage);
            backUrl = userInfo.getCardReverse();
        }
        if (!TextUtils.isEmpty(userInfo.getCardHead())) {
            ImageLoader.loadNoCheck(this, userInfo.getCardHead(), R.mipmap.ic_launcher, headImage);
            headUrl = userInfo.getCardHead();
        }
    }

    private void initViews() {
        firstLayout = findViewById(R.id.rl_first);
        frontImage = findViewById(R.id.iv_first);
        backImage = findViewById(R.id.iv_second);
        headImage = findViewById(R.id.iv_third);
        nameText = findViewById(R.id.user_name_tv);
        idNumberText = findViewById(R.id.user_number_tv);
        // Row listeners (pick photo, edit name, edit ID) are attached only for status "1", which
        // also guarantees userInfo is non-null when onClick reads it. The image views are
        // clickable in every status, so photos can still be previewed.
        if (userInfo != null && TextUtils.equals("1", userInfo.getIsHomeNurseAudit())) {
            firstLayout.setOnClickListener(this);
            findViewById(R.id.rl_second).setOnClickListener(this);
            findViewById(R.id.rl_third).setOnClickListener(this);
            findViewById(R.id.rl_name).setOnClickListener(this);
            findViewById(R.id.rl_id_number).setOnClickListener(this);
        }
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_name) {
            // The first array element is the edit mode. EditNameActivity posts it back unchanged
            // as the event style that onBack matches, and for these two modes it saves nothing to
            // the server itself.
            ActivityNavigator.startActivity(EditNameActivity.class, new String[]{"nurse_name2", userInfo.getName()});
        } else if (id == R.id.rl_id_number) {
            ActivityNavigator.startActivity(EditNameActivity.class, new String[]{"id_card_number", userInfo.getIdNumber()});
        } else if (id == R.id.rl_first) {
            if (uploading)
                return;
            pickTarget = 1;
            showImageOptions();
        } else if (id == R.id.rl_second) {
            if (uploading)
                return;
            // Example: tapping the back-side row sets 2, so a later successful upload stores its
            // URL in backUrl and shows it in backImage.
            pickTarget = 2;
            showImageOptions();
        } else if (id == R.id.rl_third) {
            if (uploading)
                return;
            pickTarget = 3;
            showImageOptions();
        } else if (id == R.id.iv_first) {
            // An empty URL means nothing has been loaded or uploaded for that side, so there is
            // nothing to preview.
            if (TextUtils.isEmpty(frontUrl))
                return;
            ArrayList<String> list = new ArrayList<>();
            list.add(frontUrl);
            photoManager.previewImages(list, 0);
        } else if (id == R.id.iv_second) {
            if (TextUtils.isEmpty(backUrl))
                return;
            ArrayList<String> list = new ArrayList<>();
            list.add(backUrl);
            photoManager.previewImages(list, 0);
        } else if (id == R.id.iv_third) {
            if (TextUtils.isEmpty(headUrl))
                return;
            ArrayList<String> list = new ArrayList<>();
            list.add(headUrl);
            photoManager.previewImages(list, 0);
        } else
            super.onClick(v);
    }

    @Override
    public void openGallery() {
        // Passes 1 as the selection count; onImagesSelected reads only the first returned item in
        // any case.
        photoManager.selectImages(1, imageList);
    }

    @Override
    protected void onImagesSelected(List<ImageItem> images) {
        // A null or empty list leaves uploading false and starts no request.
        if (images == null)
            return;
        if (images.size() > 0) {
            ImageItem item = images.get(0);
            // Set before the request starts, so the photo rows stay locked until OnBack clears the
            // flag.
            uploading = true;
            uploadRequest.setArticleImage();//上传图片
            uploadRequest.setFile(new File(item.path));
            uploadRequest.doRequest();
            dialogShow();
        }
    }

    @Override
    public void OnBack(int what, Object result, String msg, String tag) {
        switch (what) {
            case 800: {//上传成功
                uploading = false;
                dialogDismiss();
                AttaRes atta = (AttaRes) result;
                String image = atta.attaFileUrl;
                // The slot is the one chosen when the upload began. It cannot have changed,
                // because row taps are ignored while uploading.
                switch (pickTarget) {
                    case 1:
                        frontUrl = image;
                        ImageLoader.loadNoCheck(this, frontUrl, R.mipmap.ic_launcher, frontImage);
                        break;
                    case 2:
                        backUrl = image;
                        ImageLoader.loadNoCheck(this, backUrl, R.mipmap.ic_launcher, backImage);
                        break;
                    case 3:
                        headUrl = image;
                        ImageLoader.loadNoCheck(this, headUrl, R.mipmap.ic_launcher, headImage);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 801: {//上传失败
                // A failed upload unlocks the rows but leaves every URL and image unchanged.
                uploading = false;
                dialogDismiss();
                // The tag is cleared before it is passed to the base handler.
                tag = "";
                break;
            }
        }
        // Every result, including codes other than 800 and 801, still reaches the base class
        // handler.
        super.OnBack(what, result, msg, tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it sets TextView text. Any style other than the two modes
     * sent from onClick is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PrivateInfoEvent event) {
        String style = event.getStringStyle();
        if (TextUtils.equals("id_card_number", style))
            idNumberText.setText(event.getContent());
        else if (TextUtils.equals("nurse_name2", style))
            nameText.setText(event.getContent());
    }

    @Override
    protected void option() {
        // The review check runs before validation, so nothing is checked or sent while the status
        // is "0".
        if (TextUtils.equals("0", auditStatus)) {
            ToastUtil2.showToast("信息正在审核中");
            return;
        }
        // Values are read from the views, so edits returned through onBack are what gets
        // submitted. Fields are checked in screen order, and only the first missing one is
        // reported.
        String name = nameText.getText().toString().trim();
        String idNum = idNumberText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(idNum)) {
            ToastUtil2.showToast("请填写身份证号码");
            return;
        }
        if (TextUtils.isEmpty(frontUrl)) {
            ToastUtil2.showToast("请上传身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(backUrl)) {
            ToastUtil2.showToast("请上传身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(headUrl)) {
            ToastUtil2.showToast("请上传手持身份证照");
            return;
        }
        // The API object is created once and reused, so each submit sets its request fields again
        // from the current values.
        if (saveRequest == null)
            saveRequest = new CertificationSaveApi(this);
        NurseSaveCertificationReq req = saveRequest.getRequest();
        if (!TextUtils.isEmpty(name))
            req.setName(name);
        req.setNurseId(application.getLoginUserInfo().getId());
        if (!TextUtils.isEmpty(idNum))
            req.setIdNumber(idNum);
        req.setCardFront(frontUrl);
        req.setCardReverse(backUrl);
        req.setCardHead(headUrl);
        saveRequest.setListener(new CertificationSaveApi.CertificationSaveListener() {
            @Override
            public void onSuccess(Object response) {
                dialogDismiss();
                // The message is shown either way. Only code 0 announces the change with
                // RealNameEvent and closes the screen; any other code keeps the user here to
                // retry.
                SkillRecordRes resp = (SkillRecordRes) response;
                ToastUtil2.showToast(resp.getMsg());
                if (resp.getCode() == 0) {
                    EventBus.getDefault().post(new RealNameEvent());
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        saveRequest.doRequest();
        dialogShow();
    }
}
