/*
 * Builds, in code, a right-aligned single-line text field with a grey "请输入" prompt. The prompt is
 * a separate TextView at the right edge of the same RelativeLayout. A text watcher shows the
 * prompt only while the field holds nothing but whitespace. All three constructors run the same
 * setup.
 */
package mpat.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import modulebase.util.DensityUtil;

/**
 * 输入框填充控件
 */

public class EditTextAlign extends RelativeLayout {

    //输入界面
    private EditText input;
    //提示
    private TextView hintView;

    public EditTextAlign(Context context) {
        super(context);
        initViews(context);
    }

    public EditTextAlign(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EditTextAlign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {

        // 16 dp converted to pixels for the right padding. The vertical padding of 20 used below
        // is in raw pixels, not dp.
        int padding = (int) DensityUtil.getInstance().toPx(16);
        //初始化输入框
        input = new EditText(context);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(layoutParams);
        //输入字的大小
        input.setTextSize(15);
        input.setTextColor(0xff666666);
        input.setHintTextColor(0xff999999);
        //设置输入框的内边距
        input.setPadding(0, 20, padding, 20);
        // Right gravity makes typed text end at the right padding, the same edge where the prompt
        // sits.
        input.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        input.setMaxLines(1);
        input.setBackground(null);
        //添加输入框到layout中
        addView(input);

        //提示
        hintView = new TextView(context);
        RelativeLayout.LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        hintParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        hintView.setLayoutParams(hintParams);
        //字体大小
        hintView.setTextSize(15);
        hintView.setTextColor(0xff999999);
        hintView.setText("请输入");
        //设置提示的内边距
        hintView.setPadding(0, 20, padding + 4, 20);
        //添加提示到layout中
        addView(hintView);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides: "  " keeps the prompt visible and "a" hides it. The
                // prompt starts out visible whatever the field holds, until the first change.
                int isEmpty = TextUtils.isEmpty(s.toString().trim()) ? View.VISIBLE : View.GONE;
                hintView.setVisibility(isEmpty);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //设置成为手机输入模式
    public void setPhoneMode() {
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        // 设置输入长度
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        input.setFilters(filters);
    }

    //获取文本
    public String getText() {
        return input.getText().toString();
    }

    //设置文本
    public void setText(String message) {
        // setText also fires the watcher, so the prompt follows the new value.
        input.setText(message);
    }
}
