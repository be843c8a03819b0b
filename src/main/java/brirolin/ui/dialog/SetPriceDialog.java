package brirolin.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;

import modulebase.ui.dialog.BaseDialog;
import modulebase.utils.common.ToastUtil2;

/**
 * 设置数值（价格、回复条数）：the number typed in goes to onConfirm with the mode it was shown in.
 */
public class SetPriceDialog extends BaseDialog implements TextWatcher {

    private TextView titleView, unitView;
    private EditText inputEdit;
    private String title, content, unit;
    private int mode;
    private SetPriceCallback callback;

    public SetPriceDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_dialog_set_price);
        titleView = findViewById(R.id.price_title_tv);
        unitView = findViewById(R.id.price_unit_tv);
        inputEdit = findViewById(R.id.price_et);
        inputEdit.addTextChangedListener(this);
        findViewById(R.id.price_cancel_tv).setOnClickListener(this);
        findViewById(R.id.price_confirm_tv).setOnClickListener(this);
    }

    public void setCallback(SetPriceCallback callback) {
        this.callback = callback;
    }

    public void fillContent(String title, String content, String unit) {
        this.title = title;
        this.content = content;
        this.unit = unit;
    }

    public void showWithMode(int mode) {
        this.mode = mode;
        show();
        titleView.setText(title);
        inputEdit.setText(content);
        unitView.setText(TextUtils.isEmpty(unit) ? "条" : unit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.price_cancel_tv) {
            dismiss();
            if (callback != null) callback.onCancel(mode);
            return;
        }
        String value = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtil2.showToast("请输入");
            return;
        }
        dismiss();
        if (callback != null) callback.onConfirm(value, mode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (callback != null) callback.onInputChanged(s, mode);
    }

    public interface SetPriceCallback {
        void onConfirm(String value, int mode);

        void onCancel(int mode);

        void onInputChanged(Editable s, int mode);
    }
}
