/*
 * Lets a nurse view and edit practising-licence details and submit them for audit: licence number,
 * registration and expiry dates, and photos of the first-registration and continuation pages.
 * onCreate reads the logged-in user from the "bean" extra, builds the views and date pickers, and
 * fills them from any certification the user already has. When the audit state is "0" the form is
 * read-only and a query fetches the current certification. Otherwise row taps open the
 * licence-number editor, the image picker or a date picker. Uploaded image URLs are kept in
 * faceUrl and backUrl, and option() checks the fields and sends the save request.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mnurse.R;
import com.example.mnurse.event.PrivateInfoEvent;
import com.example.mnurse.net.api.NurseCertificationAuditQueryRequest;
import com.example.mnurse.net.api.NurseCertificationSaveRequest;
import com.example.mnurse.net.req.nurse.NurseSaveProfessionReq;
import com.example.mnurse.net.res.nurse.SearchProfessionRes;
import com.example.mnurse.net.res.nurse.SkillRecordRes;
import modulebase.ui.dialog.DateTimePicker;
import modulebase.db.entity.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.image.ImageLoader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.upload.UploadManager;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.event.RealNameEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 更新执业信息
 */
public class EditProfessionActivity extends BaseActivity2 {
    private ImageView firstPageImage;       //执业证首次注册页
    private ImageView continuationPageImage;              //执业证延续注册页
    private TextView licenseNumberText;             //编号
    private TextView registrationDateText;             //开始时间
    private TextView effectiveDateText;             //到期时间
    private UploadManager uploadRequest;      //上传图片请求
    private NurseCertificationSaveRequest saveProfessionRequest;      //提交执业信息
    private NurseCertificationAuditQueryRequest searchProfessionRequest;      //获取执业信息
    /**
     * Passed to photoManager.selectImages in openGallery; nothing in this class adds to it.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * Set when an upload starts and cleared in both OnBack branches; while true, taps on the two
     * image rows are ignored, so a second pick cannot change imageTarget during an upload.
     */
    private boolean uploading = false;
    /**
     * URL of the first-registration page image, taken from the stored certification or the last
     * upload; submission requires it to be non-empty, and tapping the image previews it.
     */
    private String faceUrl = "";
    /**
     * URL of the continuation page image; it is optional on submit and only sent when non-empty.
     */
    private String backUrl = "";
    /**
     * Which page the next uploaded image belongs to: 1 for the first-registration page, 2 for the
     * continuation page. While it is still 0, OnBack stores the uploaded URL nowhere.
     */
    private int imageTarget = 0;
    /**
     * Audit flag from the login info; "0" makes the form read-only and blocks option().
     */
    private String auditState;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_profession);
        // Must be read before initViews and showCertification, because both dereference
        // loginUserInfo.
        loginUserInfo = (NurseLoginRes.LoginUserInfo) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "更新执业信息");
        setBarTvText(2, "提交审核");
        initViews();
        // The same UploadManager serves every upload; onImagesSelected resets it before each
        // request.
        uploadRequest = new UploadManager(this);
        initImagePicker();
        if (loginUserInfo.getHomeNurseCertification() != null) {
            showCertification();
        }
        // Registers for PrivateInfoEvent, which carries the edited licence number back from
        // EditNameActivity.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies the stored certification into the form field by field and skips empty values, so
     * existing text stays. Date strings are cut at the first space, so a "date time" value keeps
     * only its date part. It runs again after the audit query replaces the certification.
     */
    private void showCertification() {
        if (!TextUtils.isEmpty(loginUserInfo.getHomeNurseCertification().getRegistrationPageUrl())) {
            ImageLoader.loadNoCheck(this, loginUserInfo.getHomeNurseCertification().getRegistrationPageUrl(), R.drawable.ic_launcher, firstPageImage);
            // Keeping the stored URL lets option() resubmit the existing image without a new
            // upload.
            faceUrl = loginUserInfo.getHomeNurseCertification().getRegistrationPageUrl();
        }
        if (!TextUtils.isEmpty(loginUserInfo.getHomeNurseCertification().getContinuationPageUrl())) {
            ImageLoader.loadNoCheck(this, loginUserInfo.getHomeNurseCertification().getContinuationPageUrl(), R.drawable.ic_launcher, continuationPageImage);
            backUrl = loginUserInfo.getHomeNurseCertification().getContinuationPageUrl();
        }
        if (!TextUtils.isEmpty(loginUserInfo.getHomeNurseCertification().getRegistrationTime())) {
            registrationDateText.setText(loginUserInfo.getHomeNurseCertification().getRegistrationTimeStr().split(" ")[0]);
        }
        if (!TextUtils.isEmpty(loginUserInfo.getHomeNurseCertification().getLicenseNumber())) {
            licenseNumberText.setText(loginUserInfo.getHomeNurseCertification().getLicenseNumber());
        }
        if (!TextUtils.isEmpty(loginUserInfo.getHomeNurseCertification().getEffectiveTime())) {
            effectiveDateText.setText(loginUserInfo.getHomeNurseCertification().getEffectiveTimeStr().split(" ")[0]);
        }
    }

    private void initViews() {
        firstPageImage = findViewById(R.id.iv_first);
        continuationPageImage = findViewById(R.id.iv_second);
        licenseNumberText = findViewById(R.id.user_number_tv);
        registrationDateText = findViewById(R.id.user_first_tv);
        effectiveDateText = findViewById(R.id.user_work_year_tv);
        firstPageImage.setOnClickListener(this);
        continuationPageImage.setOnClickListener(this);

        // Read here because it decides whether the row click listeners below are attached.
        auditState = loginUserInfo.getIsHomeNurseCertificationAudit();
        if (TextUtils.equals("0", auditState)) {//正在审核
            //栏目文案变更
            setBarTvText(2, "正在审核中");
            if (searchProfessionRequest == null) {
                searchProfessionRequest = new NurseCertificationAuditQueryRequest(this);
            }
            // The nurse id comes from the application's login info, not from the "bean" extra.
            searchProfessionRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
            searchProfessionRequest.setListener(new NurseCertificationAuditQueryRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dialogDismiss();
                    SearchProfessionRes res = (SearchProfessionRes) result;
                    ToastUtil2.show(res.getMsg());
                    if (res.getCode() == 0) {
                        // Only the first certification in the returned list is stored and shown.
                        loginUserInfo.setHomeNurseCertification(res.getObj().get(0));
                        showCertification();
                    }

                }

                @Override
                public void onFailure(String message) {
                    dialogDismiss();
                    ToastUtil2.show(message);
                }
            });
            searchProfessionRequest.doRequest();
            // The loading dialog is shown once the request has started; both callbacks dismiss it.
            dialogShow();
        } else {        //未审核
            // Only this branch gives the rows click listeners, so during audit only the image
            // previews respond.
            findViewById(R.id.rl_id_number).setOnClickListener(this);
            findViewById(R.id.rl_first).setOnClickListener(this);
            findViewById(R.id.rl_second).setOnClickListener(this);
            findViewById(R.id.rl_register_date).setOnClickListener(this);
            findViewById(R.id.rl_end_date).setOnClickListener(this);
            //标题保持正常
            setBarTvText(2, "提交审核");
        }

        /** 日期选择 */
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // today has the form "yyyy-MM-dd " with a trailing space, which is why startDate below
        // appends "00:00" with no separator.
        today = currentDate();
        String startDate = "";
        // startDate is empty at this point, so this branch always runs. It replaces the year in
        // today with the year 120 earlier, giving the same month and day 120 years back at 00:00.
        if (TextUtils.isEmpty(startDate)) {
            String year = today.substring(0, 4);
            String replaceY = "";
            int yearValue = Integer.parseInt(year);
            replaceY = yearValue - 120 + "";
            startDate = today.replace(year, replaceY) + "00:00";
        }
        String currentYear = now.substring(0, 4);
        // Upper bound for the expiry picker: the current moment with its year raised by 10,
        // keeping the "-MM-dd HH:mm" tail of now.
        int endYear = Integer.parseInt(currentYear) + 10;
        String endDate = endYear + now.substring(4);
        // Registration dates run from startDate up to now, so no future date can be picked; only
        // the date part of the selection is shown.
        registrationDatePicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectListener() {

            @Override
            public void onDateSelect(String date) {
                registrationDateText.setText(date.split(" ")[0]);
            }
        }, startDate, now);
        registrationDatePicker.setShowTime(false);
        registrationDatePicker.setCyclic(true);
        // Expiry dates share the same lower bound but may run up to ten years ahead.
        effectiveDatePicker = new DateTimePicker(this, new DateTimePicker.OnDateSelectListener() {

            @Override
            public void onDateSelect(String date) {
                effectiveDateText.setText(date.split(" ")[0]);
            }
        }, startDate, endDate);

        effectiveDatePicker.setShowTime(false);
        effectiveDatePicker.setCyclic(true);
    }

    private DateTimePicker registrationDatePicker;
    private DateTimePicker effectiveDatePicker;
    private String today;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the shared editor with key "profession_number" and the current licence number, or
        // "" when there is no certification; the result comes back through
        // onBack(PrivateInfoEvent).
        if (id == R.id.rl_id_number) {
            NurseLoginRes.LoginUserInfo.NurseCertification certification = loginUserInfo.getHomeNurseCertification();
            ActivityNavigator.startActivity(EditNameActivity.class, new String[]{"profession_number", certification == null ? "" : certification.getLicenseNumber()});
            return;
        } else if (id == R.id.rl_first) {//首次注册页
            if (uploading)
                return;
            // Recorded before asking for permission, so the later upload result lands on the right
            // image.
            imageTarget = 1;
            //申请权限
            applyImagePermission();
            return;
        } else if (id == R.id.rl_second) {//延续注册页
            if (uploading)
                return;
            imageTarget = 2;
            applyImagePermission();
            return;
        } else if (id == R.id.rl_register_date) {
            // Both pickers open on today's date.
            registrationDatePicker.show(today);
            return;
        } else if (id == R.id.rl_end_date) {
            effectiveDatePicker.show(today);
            return;
        } else if (id == R.id.iv_first) {//查看大图
            if (TextUtils.isEmpty(faceUrl))
                return;
            ArrayList<String> array = new ArrayList<>();
            array.add(faceUrl);
            photoManager.previewImages(array, 0);
            return;
        } else if (id == R.id.iv_second) {//查看大图
            if (TextUtils.isEmpty(backUrl))
                return;
            ArrayList<String> array = new ArrayList<>();
            array.add(backUrl);
            photoManager.previewImages(array, 0);
            return;
        }
        // Any other id goes to the base class.
        super.onClick(v);
    }

    @Override
    protected void option() {
        if (TextUtils.equals("0", auditState)) {
            ToastUtil2.show("信息正在审核中");
            return;
        }
        //提交审核
        String licenseNumber = licenseNumberText.getText().toString().trim();
        String registrationDate = registrationDateText.getText().toString().trim();
        String effectiveDate = effectiveDateText.getText().toString().trim();
        if (TextUtils.isEmpty(licenseNumber)) {
            ToastUtil2.show("请填写执业证编号");
            return;
        }
        if (TextUtils.isEmpty(registrationDate)) {
            ToastUtil2.show("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(effectiveDate)) {
            ToastUtil2.show("请选择到期时间");
            return;
        }
        if (TextUtils.isEmpty(faceUrl)) {
            ToastUtil2.show("请上传执业证首次注册页");
            return;
        }
        if (saveProfessionRequest == null) {
            saveProfessionRequest = new NurseCertificationSaveRequest(this);
        }
        NurseSaveProfessionReq request = saveProfessionRequest.getRequest();
        if (!TextUtils.isEmpty(backUrl)) {
            request.setContinuationPageUrl(backUrl);
        }
        // The pickers fill in only the date, so midnight is appended to form a full timestamp:
        // "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00".
        request.setEffectiveTime(effectiveDate + " 00:00:00");
        request.setLicenseNumber(licenseNumber);
        request.setNurseId(application.getLoginUserInfo().getId());
        request.setRegistrationTime(registrationDate + " 00:00:00");
        request.setRegistrationPageUrl(faceUrl);
        saveProfessionRequest.setListener(new NurseCertificationSaveRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                SkillRecordRes res = (SkillRecordRes) result;
                ToastUtil2.show(res.getMsg());
                if (res.getCode() == 0) {
                    // RealNameEvent notifies other subscribers before this screen closes; on a
                    // non-zero code the screen stays open with the server message.
                    EventBus.getDefault().post(new RealNameEvent());
                    finish();
                }

            }

            @Override
            public void onFailure(String message) {
                dialogDismiss();
                ToastUtil2.show(message);
            }
        });
        saveProfessionRequest.doRequest();
        dialogShow();
    }

    @Override
    public void openGallery() {
        // Allows one image per pick.
        photoManager.selectImages(1, itemList);
    }

    @Override
    protected void onImagesSelected(List<ImageItem> result) {
        if (result == null)
            return;
        int size = result.size();
        if (size > 0) {
            ImageItem imageItem = result.get(0);
            uploading = true;
            // reset clears the previous request's settings before the new file is set.
            uploadRequest.reset();
            uploadRequest.setArticleImage();
            uploadRequest.setFile(new File(imageItem.path));
            uploadRequest.doRequest();
            dialogShow();
        }

    }

    private NurseLoginRes.LoginUserInfo loginUserInfo;

    @Override
    public void OnBack(int what, Object result, String error, String tag) {
        // Upload results arrive here. Both handled branches clear uploading and the dialog, and
        // the base handler is then called with every result.
        switch (what) {
            case 800:
                uploading = false;
                dialogDismiss();
                AttaRes attaRes = (AttaRes) result;
                String fileUrl = attaRes.attaFileUrl;
                Log.e("attaFileUrl ", fileUrl);
                // imageTarget, set in onClick, decides which URL field and ImageView receive the
                // uploaded file.
                if (imageTarget == 1) {
                    faceUrl = fileUrl;
                    ImageLoader.loadNoCheck(this, faceUrl, R.drawable.ic_launcher, firstPageImage);
                } else if (imageTarget == 2) {
                    backUrl = fileUrl;
                    ImageLoader.loadNoCheck(this, backUrl, R.drawable.ic_launcher, continuationPageImage);
                }
                break;
            case 801:
                uploading = false;
                dialogDismiss();
                // The tag is cleared before the base handler runs on failure.
                tag = "";
                break;

        }
        super.OnBack(what, result, error, tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PrivateInfoEvent event) {
        // Only events tagged "profession_number" are used; any other style is ignored.
        if (TextUtils.equals(event.getStringStyle(), "profession_number")) { //执业证编号数据返回
            licenseNumberText.setText(event.getContent());
        }
    }

    /**
     * Returns the current date as "yyyy-MM-dd " with a trailing space, formatted in the default
     * locale.
     */
    public static String currentDate() {
        long date = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(new Date(date));
    }
}
