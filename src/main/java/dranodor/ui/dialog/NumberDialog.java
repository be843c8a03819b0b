/*
 * Shows a non-cancelable text prompt with a title, a prefilled value and a level label, and
 * reports the trimmed entry or a cancel through NumberCallback. The content view is inflated in
 * the constructor, so setContent and setButtonTexts work before show. Dismissing always clears the
 * input. Both buttons hide the keyboard, dismiss, and then call the callback, which must be set
 * first.
 */
package dranodor.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.util.KeyboardUtils;

import dranodor.R;

public class NumberDialog extends BaseDialog implements TextWatcher {
    private TextView levelView;

    public interface NumberCallback {
        void onConfirm(String name, int level);

        void onCancel();
    }

    private EditText inputView;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    NumberCallback callback;

    public NumberDialog(Context context) {
        super(context, R.style.WaitingDialog);
        initViews(context);
    }

    private void initViews(Context context) {
        // Back presses and outside touches cannot close it, so the user can only close it with the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_number, null);
        getWindow().setContentView(view);
        titleView = view.findViewById(R.id.dialog_title_tv);
        inputView = view.findViewById(R.id.displayName_ed);
        cancelView = view.findViewById(R.id.dialog_cancel_tv);
        confirmView = view.findViewById(R.id.dialog_povitive_tv);
        levelView = view.findViewById(R.id.level_tv);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        inputView.addTextChangedListener(this);
    }

    @Override
    protected void onCancelled() {
        callback.onCancel();
    }

    public void setContent(String title, String content, String level) {
        // An empty title aborts the whole call, leaving the content and the level untouched.
        if (TextUtils.isEmpty(title)) return;
        this.titleView.setText(title);
        content = TextUtils.isEmpty(content) ? "" : content;
        this.inputView.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // Places the cursor after the prefilled text, e.g. at 3 for "123".
            this.inputView.setSelection(content.length());
        }
        this.levelView.setText(level);
    }

    public void setButtonTexts(String cancel, String confirm) {
        this.cancelView.setText(cancel);
        this.confirmView.setText(confirm);
    }

    public void setListener(NumberCallback listener) {
        callback = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel_tv) {
            KeyboardUtils.hideKeyboard(inputView);
            dismiss();
            callback.onCancel();
        }
        if (id == R.id.dialog_povitive_tv) {
            String name = inputView.getText().toString().trim();
            // Falls back to -1 when the text is not a number; the result is only used when name is
            // empty.
            int total = IntParser.parseOrDefault(name, -1);
            if (TextUtils.isEmpty(name) && total > -1) {
                name = String.valueOf(total);
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtil2.showToast("请输入");
                return;
            }
            KeyboardUtils.hideKeyboard(inputView);
            dismiss();
            // The level argument passed here is always 0.
            callback.onConfirm(name, 0);
        }
    }

    @Override
    public void dismiss() {
        // Because the input is cleared here, a later show starts empty unless setContent runs
        // again.
        inputView.setText("");
        super.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
