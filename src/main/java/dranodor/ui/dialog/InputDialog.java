/*
 * The constructor inflates the layout and wires the two buttons. The caller then sets a title, a
 * starting value (setContent) or a hint (setHint), and a listener, which must be set before any
 * tap. Cancel closes the dialog before calling onCancel; confirm leaves it open and only passes
 * the text on.
 */
package dranodor.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.ui.dialog.BaseDialog;

import dranodor.R;

/**
 * Input of a price: a title, the current value or a hint; confirm hands the text to the callback,
 * which closes the dialog when the value is right.
 */
public class InputDialog extends BaseDialog {

    public interface InputCallback {
        void onConfirm(String content);

        void onCancel();
    }

    private TextView titleView;
    private EditText inputView;
    private InputCallback callback;

    public InputDialog(Context context) {
        super(context, R.style.WaitingDialog);
        View view = View.inflate(context, R.layout.dialog_number, null);
        getWindow().setContentView(view);
        titleView = view.findViewById(R.id.dialog_title_tv);
        inputView = view.findViewById(R.id.displayName_ed);
        // A number keyboard with a decimal point; no sign flag is set, so a minus sign is not
        // offered.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        view.findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.dialog_povitive_tv).setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        inputView.setText(content);
        // Puts the cursor after the value so typing continues at the end.
        inputView.setSelection(inputView.getText().length());
    }

    public void setHint(String hint) {
        // The old text is cleared first, since any text would hide the hint.
        inputView.setText("");
        inputView.setHint(hint);
    }

    public void setListener(InputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel_tv) {
            dismiss();
            callback.onCancel();
        } else if (v.getId() == R.id.dialog_povitive_tv) {
            // Trimmed, so " 12.5 " arrives as "12.5"; an empty field arrives as an empty string.
            callback.onConfirm(inputView.getText().toString().trim());
        }
    }
}
