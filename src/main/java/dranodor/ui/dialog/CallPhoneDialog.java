package dranodor.ui.dialog;

import android.content.Context;

import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;

/**
 * Asks before calling the hospital's service phone; the right button dials it.
 */
public class CallPhoneDialog extends HintDialog implements BaseDialog.DialogBackListener {

    private String phone;

    public CallPhoneDialog(Context context) {
        super(context);
        // The dialog is its own listener, so button results arrive in onDialogBack.
        setListener(this);
    }

    /**
     * setPhone must run before the dialog is shown, since it both stores the number and sets the
     * texts.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        setTexts("联系医院", phone, "取消", "呼叫");
    }

    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        // Only buttonId 2 dials; other buttons do nothing here.
        if (buttonId == 2) {
            ActivityNavigator.dialPhone(phone);
        }
    }
}
