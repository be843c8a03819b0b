/*
 * Offers two share targets and reports the choice to onPopupBackListener. Any tap on a registered
 * view dismisses the popup first. Only wx_friends_tv and wx_circle_tv then report, both with code
 * 101 and with 1 or 2 to tell them apart, while share_cnacel_tv and share_view just close it.
 */
package com.example.mnurse.ui.view;

import android.app.Activity;
import android.view.View;

import com.example.mnurse.R;
import modulebase.ui.popup.BasePopupWindow;

public class SharePopup extends BasePopupWindow {

    public SharePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_share);
        findViewById(R.id.wx_friends_tv).setOnClickListener(this);
        findViewById(R.id.wx_circle_tv).setOnClickListener(this);
        findViewById(R.id.share_cnacel_tv).setOnClickListener(this);
        findViewById(R.id.share_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (id == R.id.wx_friends_tv) {
            onPopupBackListener.onPopupBack(101, 1, "");
        } else if (id == R.id.wx_circle_tv) {
            onPopupBackListener.onPopupBack(101, 2, "");
        }
    }
}
