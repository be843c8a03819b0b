package brirolin.ui.dialog;

import android.app.Activity;

/**
 * 填写取消理由：the same reason dialog, opened from the cancel options.
 */
public class CancelDialog extends RefuseDialog {

    public CancelDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Only narrows the callback type. The behaviour is RefuseDialog's.
     */
    public void setCallback(CancelCallback callback) {
        super.setCallback(callback);
    }

    public interface CancelCallback extends RefuseCallback {
    }
}
