/*
 * Shows a four-entry menu whose taps are reported to this popup's listener as event codes, after
 * which the menu closes. Codes 1346 to 1349 belong to tv_change, tv_refund, tv_end and tv_his in
 * that order. The position is 0 and no object is passed in each report, and the listener is called
 * before dismiss.
 */
package brirolin.ui.view.popup;

import android.app.Activity;
import android.view.View;

import brirolin.R;

import modulebase.ui.popup.BasePopupWindow;

public class ConsultMorePopup extends BasePopupWindow implements View.OnClickListener {

    private int selectedIndex;

    public ConsultMorePopup(Activity context) {
        super(context);
        selectedIndex = -1;
    }

    @Override
    protected void onCreate() {
        setPopupWindowView(R.layout.pop_consult_more);
        findViewById(R.id.tv_change).setOnClickListener(this);
        findViewById(R.id.tv_refund).setOnClickListener(this);
        findViewById(R.id.tv_end).setOnClickListener(this);
        findViewById(R.id.tv_his).setOnClickListener(this);
    }


    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        // each menu entry reports its own event code to the listener
        if (v.getId() == R.id.tv_change) {
            onPopupBackListener.onPopupBack(1346, 0, null);
            dismiss();
            return;
        }

        if (v.getId() == R.id.tv_refund) {
            onPopupBackListener.onPopupBack(1347, 0, null);
            dismiss();
            return;
        }

        if (v.getId() == R.id.tv_end) {
            onPopupBackListener.onPopupBack(1348, 0, null);
            dismiss();
            return;
        }

        if (v.getId() == R.id.tv_his) {
            onPopupBackListener.onPopupBack(1349, 0, null);
            dismiss();
            return;
        }

        // Any other view routed to this handler closes the menu without reporting anything.
        dismiss();
    }
}
