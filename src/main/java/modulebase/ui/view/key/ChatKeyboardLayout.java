/*
 * Chat input bar inflated from mbase_view_chat_keyboard: it switches between a text field and a
 * hold-to-talk RecordTextView, shows the send button only while there is text, and toggles a panel
 * of function buttons. All events go to one OnKeyboardListener whose methods default to doing
 * nothing, so callers override only what they need, and every call site checks it for null.
 * recordMode and moreShown hold the input mode and the panel state; hideKeyboard resets the panel.
 * initPopup needs the views from initLayout and an activity for keyboard tracking, and init runs
 * the two in that order.
 */
package modulebase.ui.view.key;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.util.KeyboardUtils;
import modulebase.ui.view.RecordTextView;

/**
 * 聊天输入栏：文字、按住录音、更多功能（1 图片，2 拍照，3 文章，4 常用语，5 报告）
 */
public class ChatKeyboardLayout extends LinearLayout implements View.OnClickListener {

    public interface OnKeyboardListener {
        /**
         * Every method has an empty default, so an implementation may override any subset.
         */
        default void onTextSent(String text) {
        }

        /**
         * @param duration 秒
         */
        default void onAudioSent(String audioPath, int duration) {
        }

        default void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        default void onFunctionSelected(int type) {
        }

        default void onKeyboardVisibilityChanged(boolean isShow, int keyboardHeight) {
        }
    }

    private EditText inputEdit;
    private RecordTextView recordView;
    private TextView typeView, moreView, sendView;
    private View moreLayout;
    private KeyboardUtils keyboardHelper;
    private OnKeyboardListener listener;
    /**
     * True while the record button replaces the text field.
     */
    private boolean recordMode;
    /**
     * Tracks the panel as opened and closed by this class's own clicks and hideKeyboard.
     */
    private boolean moreShown;

    public ChatKeyboardLayout(Context context) {
        super(context);
        initLayout();
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * 构造时已调用；重复调用不再生成
     */
    public void initLayout() {
        // A non-null field means the layout is already inflated; without this guard a second call
        // would inflate a second set of children.
        if (inputEdit != null) return;
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the children directly to it.
        LayoutInflater.from(getContext()).inflate(R.layout.mbase_view_chat_keyboard, this);
        inputEdit = findViewById(R.id.chat_et);
        recordView = findViewById(R.id.chat_record_tv);
        typeView = findViewById(R.id.chat_type_tv);
        moreView = findViewById(R.id.chat_more_tv);
        sendView = findViewById(R.id.chat_send_tv);
        moreLayout = findViewById(R.id.more_ll);
        typeView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        findViewById(R.id.chat_send_iamge_tv).setOnClickListener(this);
        findViewById(R.id.chat_send_camera_tv).setOnClickListener(this);
        findViewById(R.id.chat_send_art_tv).setOnClickListener(this);
        findViewById(R.id.chat_send_language_tv).setOnClickListener(this);
        findViewById(R.id.chat_send_report_tv).setOnClickListener(this);
        findViewById(R.id.chat_send_pre_tv).setOnClickListener(this);
        inputEdit.addTextChangedListener(new InputWatcher());
        recordView.setOnCompleteSoundListener(new RecordTextView.OnCompleteSoundListener() {
            @Override
            public void onCompleteSound(String filePath, double duration) {
                // The cast drops the fraction: 2.9 s arrives as 2.
                if (listener != null) listener.onAudioSent(filePath, (int) duration);
            }
        });
    }

    /**
     * 监听软键盘；录音时显示 recordParent
     */
    public void initPopup(Activity activity, View recordParent) {
        recordView.bind(recordParent, activity);
        // Each call creates and binds a new KeyboardUtils helper for the given activity.
        keyboardHelper = new KeyboardUtils();
        keyboardHelper.bind(activity);
        keyboardHelper.setOnKeyboardChangeListener(new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isVisible, int keyboardHeight) {
                // A keyboard coming up hides the panel view so the two are not shown together.
                if (isVisible) moreLayout.setVisibility(GONE);
                if (listener != null) listener.onKeyboardVisibilityChanged(isVisible, keyboardHeight);
            }
        });
    }

    public void init(Activity activity, View recordParent) {
        initLayout();
        initPopup(activity, recordParent);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public void setChatEtHint(String text) {
        if (TextUtils.isEmpty(text)) return;
        inputEdit.setHint(text);
        // Centering applies to typed text as well as the hint; an empty hint changes neither.
        inputEdit.setGravity(Gravity.CENTER);
    }

    public void setEditText(String content) {
        // Null becomes an empty field; either way InputWatcher runs and updates the buttons.
        inputEdit.setText(content == null ? "" : content);
    }

    /**
     * 收起软键盘和更多功能
     */
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(inputEdit);
        moreShown = false;
        moreLayout.setVisibility(GONE);
    }

    /**
     * @return true 收起了打开的更多功能（返回键不再关闭页面）
     */
    public boolean closeKeyboard() {
        // Read before hideKeyboard resets it, so the result reflects the panel's state at the
        // call.
        boolean wasOpen = moreShown;
        hideKeyboard();
        return wasOpen;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_type_tv) {
            recordMode = !recordMode;
            // The label names the mode a further tap switches to.
            typeView.setText(recordMode ? "键盘" : "语音");
            inputEdit.setVisibility(recordMode ? GONE : VISIBLE);
            recordView.setVisibility(recordMode ? VISIBLE : GONE);
            // Also closes the panel, so switching mode never leaves it open.
            hideKeyboard();
        } else if (id == R.id.chat_more_tv) {
            // The soft keyboard is hidden before the panel toggles so the two do not overlap.
            KeyboardUtils.hideSoftInput(inputEdit);
            moreShown = !moreShown;
            moreLayout.setVisibility(moreShown ? VISIBLE : GONE);
        } else if (id == R.id.chat_et) {
            // Tapping the field closes the panel so the keyboard can take its place.
            moreShown = false;
            moreLayout.setVisibility(GONE);
        } else if (id == R.id.chat_send_tv) {
            String text = inputEdit.getText().toString().trim();
            // Whitespace-only text is ignored and stays in the field; otherwise the trimmed text
            // is sent.
            if (TextUtils.isEmpty(text)) return;
            // Cleared before the callback, so the listener already sees an empty field.
            inputEdit.setText("");
            if (listener != null) listener.onTextSent(text);
        } else if (id == R.id.chat_send_iamge_tv) {
            // Button ids map to function codes 1 to 6; chat_send_pre_tv gives 6.
            onFunction(1);
        } else if (id == R.id.chat_send_camera_tv) {
            onFunction(2);
        } else if (id == R.id.chat_send_art_tv) {
            onFunction(3);
        } else if (id == R.id.chat_send_language_tv) {
            onFunction(4);
        } else if (id == R.id.chat_send_report_tv) {
            onFunction(5);
        } else if (id == R.id.chat_send_pre_tv) {
            onFunction(6);
        }
    }

    private void onFunction(int type) {
        if (listener != null) listener.onFunctionSelected(type);
    }

    class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Send takes the place of "+" while there is text.
            sendView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            // The "+" button is the inverse of send: visible only while the field is empty.
            moreView.setVisibility(TextUtils.isEmpty(s) ? VISIBLE : GONE);
            if (listener != null) listener.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
