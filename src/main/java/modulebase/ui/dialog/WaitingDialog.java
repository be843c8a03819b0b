/*
 * Progress dialog from the mbase_dialog_waiting layout. onCreate stops outside touches from
 * cancelling it, while back still follows BaseDialog's backEnabled flag.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import res.R;

/**
 * Comment:等待进度框
 */
public class WaitingDialog extends BaseDialog {

    public WaitingDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_waiting);

        setCanceledOnTouchOutside(false);
    }

}
