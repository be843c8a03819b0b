/*
 * Offers camera, photo library and cancel choices and reports which one was tapped to the popup
 * listener, always with code 1.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import modulebase.R;

public class PhotoOptionPopup extends BasePopupWindow implements View.OnClickListener{

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.mbase_popupview_option_photo);
        findViewById(R.id.camera_tv).setOnClickListener(this);
        findViewById(R.id.photo_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    public PhotoOptionPopup(Activity context) {
        super(context);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Every button closes the popup first; with no listener set, the choice is dropped.
        if (onPopupBackListener == null)
            return;
        int i = v.getId();
        if (i == R.id.photo_tv) {
            // Value 0 is the photo library, 1 the camera and 2 cancel.
            onPopupBackListener.onPopupBack(1, 0, null);

        } else if (i == R.id.camera_tv) {
            onPopupBackListener.onPopupBack(1, 1, null);

        } else if (i == R.id.cancel_tv) {
            onPopupBackListener.onPopupBack(1, 2, null);

        }
    }


}
