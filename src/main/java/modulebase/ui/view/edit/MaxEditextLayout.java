/*
 * A vertical layout holding a multi-line EditText with a right-aligned character counter below it.
 * A TextWatcher updates the counter and passes the trimmed text to an optional listener.
 * getEditText and getMaxLines override ScrollEditLayout's hooks, so the parent's touch handling
 * can compare the line count with the configured maximum. The counter stays hidden until
 * setMaxLength both caps input and shows it.
 */
package modulebase.ui.view.edit;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

//长文本输入框
public class MaxEditextLayout extends ScrollEditLayout {
    private TextView countView;
    private EditText editText;
    private TextChangeListener listener;
    /**
     * Zero until setMaxLength, so counter text reads "n/0" before then.
     */
    private int maxLength;
    /**
     * Not touched by initViews, so getMaxLines returns 0 until setLineRange or setMaxLines runs,
     * even though the EditText itself starts at 5 lines.
     */
    private int currentMaxLines;

    public MaxEditextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public MaxEditextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MaxEditextLayout(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setMinLines(5);
        editText.setMaxLines(5);
        editText.setLineSpacing(1, 1);
        // Zero alpha makes the background fully transparent.
        editText.setBackgroundColor(0x000000ff);
        editText.setHintTextColor(0xff999999);
        editText.setTextColor(0xff333333);
        editText.setTextSize(16);
        editText.setGravity(Gravity.TOP);
        // This later call replaces the spacing set above: 4 extra pixels with multiplier 1.
        editText.setLineSpacing(4, 1);
        editText.addTextChangedListener(new TextChangeWatcher());
        addView(editText);
        countView = new TextView(context);
        countView.setTextColor(0xff999999);
        countView.setTextSize(14);
        countView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countView.setLayoutParams(params);
        countView.setGravity(Gravity.RIGHT);
        addView(countView);
    }

    public void setMaxLength(int max) {
        maxLength = max;
        // Replaces any existing input filters with only this length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        countView.setText("0/" + maxLength);
        countView.setVisibility(VISIBLE);
    }

    public void setHintText(String s) {
        editText.setHint(s);
    }

    public void setLineRange(int max, int min) {
        editText.setMaxLines(max);
        editText.setMinLines(min);
        currentMaxLines = max;
    }

    public void setMaxLines(int max) {
        editText.setMaxLines(max);
        currentMaxLines = max;
    }

    public void setTextSize(float size) {
        editText.setTextSize(size);
    }

    public void setColor(int color) {
        editText.setTextColor(color);
    }

    /**
     * This colors the counter text, not the EditText hint.
     */
    public void setHintColor(int color) {
        countView.setTextColor(color);
    }

    public void setEditTextSize(float size) {
        editText.setTextSize(size);
    }

    /**
     * Null is treated as empty and the cursor moves to the end. setText fires the watcher, which
     * writes the trimmed count, but the last line then writes the untrimmed one: "ab " ends as
     * "3/max", not "2/max".
     */
    public void setText(String s) {
        if (s == null)
            s = "";
        editText.setText(s);
        int length = editText.getText().length();
        if (length > 0)
            editText.setSelection(length);
        countView.setText(length + "/" + maxLength);
    }

    public String getText() {
        return editText.getText().toString();
    }

    //按当前设置重新显示文字与字数
    public void refresh() {
        setText(getText());
    }

    @Override
    public int getMaxLines() {
        return currentMaxLines;
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    public void setListener(TextChangeListener l) {
        listener = l;
    }

    class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count ignores leading and trailing whitespace: "  ab " shows "2/max", and the
            // listener receives "ab".
            int length = s.toString().trim().length();
            countView.setText(length + "/" + maxLength);
            if (listener != null)
                listener.onContentChanged(s.toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public interface TextChangeListener {
        void onContentChanged(String s);
    }
}
