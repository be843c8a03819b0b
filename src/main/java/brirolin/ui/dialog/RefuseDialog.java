/*
 * Shows a reason input with cancel and confirm buttons. Confirm rejects blank input with a toast
 * and keeps the dialog open; otherwise it clears the field, closes and passes on the trimmed
 * reason. Both cancel paths report onCancelled.
 */
package brirolin.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;

import modulebase.ui.dialog.BaseDialog;
import modulebase.utils.common.ToastUtil2;

/**
 * 填写理由：the reason typed in goes to onReasonSubmitted; cancel goes to onCancelled.
 */
public class RefuseDialog extends BaseDialog {

    protected EditText reasonEdit;
    private RefuseCallback callback;

    public RefuseDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_dialog_reason);
        reasonEdit = findViewById(R.id.reason_et);
        // Both buttons share onClick, and any view other than the cancel one counts as confirm.
        findViewById(R.id.reason_cancel_tv).setOnClickListener(this);
        findViewById(R.id.reason_confirm_tv).setOnClickListener(this);
    }

    public void setCallback(RefuseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reason_cancel_tv) {
            dismiss();
            if (callback != null) callback.onCancelled();
            return;
        }
        // The text is trimmed, so spaces alone count as empty, and " ok " is sent as "ok".
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil2.showToast("请输入理由");
            return;
        }
        // Clearing the field before dismissing means a reopened dialog starts empty.
        reasonEdit.setText("");
        dismiss();
        if (callback != null) callback.onReasonSubmitted(reason);
    }

    @Override
    protected void onCancelled() {
        // Forwards BaseDialog's cancel hook to the callback when one is set.
        if (callback != null) callback.onCancelled();
    }

    public interface RefuseCallback {
        void onReasonSubmitted(String reason);

        void onCancelled();
    }
}
