/*
 * Stacks an EditText above an ErrorTextView that is added with zero height. Each text change calls
 * errorView.showError(0, ""), while setErrorMsg calls showError(1, msg), so the error line's state
 * follows whichever ran last. setTypeInput switches the field between phone and password input,
 * and getEditText reads the text back as a string.
 */
package modulebase.ui.view.errorlayout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 账号输入框（手机号 / 密码），下方显示错误提示；输入变化时错误提示收起
 */
public class AccountEditLayout extends LinearLayout {

    private EditText editText;
    private ErrorTextView errorView;

    public AccountEditLayout(Context context) {
        super(context);
        init(context);
    }

    public AccountEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new ErrorTextView(context);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including text set through setEditText, so any edit sends
                // code 0 to the error view.
                errorView.showError(0, "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * @param type 1 手机号（11位数字），2 密码（6-20位）
     */
    public void setTypeInput(int type) {
        // Types other than 1 and 2 leave input type, filters and hint as they were.
        if (type == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            // LengthFilter only caps the length at 11 characters; it does not require 11, and
            // setFilters replaces any filters set before.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            editText.setHint("请输入手机号");
        } else if (type == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Only the upper limit of 20 characters is enforced here; the lower limit of 6 in the
            // hint and error text is not checked.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            editText.setHint("请输入密码");
        }
    }

    public void setEditType(int type, String hint) {
        setTypeInput(type);
        // Set after setTypeInput so the caller's hint replaces the default one.
        editText.setHint(hint);
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor after the last character, e.g. at 3 for "abc"; skipped for null.
        if (text != null) editText.setSelection(editText.getText().length());
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setOnTextChangeListener(TextWatcher watcher) {
        // Adds a watcher next to the internal one rather than replacing it; each call adds
        // another.
        editText.addTextChangedListener(watcher);
    }

    /**
     * 按输入类型显示默认的错误提示
     */
    public void setErrorMsg(int type) {
        // Any type other than 1 gets the password message.
        setErrorMsg(type == 1 ? "请输入正确的手机号" : "请输入6-20位密码");
    }

    public void setErrorMsg(String msg) {
        errorView.showError(1, msg);
    }
}
