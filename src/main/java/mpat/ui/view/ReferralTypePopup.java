/*
 * Popup with three referral-type choices and a cancel view. Every tap dismisses it, and only the
 * three choices report their index through the listener, with code 1243.
 */
package mpat.ui.view;

import android.app.Activity;
import android.view.View;

import modulebase.ui.popup.BasePopupWindow;

import mpat.R;

/**
 * 选择转诊类型：返回 1243，位置 0 上转、1 下转、2 平转
 */
public class ReferralTypePopup extends BasePopupWindow implements View.OnClickListener {

    public ReferralTypePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mpat_popup_referral_type);
        findViewById(R.id.referral_type_up_tv).setOnClickListener(this);
        findViewById(R.id.referral_type_down_tv).setOnClickListener(this);
        findViewById(R.id.referral_type_flat_tv).setOnClickListener(this);
        findViewById(R.id.referral_type_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        // -1 stands for the cancel view or any other id, and such a tap reports nothing.
        int type = -1;
        if (id == R.id.referral_type_up_tv) {
            type = 0;
        } else if (id == R.id.referral_type_down_tv) {
            type = 1;
        } else if (id == R.id.referral_type_flat_tv) {
            type = 2;
        }
        if (type < 0 || onPopupBackListener == null) {
            return;
        }
        // No data object is passed; the receiver reads the type from the position argument.
        onPopupBackListener.onPopupBack(1243, type, null);
    }
}
