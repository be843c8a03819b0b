/*
 * Shows a two-button confirmation popup built from popup_choiceness and reports the result through
 * the onPopupBackListener inherited from BasePopupWindow. Either button closes it, and only the
 * confirm button produces a callback.
 */
package brirolin.ui.popup;

import android.app.Activity;
import android.view.View;

import modulebase.ui.popup.BasePopupWindow;
import brirolin.R;

/**
 * 功能:取消加精问诊
 **/
public class ChoicenessCancelPopup extends BasePopupWindow implements View.OnClickListener {
    public ChoicenessCancelPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // The layout has to be set first, because the findViewById calls below look up the two
        // buttons inside it.
        setPopupWindowView(R.layout.popup_choiceness);
        findViewById(R.id.cancel_choiceness_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons end here; only the confirm button reports (1, 1, "") through onPopupBackListener.
        dismiss();
        if (v.getId() != R.id.cancel_choiceness_tv || onPopupBackListener == null)
            return;
        onPopupBackListener.onPopupBack(1, 1, "");
    }
}
