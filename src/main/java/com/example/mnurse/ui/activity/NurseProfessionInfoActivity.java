/*
 * Shows a nurse's practice certification from the "bean" intent extra: two certificate images,
 * license number, practice years, first registration and effective times. The bar's second button
 * has a label that depends on the audit flag and always opens EditProfessionActivity. Tapping an
 * image previews its URL through the photo manager. A RealNameEvent sets the audit flag to "0" and
 * relabels the button, and the EventBus registration lasts from onCreate until onDestroy.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mnurse.R;

import java.util.ArrayList;

import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.event.RealNameEvent;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 执业资料
 */
public class NurseProfessionInfoActivity extends BaseActivity2 {
    private NurseLoginRes.LoginUserInfo userInfo;
    private TextView licenseNumberView;
    private TextView practiceYearView;
    private TextView firstRegisterView;
    private TextView workYearView;
    private ImageView firstImageView;
    private ImageView secondImageView;
    /**
     * These are set only for non-empty certification URLs; while they are empty, taps on the
     * images do nothing.
     */
    private String firstImageUrl;
    private String secondImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_profession_info);
        // The extra must be present, because bindViews and the check below call methods on it.
        userInfo = (NurseLoginRes.LoginUserInfo) getIntent().getSerializableExtra("bean");
        setBarColor();
        setBarBack();
        setBarTvText(1, "执业信息");
        bindViews();
        initPhotoManager();

        // Without a certification, the fields keep what the layout defines.
        if (userInfo.getHomeNurseCertification() != null) {
            showCertification();
        }
        EventBus.getDefault().register(this);

    }

    private void showCertification() {
        if (!TextUtils.isEmpty(userInfo.getHomeNurseCertification().getRegistrationPageUrl())) {
            ImageLoader.loadNoCheck(this, userInfo.getHomeNurseCertification().getRegistrationPageUrl(), R.mipmap.ic_launcher, firstImageView);
            firstImageUrl = userInfo.getHomeNurseCertification().getRegistrationPageUrl();
        }
        if (!TextUtils.isEmpty(userInfo.getHomeNurseCertification().getContinuationPageUrl())) {
            ImageLoader.loadNoCheck(this, userInfo.getHomeNurseCertification().getContinuationPageUrl(), R.mipmap.ic_launcher, secondImageView);
            secondImageUrl = userInfo.getHomeNurseCertification().getContinuationPageUrl();
        }
        if (!TextUtils.isEmpty(userInfo.getHomeNurseCertification().getRegistrationTime())) {
            // Shows only the text before the first space, which drops any time part after the
            // date.
            firstRegisterView.setText(userInfo.getHomeNurseCertification().getRegistrationTimeStr().split(" ")[0]);
        }
        if (!TextUtils.isEmpty(userInfo.getHomeNurseCertification().getLicenseNumber())) {
            licenseNumberView.setText(userInfo.getHomeNurseCertification().getLicenseNumber());
        }
        if (!TextUtils.isEmpty(userInfo.getHomeNurseCertification().getEffectiveTime())) {
            workYearView.setText(userInfo.getHomeNurseCertification().getEffectiveTimeStr().split(" ")[0]);
        }
        if (!TextUtils.isEmpty(userInfo.getHomeNurseCertification().getPracticeYear())) {
            practiceYearView.setText(userInfo.getHomeNurseCertification().getPracticeYear());
        }
        // Audit flag "0" labels the button as update record, and any other value labels it as
        // update information; this repeats the labelling done in bindViews.
        if (TextUtils.equals("0", userInfo.getIsHomeNurseCertificationAudit())) {
            setBarTvText(2, "更新记录");
        } else {
            setBarTvText(2, "更新信息");
        }

    }

    private void bindViews() {
        firstImageView = findViewById(R.id.iv_first);
        secondImageView = findViewById(R.id.iv_second);
        licenseNumberView = findViewById(R.id.user_number_tv);
        practiceYearView = findViewById(R.id.user_year_tv);
        firstRegisterView = findViewById(R.id.user_first_tv);
        workYearView = findViewById(R.id.user_work_year_tv);
        if (TextUtils.equals("0", userInfo.getIsHomeNurseCertificationAudit())) {
            setBarTvText(2, "更新记录");
        } else {
            setBarTvText(2, "更新信息");
        }
        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
    }

    @Override
    protected void option() {
        // Handles the bar's right button and always opens the edit screen with the current
        // profile, whatever the label says.
        ActivityNavigator.startActivity(EditProfessionActivity.class, userInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RealNameEvent event) {
        // Marks the profile as under audit locally so that the label matches; nothing is
        // refetched.
        userInfo.setIsHomeNurseCertificationAudit("0");
        setBarTvText(2, "更新记录");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_first) {
            if (TextUtils.isEmpty(firstImageUrl)) return;
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(firstImageUrl);
            // The preview gets a one-item list and starts at position 0.
            photoManager.previewImages(imageList, 0);
        } else if (id == R.id.iv_second) {
            if (TextUtils.isEmpty(secondImageUrl)) return;
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(secondImageUrl);
            photoManager.previewImages(imageList, 0);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
