/*
 * Full-screen chooser for a video source. After the popup closes, the camera option reports (101,
 * 1) and the phone option reports (101, 2) to the popup listener.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import modulebase.ui.popup.BasePopupWindow;
import dranodor.R;

public class VideoSourcePopup extends BasePopupWindow {

    public VideoSourcePopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_art_video);
        findViewById(R.id.art_video_rl).setOnClickListener(this);
        findViewById(R.id.art_video_msg_ll).setOnClickListener(this);
        findViewById(R.id.art_video_camera_tv).setOnClickListener(this);
        findViewById(R.id.art_video_phone_tv).setOnClickListener(this);
        findViewById(R.id.art_cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void setLayoutParams() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Returns before dismiss, so taps on art_video_msg_ll keep the popup open and report
        // nothing.
        if (id== R.id.art_video_msg_ll){
            return;
        }
        dismiss();
        if (id== R.id.art_video_camera_tv){
            onPopupBackListener.onPopupBack(101, 1,"");
        }else if (id==R.id.art_video_phone_tv){
            onPopupBackListener.onPopupBack(101, 2,"");
        }
    }
}
