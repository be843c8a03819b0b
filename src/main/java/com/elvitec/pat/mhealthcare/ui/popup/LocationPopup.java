/*
 * Shows a number entry popup with cancel and confirm buttons. Confirm passes the typed number,
 * trimmed, to the popup back listener; cancel only closes the popup.
 */
package com.elvitec.pat.mhealthcare.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.elvitec.pat.mhealthcare.R;

import modulebase.ui.popup.BasePopupWindow;

/**
 * Asks for the device's own number before binding; hands it back as popup 1246.
 */
public class LocationPopup extends BasePopupWindow implements View.OnClickListener {
    private EditText numberEt;

    public LocationPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.popup_device_number);
        numberEt = (EditText) findViewById(R.id.device_number_et);
        findViewById(R.id.device_number_cancel_tv).setOnClickListener(this);
        findViewById(R.id.device_number_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup closes on either button before any callback, so the listener runs with it
        // already dismissed; with no listener set, confirm also just closes.
        dismiss();
        if (v.getId() == R.id.device_number_confirm_tv && onPopupBackListener != null) {
            // An entry of only spaces comes back as an empty string.
            onPopupBackListener.onPopupBack(1246, 0, numberEt.getText().toString().trim());
        }
    }
}
