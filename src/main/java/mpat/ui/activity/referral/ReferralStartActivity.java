/*
 * Entry screen for patient referral with two cards: one starts a new referral, the other opens the
 * referral history list. Starting a referral skips the type choice for COMMUNITY hospitals and
 * sends mode "0"; otherwise a ReferralTypePopup picks the mode, which arrives in onPopupBack.
 */
package mpat.ui.activity.referral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;

import mpat.R;
import mpat.ui.view.ReferralTypePopup;

/**
 * 患者转诊入口
 */
public class ReferralStartActivity extends BaseActivity {

    /**
     * Created on first use and reused, so the popup and its listener are set up once.
     */
    private ReferralTypePopup typePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_start);
        setBarColor();
        setBarBack();
        setBarTvText(1, "患者转诊");
        findViewById(R.id.referral_start_cv).setOnClickListener(this);
        findViewById(R.id.referral_historian_cv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.referral_start_cv) {
            if (TextUtils.equals("COMMUNITY", application.getDoc().hosType)) {
                ActivityNavigator.startActivity(ReferralApplyActivity.class, "0");
            } else {
                //选择转诊类型
                if (typePopup == null) {
                    typePopup = new ReferralTypePopup(this);
                    typePopup.setOnPopupBackListener(this);
                }
                typePopup.showLocation(Gravity.BOTTOM);
            }
        } else if (id == R.id.referral_historian_cv) {
            ActivityNavigator.startActivity(ReferralsActivity.class);
        }
    }


    @Override
    public void onPopupBack(int requestCode, int position, Object result) {
        if (requestCode == 1243) {
            // Only the mode string is passed here, with no record, so ReferralApplyActivity starts
            // an empty referral; results with other request codes just reach the superclass.
            ActivityNavigator.startActivity(ReferralApplyActivity.class, position + "");
        }
        super.onPopupBack(requestCode, position, result);
    }
}
