/*
 * Shows a nurse's basic profile and lets the nurse change the hospital, department, title, post
 * and head portrait. onCreate fills the screen from the "bean" intent extra when it is present. It
 * then fires two requests: one fetches the option lists for the four pickers and remembers the
 * entry flagged isChoose "1" in each, and the other refreshes the profile from the server. Picking
 * a popup entry and finishing a head-image upload both lead to submitChanges, which sends the
 * current selections together; on success it copies them into userInfo, redraws, stores the
 * profile on the application and posts a SimpleEvent. RealNameEvent and PrivateInfoEvent from
 * other screens trigger a profile reload, and the EventBus registration lasts from onCreate until
 * onDestroy.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import modulebase.db.entity.ImageItem;
import com.example.mnurse.R;
import com.example.mnurse.event.PrivateInfoEvent;
import com.example.mnurse.event.SimpleEvent;
import com.example.mnurse.net.api.NurseInfoUpdatePageRequest;
import com.example.mnurse.net.api.NurseInfoUpdateRequest;
import com.example.mnurse.net.api.NurseInformationRequest;
import com.example.mnurse.net.req.nurse.NurseSavePrivateInfoReq;
import com.example.mnurse.net.res.nurse.GetChangableInfoRes;
import com.example.mnurse.ui.view.ChooseInfoPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.upload.UploadManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.event.RealNameEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护士基本资料
 */
public class NursePrivateInfoActivity extends BaseActivity2 {

    /**
     * Profile being displayed. It starts as the intent extra, which may be null, is replaced by
     * each successful loadUserInfo response, and is patched in place after a save.
     */
    private NurseLoginRes.LoginUserInfo userInfo;
    private ImageLoadingView headImageView;
    private TextView nameView;
    private TextView phoneView;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView titleView;
    private TextView postView;
    private TextView goodView;

    private NurseInfoUpdatePageRequest changableInfoRequest;
    /**
     * Option lists filled from the changeable-info response. onPopupBack positions and
     * submitChanges lookups index into them, so their order must match what ChooseInfoPopup was
     * shown.
     */
    private ArrayList<GetChangableInfoRes.ChangableDetails.PostDetails> postList = new ArrayList<>();
    private ArrayList<GetChangableInfoRes.ChangableDetails.SysDepartDetails> departmentList = new ArrayList<>();
    private ArrayList<GetChangableInfoRes.ChangableDetails.SysHospital> hospitalList = new ArrayList<>();
    private ArrayList<GetChangableInfoRes.ChangableDetails.TitleDetails> titleList = new ArrayList<>();

    private ChooseInfoPopup popup;
    /**
     * Selected positions into the matching lists. A value of -1 means nothing is chosen yet, and
     * submitChanges then leaves that field unset in the request.
     */
    private int postIndex = -1;
    private int departmentIndex = -1;
    private int hospitalIndex = -1;
    private int titleIndex = -1;

    private NurseInfoUpdateRequest saveRequest;
    private NurseInformationRequest userInfoRequest;
    private UploadManager uploadRequest;
    /**
     * URL returned by the last head-image upload. Once it is set, every later save sends it as
     * well.
     */
    private String headPortraitUrl;
    private TextView valuationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_private_info);
        userInfo = (NurseLoginRes.LoginUserInfo) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "基本信息");
        bindViews();
        initPhotoManager();
        EventBus.getDefault().register(this);
        // Without the extra, the fields stay empty until loadUserInfo returns.
        if (userInfo != null) {
            showUserInfo();
        }

        if (changableInfoRequest == null) {
            changableInfoRequest = new NurseInfoUpdatePageRequest(this);
        }
        // The request is keyed by the logged-in nurse id held by the application, not by the
        // intent extra.
        changableInfoRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
        changableInfoRequest.setListener(new NurseInfoUpdatePageRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                GetChangableInfoRes res = (GetChangableInfoRes) obj;
                if (res.getCode() == 0) {
                    GetChangableInfoRes.ChangableDetails changableDetails = res.getObj();
                    // Each list is replaced only when the response carries it. A null list keeps
                    // its previous contents and index.
                    ArrayList<GetChangableInfoRes.ChangableDetails.PostDetails> postArray = changableDetails.getPostList();
                    if (postArray != null) {
                        postList.clear();
                        postList.addAll(postArray);
                        // The first entry with isChoose "1" becomes the preselected index; for
                        // example, flags "0","1","1" give index 1. If no entry is flagged, the
                        // index keeps its earlier value, which is initially -1.
                        for (int index = 0; index < postArray.size(); index++) {
                            GetChangableInfoRes.ChangableDetails.PostDetails access = postArray.get(index);
                            if (TextUtils.equals(access.getIsChoose(), "1")) {
                                postIndex = index;
                                break;
                            }
                        }
                    }
                    ArrayList<GetChangableInfoRes.ChangableDetails.SysDepartDetails> departmentArray = changableDetails.getSysDeptList();
                    if (departmentArray != null) {
                        departmentList.clear();
                        departmentList.addAll(departmentArray);
                        for (int index = 0; index < departmentArray.size(); index++) {
                            GetChangableInfoRes.ChangableDetails.SysDepartDetails access = departmentArray.get(index);
                            if (TextUtils.equals(access.getIsChoose(), "1")) {
                                departmentIndex = index;
                                break;
                            }
                        }
                    }
                    ArrayList<GetChangableInfoRes.ChangableDetails.SysHospital> hospitalArray = changableDetails.getSysHosList();
                    if (hospitalArray != null) {
                        hospitalList.clear();
                        hospitalList.addAll(hospitalArray);
                        for (int index = 0; index < hospitalArray.size(); index++) {
                            GetChangableInfoRes.ChangableDetails.SysHospital access = hospitalArray.get(index);
                            if (TextUtils.equals(access.getIsChoose(), "1")) {
                                hospitalIndex = index;
                                break;
                            }
                        }
                    }
                    ArrayList<GetChangableInfoRes.ChangableDetails.TitleDetails> titleArray = changableDetails.getTitleList();
                    if (titleArray != null) {
                        titleList.clear();
                        titleList.addAll(titleArray);
                        for (int index = 0; index < titleArray.size(); index++) {
                            GetChangableInfoRes.ChangableDetails.TitleDetails access = titleArray.get(index);
                            if (TextUtils.equals(access.getIsChoose(), "1")) {
                                titleIndex = index;
                                break;
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so the lists stay empty and the pickers open with no entries.
            @Override
            public void onError(String msg) {

            }
        });
        changableInfoRequest.doRequest();
        loadUserInfo();
    }

    /**
     * One request object is reused across calls, and the nurse id and listener are reset each
     * time. It runs at start, after a save made while no profile was held, and on the two events.
     */
    private void loadUserInfo() {
        if (userInfoRequest == null) {
            userInfoRequest = new NurseInformationRequest(this);
        }
        userInfoRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
        userInfoRequest.setListener(new NurseInformationRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                NurseLoginRes res = (NurseLoginRes) obj;
                if (res.getCode() == 0) {
                    // userInfo is replaced wholesale, so changes made earlier in place give way to
                    // the server data.
                    userInfo = res.getObj();
                    showUserInfo();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        userInfoRequest.doRequest();
    }

    private void showUserInfo() {
        // Needs a non-null userInfo; callers either check first or call after a successful load.
        ImageLoader.load(this, userInfo.getHeadPortrait(), R.mipmap.default_doc_head, headImageView.getImageView());
        nameView.setText(userInfo.getName());
        departmentView.setText(userInfo.getDeptName());
        hospitalView.setText(userInfo.getHosName());
        phoneView.setText(userInfo.getPhone());
        titleView.setText(userInfo.getTitle());
        postView.setText(userInfo.getPost());
        goodView.setText(userInfo.getGood());
        // Only the exact string "1" counts as verified. Null or any other value shows the
        // unverified text.
        if (TextUtils.equals("1", userInfo.getIsAuth())) {
            valuationView.setText("实名验证（已验证）");
        } else {
            valuationView.setText("实名验证（未验证）");
        }

    }

    private void bindViews() {
        headImageView = findViewById(R.id.user_head_iv);
        nameView = findViewById(R.id.user_name_tv);
        phoneView = findViewById(R.id.user_phone_tv);
        hospitalView = findViewById(R.id.user_hos_tv);
        departmentView = findViewById(R.id.user_dept_tv);
        titleView = findViewById(R.id.user_title_tv);
        postView = findViewById(R.id.user_post_tv);
        goodView = findViewById(R.id.user_good_tv);
        valuationView = findViewById(R.id.tv_valuation);

        // The activity is the click listener for every row, and onClick dispatches by view id.
        findViewById(R.id.rv_certification).setOnClickListener(this);
        findViewById(R.id.rv_profession).setOnClickListener(this);
        findViewById(R.id.rl_user_head).setOnClickListener(this);
        findViewById(R.id.rv_password).setOnClickListener(this);
        findViewById(R.id.rv_varify).setOnClickListener(this);
        findViewById(R.id.rl_good).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_institution).setOnClickListener(this);
        findViewById(R.id.rl_department).setOnClickListener(this);
        findViewById(R.id.rl_title).setOnClickListener(this);
        findViewById(R.id.rl_post).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These five rows read fields of userInfo, so they do nothing until a profile exists. The
        // picker, password, verify and head rows work without one.
        if (userInfo == null && (id == R.id.rv_certification || id == R.id.rv_profession
                || id == R.id.rl_name || id == R.id.rl_phone || id == R.id.rl_good)) {
            return;
        }
        if (id == R.id.rv_certification) {
            // An empty ID-card front image opens the edit screen; otherwise the certification info
            // screen opens.
            if (TextUtils.isEmpty(userInfo.getCardFront())) {
                ActivityNavigator.startActivity(EditCertificationActivity.class, userInfo);
            } else {
                ActivityNavigator.startActivity(NurseCertificationInfoActivity.class, userInfo);
            }

        } else if (id == R.id.rv_profession) {
            // The info screen opens only when a certification exists and its registration page URL
            // is non-empty; every other case opens the edit screen.
            NurseLoginRes.LoginUserInfo.NurseCertification certification = userInfo.getHomeNurseCertification();
            if (certification != null) {
                if (TextUtils.isEmpty(certification.getRegistrationPageUrl())) {
                    ActivityNavigator.startActivity(EditProfessionActivity.class, userInfo);
                } else {
                    ActivityNavigator.startActivity(NurseProfessionInfoActivity.class, userInfo);
                }
            } else {
                ActivityNavigator.startActivity(EditProfessionActivity.class, userInfo);
            }

        } else if (id == R.id.rl_user_head) {
            showPhotoOptions();
        } else if (id == R.id.rl_name) {
            // EditNameActivity receives a two-element array: a key naming the field to edit,
            // followed by its current value.
            ActivityNavigator.startActivity(EditNameActivity.class, new String[]{"nurse_name", userInfo.getName()});
        } else if (id == R.id.rl_phone) {
            ActivityNavigator.startActivity(EditNameActivity.class, new String[]{"nurse_phone", userInfo.getPhone()});
        } else if (id == R.id.rv_password) {
            ActivityNavigator.startActivity(NurseEditPasswordActivity.class);
        } else if (id == R.id.rl_institution) {
            // One popup instance serves all four pickers. Each click reloads it with the matching
            // list and stored selection, then shows it from the bottom.
            if (popup == null) {
                popup = new ChooseInfoPopup(this);
            }
            popup.setOnPopupBackListener(this);
            popup.showHospitals(hospitalList);
            if (hospitalIndex != -1) {
                popup.setSelectedIndex(hospitalIndex);
            }
            popup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_department) {
            if (popup == null) {
                popup = new ChooseInfoPopup(this);
            }
            popup.setOnPopupBackListener(this);
            popup.showDepartments(departmentList);
            if (departmentIndex != -1) {
                popup.setSelectedIndex(departmentIndex);
            }
            popup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_title) {
            if (popup == null) {
                popup = new ChooseInfoPopup(this);
            }
            popup.setOnPopupBackListener(this);
            popup.showTitles(titleList);
            if (titleIndex != -1) {
                popup.setSelectedIndex(titleIndex);
            }
            popup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_post) {
            if (popup == null) {
                popup = new ChooseInfoPopup(this);
            }
            popup.setOnPopupBackListener(this);
            popup.showPosts(postList);
            if (postIndex != -1) {
                popup.setSelectedIndex(postIndex);
            }
            popup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_good) {
            ActivityNavigator.startActivity(EditNameActivity.class, new String[]{"nurse_good", userInfo.getGood()});
        } else if (id == R.id.rv_varify) {
            ActivityNavigator.startActivity(NurseVarifyCertificationActivity.class);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object obj) {
        // Request code 1112 sets the hospital, 1113 the department, 1114 the title and 1115 the
        // post. Any other code leaves every index unchanged but still triggers a save.
        switch (requestCode) {
            case 1112:
                hospitalIndex = position;
                break;
            case 1113:
                departmentIndex = position;
                break;
            case 1114:
                titleIndex = position;
                break;
            case 1115:
                postIndex = position;
                break;
        }
        // The save starts right after each pick, before the base class handles the callback.
        submitChanges();
        super.onPopupBack(requestCode, position, obj);
    }

    /**
     * One request is built from all current selections, so a save triggered by one change also
     * resends the earlier picks and any uploaded head URL.
     */
    private void submitChanges() {
        if (saveRequest == null) {
            saveRequest = new NurseInfoUpdateRequest(this);
        }
        NurseSavePrivateInfoReq req = saveRequest.getRequest();
        if (hospitalIndex != -1) {
            // Hospital and department are sent by id, while title and post are sent as their text
            // values.
            req.setHosId(hospitalList.get(hospitalIndex).getId());
        }
        if (departmentIndex != -1) {
            req.setDeptId(departmentList.get(departmentIndex).getId());
        }
        if (titleIndex != -1) {
            req.setTitle(titleList.get(titleIndex).getTitle());
        }
        if (postIndex != -1) {
            req.setPost(postList.get(postIndex).getPort());
        }
        req.setNurseId(application.getLoginUserInfo().getId());
        if (!TextUtils.isEmpty(headPortraitUrl)) {
            req.setHeadPortrait(headPortraitUrl);
        }
        // The listener is replaced on every call, and it reads the indexes as they stand when the
        // response arrives.
        saveRequest.setListener(new NurseInfoUpdateRequest.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                GetChangableInfoRes res = (GetChangableInfoRes) obj;
                if (res.getCode() == 0) {
                    // With no profile held there is nothing to patch locally, so the full profile
                    // is fetched instead.
                    if (userInfo == null) {
                        loadUserInfo();
                        EventBus.getDefault().post(new SimpleEvent());
                        return;
                    }

                    // The saved choices are mirrored into the local profile so the screen updates
                    // without another fetch.
                    if (departmentIndex != -1) {
                        userInfo.setDeptName(departmentList.get(departmentIndex).getDeptName());
                    }
                    if (hospitalIndex != -1) {
                        userInfo.setHosName(hospitalList.get(hospitalIndex).getHosName());
                    }
                    if (titleIndex != -1) {
                        userInfo.setTitle(titleList.get(titleIndex).getTitle());
                    }
                    if (postIndex != -1) {
                        userInfo.setPost(postList.get(postIndex).getPort());
                    }
                    if (!TextUtils.isEmpty(headPortraitUrl)) {
                        userInfo.setHeadPortrait(headPortraitUrl);
                    }
                    showUserInfo();
                    // The patched profile becomes the application's login user, so other screens
                    // read the new values.
                    application.setLoginUserInfo(userInfo);
                    EventBus.getDefault().post(new SimpleEvent());
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        saveRequest.doRequest();
        // The progress dialog shown here is dismissed in both result callbacks.
        dialogShow();
    }

    /**
     * Both handlers run on the main thread and refetch the profile, because the change was made on
     * another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RealNameEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PrivateInfoEvent event) {
        loadUserInfo();
    }

    /**
     * Unregistering stops event delivery to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTakePhoto() {
        photoManager.openCamera();
    }

    @Override
    public void openGallery() {
        photoManager.openAlbum();
    }

    @Override
    protected void onImagesSelected(List<ImageItem> images) {
        // Only the first selected image is used, so the list must not be empty.
        File file = new File(images.get(0).path);
        uploadFile(file);
    }

    private void uploadFile(File file) {
        // A null or missing file is skipped without any message.
        if (file != null && file.exists()) {
            if (uploadRequest == null) {
                // The upload manager is created and configured with setPatImage only once; later
                // uploads just swap in the new file.
                uploadRequest = new UploadManager(this);
                uploadRequest.setPatImage();
            }
            uploadRequest.setFile(file);
            uploadRequest.doRequest();
        }
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String tag) {
        // 800: head portrait upload finished
        if (what == 800) {
            // The returned URL is saved at once, together with the current picker selections.
            AttaRes result = (AttaRes) obj;
            headPortraitUrl = result.getUrl();
            submitChanges();
            LogUtil.log("上传头像", obj + "");
        }
        // Base handling runs for every code, including 800.
        super.OnBack(what, obj, msg, tag);
    }
}
