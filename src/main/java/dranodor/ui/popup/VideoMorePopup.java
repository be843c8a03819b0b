/*
 * Menu with two video actions. It closes on any tap; video_to_file_ll then reports (101, 1) and
 * video_to_sd_ll reports (101, 2) to the popup listener, while video_cancel_tv only closes it.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;

import modulebase.ui.popup.BasePopupWindow;
import dranodor.R;

public class VideoMorePopup   extends BasePopupWindow {

    public VideoMorePopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pupop_video_more);
        findViewById(R.id.video_to_file_ll).setOnClickListener(this);
        findViewById(R.id.video_to_sd_ll).setOnClickListener(this);
        findViewById(R.id.video_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        dismiss();
        if (id== R.id.video_to_file_ll){
            onPopupBackListener.onPopupBack(101, 1,"");
        }else if (id== R.id.video_to_sd_ll){
            onPopupBackListener.onPopupBack(101, 2,"");
        }
    }
}
