/*
 * Collects one line of text in a dialog and hands it to the inherited listener once it passes a
 * non-empty and length check. The setters only store title, content and maximum length. The
 * maximum is applied to the views once, in onCreate, which runs on the first show. Title and
 * content are applied on every show. Confirm does not dismiss the dialog; only cancel does, so
 * whoever receives the callback decides when to close it.
 */
package dranodor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.dialog.BaseDialog;

import dranodor.R;
import dranodor.ui.view.plus.CompileView;

public class InputDialog2 extends BaseDialog {

    CompileView inputView;
    TextView titleView;
    private String title;
    private String content;
    /**
     * Read by the views only in onCreate, so calling setMaxLength after the first show changes the
     * confirm check but not the hint or the view's cap.
     */
    private int maxLength = 30;

    public InputDialog2(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        titleView = findViewById(R.id.input_title_tv);
        inputView = findViewById(R.id.input_et);

        findViewById(R.id.input_confirm_tv).setOnClickListener(this);
        findViewById(R.id.input_cancel_tv).setOnClickListener(this);

        inputView.setHintText("最多可以编辑" + maxLength + "个字");
        inputView.setMaxCount(maxLength);
        inputView.setBackgroundResource(R.drawable.dialog_input_et_bg);
    }

    public void setMaxLength(int count) {
        this.maxLength = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private void fillViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        inputView.setText(content);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because the views only exist once onCreate has run during the
        // first show.
        fillViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.input_confirm_tv) {
            String content = inputView.getText().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil2.showToast("请输入标题");
            } else if (content.length() > maxLength) {
                ToastUtil2.showToast("输入字符长度超限");
            } else {
                listener.onDialogBack(101, 2, content);
            }
        } else if (id == R.id.input_cancel_tv) {
            dismiss();
        }
    }

    public View getInputView() {
        return inputView;
    }

    public String takeText() {
        String s = inputView.getText();
        inputView.setText("");
        return s;
    }
}
