/*
 * Wraps an inflated layout that holds an input box and a counter label, and keeps the label
 * showing "current/max" as the user types. setMaxCount sets both the limit the counter shows and
 * an input length filter. Until it is called, maxCount stays 0. On every text change the watcher
 * first hands the trimmed text to the optional listener, then recounts and recolours the label.
 */
package dranodor.ui.view.plus;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dranodor.R;

/**
 * 带字数统计的输入框
 */
public class CompileView extends RelativeLayout {
    EditText editText;
    TextView hintView;
    private int maxCount;
    private OnTextChangedListener listener;

    public CompileView(Context context) {
        super(context);
        initView(context);
    }

    public CompileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.mdoc_view_edit, this);
        editText = view.findViewById(R.id.edit_et);
        hintView = view.findViewById(R.id.edit_hint_tv);
        CountTextWatcher countTextWatcher = new CountTextWatcher();
        editText.addTextChangedListener(countTextWatcher);
    }

    public void setBackgroundAndPadding(int colorResId, int padding) {
        View llView = findViewById(R.id.edit_ll);
        llView.setBackgroundResource(colorResId);
        llView.setPadding(padding, padding, padding, padding);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        View llView = findViewById(R.id.edit_ll);
        // The new params replace any width, height or rules the inner container had before. Only
        // these four margins survive, with width forced to match the parent and height to wrap
        // content.
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin=top;
        params.rightMargin=right;
        params.bottomMargin=bottom;
        llView.setLayoutParams(params);
    }

    /**
     * Resets the label to "0/max" whatever text is already in the box; the next text change
     * corrects it. The LengthFilter caps the raw length including spaces, while the counter shows
     * the trimmed length.
     */
    public void setMaxCount(int max) {
        this.maxCount = max;
        String str = "0/" + maxCount;
        hintView.setText(str);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public View getEditText(){
        return editText;
    }

    public void setTextSizeAndColor(float size,int color){
        editText.setTextColor(color);
        editText.setTextSize(size);
    }

    public void setHintSize(float size) {
        hintView.setTextSize(size);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    class CountTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The listener runs before the label updates and gets trimmed text, so leading and
            // trailing spaces never reach it.
            if (listener != null)
                listener.onTextChanged(s.toString().trim());

            //当前数量
            int nowCount = s.toString().trim().length();
            // Grey while the trimmed length is within the limit, red once it passes it. The
            // nowCount>=0 part always holds for a string length.
            if(nowCount<=maxCount&&nowCount>=0){
                hintView.setTextColor(0xff999999);
            }
            if(nowCount>maxCount){
                hintView.setTextColor(0xffff0000);
            }

            // Counts after trimming, so "  ab " with max 10 shows "2/10" although five characters
            // are stored.
            String str = nowCount + "/" + maxCount;
            hintView.setText(str);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text);
    }
}
