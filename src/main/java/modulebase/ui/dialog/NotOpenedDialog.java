/*
 * Shows a fixed notice from the dialog_not_opened layout. The confirm view is the only one wired
 * to onClick, and a click just dismisses the dialog without notifying any BaseDialog listener.
 */
package modulebase.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import res.R;

/**
 * Comment:暂未开启弹窗
 */
public class NotOpenedDialog extends BaseDialog {

    public NotOpenedDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_not_opened);
        findViewById(R.id.opend_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
