/*
 * Shows identity-card details from a NurseLoginRes.LoginUserInfo passed as the serializable extra
 * "bean". fillUserInfo writes only the non-empty fields and loads up to three card images through
 * ImageLoader, keeping each loaded URL. Tapping an image with a stored URL opens photoManager's
 * viewer on that single image. The right bar label depends on isHomeNurseAudit, and the option
 * opens EditCertificationActivity with the same userInfo. A RealNameEvent sets the audit flag to
 * "0" and switches the label.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.example.mnurse.R;
import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.BaseActivity2;
import modulebase.ui.event.RealNameEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseCertificationInfoActivity extends BaseActivity2 {
    private TextView nameTv;
    private TextView sexTv;
    private TextView ageTv;
    private TextView numberTv;
    private ImageView firstImageView;
    private ImageView secondImageView;
    private ImageView thirdImageView;

    /**
     * Stays null unless the matching image URL was non-empty, which makes taps on that image do
     * nothing.
     */
    private String frontUrl;
    private String reverseUrl;
    private String headUrl;
    private NurseLoginRes.LoginUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_certification_info);
        userInfo = (NurseLoginRes.LoginUserInfo) getIntent().getSerializableExtra("bean");

        setBarColor();
        setBarBack();
        setBarTvText(1, "身份证信息");

        // Sets up photoManager, which onClick uses to show the enlarged images.
        initPhotoManager();
        initViews();
        // Without a "bean" extra, the views keep their layout defaults and the right bar label is
        // not set.
        if (userInfo != null){
            fillUserInfo();
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Each text field and image is written only when its value is non-empty, leaving layout
     * defaults otherwise.
     */
    private void fillUserInfo() {
        if (!TextUtils.isEmpty(userInfo.getName())) {
            nameTv.setText(userInfo.getName());
        }
        if (!TextUtils.isEmpty(userInfo.getAge())) {
            ageTv.setText(userInfo.getAge());
        }
        if (!TextUtils.isEmpty(userInfo.getIdNumber())) {
            numberTv.setText(userInfo.getIdNumber());
        }
        if (!TextUtils.isEmpty(userInfo.getCardFront())) {
            ImageLoader.loadNoCheck(this, userInfo.getCardFront(),
                    R.mipmap.ic_launcher, firstImageView);
            frontUrl = userInfo.getCardFront();
        }
        if (!TextUtils.isEmpty(userInfo.getCardReverse())) {
            ImageLoader.loadNoCheck(this, userInfo.getCardReverse(),
                    R.mipmap.ic_launcher, secondImageView);
            reverseUrl = userInfo.getCardReverse();
        }
        if (!TextUtils.isEmpty(userInfo.getCardHead())) {
            ImageLoader.loadNoCheck(this, userInfo.getCardHead(),
                    R.mipmap.ic_launcher, thirdImageView);
            headUrl = userInfo.getCardHead();
        }

        // Only "0" gives "更新记录"; any other value, including null, gives "更新信息".
        if (TextUtils.equals("0",userInfo.getIsHomeNurseAudit())) {
            setBarTvText(2, "更新记录");
        } else {
            setBarTvText(2, "更新信息");
        }
        if (!TextUtils.isEmpty(userInfo.getSexName())) {
            sexTv.setText(userInfo.getSexName());
        }

    }

    private void initViews() {
        nameTv = findViewById(R.id.user_name_tv);
        sexTv = findViewById(R.id.user_sex_tv);
        ageTv = findViewById(R.id.user_age_tv);
        numberTv = findViewById(R.id.user_number_tv);
        firstImageView = findViewById(R.id.iv_first);
        secondImageView = findViewById(R.id.iv_second);
        thirdImageView = findViewById(R.id.iv_third);

        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
    }

    @Override
    protected void option() {
        // Passes the same userInfo object, including any audit flag changed by onBack.
        ActivityNavigator.startActivity(EditCertificationActivity.class, userInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RealNameEvent event) {
        // Updates the local copy so the label and the object passed by option() match the "0"
        // branch of fillUserInfo.
        userInfo.setIsHomeNurseAudit("0");
        setBarTvText(2, "更新记录");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_first) {
            if (TextUtils.isEmpty(frontUrl)) {
                return;
            }
            // The viewer gets a one-element list and starts at index 0.
            ArrayList<String> list = new ArrayList<>();
            list.add(frontUrl);
            photoManager.showImages(list, 0);

        } else if (id == R.id.iv_second) {
            if (TextUtils.isEmpty(reverseUrl)) {
                return;
            }
            ArrayList<String> reverseUrls = new ArrayList<>();
            reverseUrls.add(reverseUrl);
            photoManager.showImages(reverseUrls, 0);


        } else if (id == R.id.iv_third) {
            if (TextUtils.isEmpty(headUrl)) {
                return;
            }
            ArrayList<String> headUrls = new ArrayList<>();
            headUrls.add(headUrl);
            photoManager.showImages(headUrls, 0);

        } else {
            // Other views, such as the bar buttons, go to BaseActivity2's click handling.
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
