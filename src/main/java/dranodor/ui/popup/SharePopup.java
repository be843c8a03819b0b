/*
 * Share menu. Any tap closes it; wx_friends_tv then reports (101, 1) and wx_circle_tv reports
 * (101, 2) to the popup listener. share_cnacel_tv and share_view only close it, so a tap on
 * share_view also acts as cancel.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import modulebase.ui.popup.BasePopupWindow;
import dranodor.R;

public class SharePopup  extends BasePopupWindow {

    public SharePopup(Activity context) {
        super(context);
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
        int id=v.getId();
        dismiss();
        if (id== R.id.wx_friends_tv){
            onPopupBackListener.onPopupBack(101, 1,"");
        }else if (id== R.id.wx_circle_tv){
            onPopupBackListener.onPopupBack(101, 2,"");
        }
    }
}
