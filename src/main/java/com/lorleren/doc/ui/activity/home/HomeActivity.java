/*
 * Home screen base activity with a custom action bar that holds search, message and scan controls.
 * initView binds these views, registers this activity as their click listener, hides the unread
 * count and starts with the bar hidden. onClick sends search and message taps to screens looked up
 * by name through the application. It sends a scan tap into a camera permission request and passes
 * any other view id to onOtherClick. Subclasses add their own clickable views through onOtherClick
 * and show the bar through setBarState.
 */
package com.lorleren.doc.ui.activity.home;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleren.doc.R;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.PermissionHelper;
import modulebase.ui.activity.BaseActivity;

/**
 * 首页基类
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView scanView;
    private RelativeLayout msgLayout;
    private ImageView msgView;
    private TextView countView;
    private LinearLayout searchLayout;
    private TextView titleView;

    @Override
    public void setContentView(int layoutResID) {
        // Passes R.layout.action_bar_main along with the page layout so that every subclass page
        // gets this action bar.
        super.setContentView(layoutResID, R.layout.action_bar_main, false);
    }

    @Override
    protected void initView() {
        scanView = findViewById(R.id.mdoc_home_scan_iv);
        msgLayout = findViewById(R.id.mdoc_home_msg_rl);
        msgView = findViewById(R.id.mdoc_home_msg_iv);
        countView = findViewById(R.id.mdoc_home_coun_tv);
        searchLayout = findViewById(R.id.mdoc_home_search_ll);
        titleView = findViewById(R.id.bar_title_tv);

        searchLayout.setOnClickListener(this);
        scanView.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        // The unread count starts hidden, and nothing in this class makes it visible again.
        countView.setVisibility(View.GONE);
        // Runs after the findViewById calls because states 1 and 2 touch titleView and scanView. A
        // subclass that wants the bar shown calls setBarState again with 1 or 2.
        setBarState(0);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView are matched here. A subclass view reaches
        // onOtherClick only if it also uses this activity as its click listener.
        int vid = v.getId();
        if (vid == R.id.mdoc_home_search_ll) {
            ActivityNavigator.start(application.getActivityClass("MDocSearchActivity")); //搜索
        } else if (vid == R.id.mdoc_home_msg_rl) {
            ActivityNavigator.start(application.getActivityClass("MDocMsgBoxActivity"));//消息中心
        } else if (vid == R.id.mdoc_home_scan_iv) {
            //权限申请
            PermissionHelper.getInstance().requestPermissions(this, new CameraPermissionListener(), 903,
                    new String[]{Manifest.permission.CAMERA});
        } else {
            onOtherClick(vid);
        }
    }

    /**
     * Empty by default, so unmatched ids are ignored unless a subclass overrides this.
     */
    protected void onOtherClick(int vid) {
    }

    // 0 hides the bar; 1 and 2 show it with the title and without the scan button
    protected void setBarState(int state) {
        switch (state) {
            case 0:
                barViewGone();
                break;
            case 1:
                titleView.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.INVISIBLE);
                barViewShow();
                break;
            case 2:
                titleView.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.INVISIBLE);
                barViewShow();
                break;

            // Any value other than 0, 1 or 2, including a negative one, hides the bar just as 0
            // does.
            default:
                barViewGone();
                break;
        }
    }

    /**
     * Callback for the camera request sent with code 903. Only result 3 has an effect: it shows a
     * tip telling the user to grant the camera permission by hand. Results 0, 1 and 2 fall through
     * without any action, and values above 3 match no case.
     */
    class CameraPermissionListener implements PermissionHelper.PermissionCallback {

        @Override
        public void onRequestPermissions(int result, int requestCode) {
            LogUtil.log("what=" + result);
            switch (result) {
                case 0:
                case 1:
                    break;
                case 2:
                    break;
                case 3: //永久拒绝禁止
                    PermissionHelper.getInstance().showTip(1, activity, "您需要手动去授权，无此权限，无法调用相机");
                    break;
            }
        }

        /**
         * Empty, so a click on the permission dialog has no effect in this activity.
         */
        @Override
        public void onDialogClick(boolean clickcan) {
        }


    }


}
