package modulebase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Comment:Dialog基类
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    protected DialogBackListener listener;
    protected boolean backEnabled = true;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Routes back and outside-touch cancels to onCancelled, so subclasses can report them;
        // plain dismiss does not trigger it. Set here, not at first show, so a cancel listener
        // that a caller sets afterwards is kept.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onCancelled();
            }
        });
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        // Turning off outside-touch cancel happens on every call, even when back is turned back
        // on.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // With back disabled, the back key neither cancels nor triggers onCancelled.
        if (!backEnabled) {
            return;
        }
        super.onBackPressed();
    }

    public void setListener(DialogBackListener listener) {
        this.listener = listener;
    }

    protected void onCancelled() {
    }

    @Override
    public void onClick(View v) {
    }

    public interface DialogBackListener {

        void onDialogBack(int msgId, int buttonId, String... msgs);

    }

    public void setDialogListener(DialogBackListener listener) {
        setListener(listener);
    }

    public void setOnDialogBackListener(DialogBackListener listener) {
        setListener(listener);
    }
}
