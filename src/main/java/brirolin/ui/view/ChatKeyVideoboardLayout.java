/*
 * Chat input bar for a video consultation. It switches between text entry and a record view, opens
 * a tool panel of extra actions, and shows two video buttons whose images depend on the chat type.
 * The host calls setupChat with the activity, then registers KeyboardActionListener and
 * VideoStateListener. Taps, typed text, sent messages, finished recordings and keyboard changes
 * flow out through the first listener, and the video buttons report to the second. Keyboard events
 * from KeyboardUtils drive the visuals: keyboard up selects one image set through applyMoreState,
 * and keyboard down selects the text-labelled set through applyKeyboardState and restores the
 * panel from moreShown.
 */
package brirolin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brirolin.R;
import modulebase.util.LogUtil;
import modulebase.ui.util.KeyboardUtils;
import modulebase.ui.view.RecordTextView;

public class ChatKeyVideoboardLayout extends LinearLayout implements OnClickListener {

    private String tag = "ChatKeyboardLayout";
    TextView sendView;
    EditText inputEdit;
    LinearLayout moreLayout;
    ImageView typeImage, moreImage;
    RecordTextView recordView;

    private KeyboardUtils keyboardHelper;
    private InputMethodManager inputMethodManager;
    private KeyboardActionListener keyboardListener;
    private ImageView videoStateImage, enterVideoImage;
    VideoStateListener videoStateListener;
    /**
     * Selects the image set in applyMoreState and applyKeyboardState. Only "2", "3", "4", "5" and
     * "6" change anything; any other value leaves the video buttons as they are.
     */
    private String chatType = "";
    /**
     * started is set by setChatVideo and gates both the video-button listeners and the
     * keyboard-driven image updates. enterEnabled picks between two enter-button images for chat
     * type "3" when the keyboard is down.
     */
    private boolean started, enterEnabled;

    public ChatKeyVideoboardLayout(Context context) {
        super(context);
        init();
    }

    public void setOnClickVideoStateListener(VideoStateListener videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    public ChatKeyVideoboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatKeyVideoboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        View keyboardView =
                LayoutInflater.from(getContext())
                        .inflate(R.layout.brirolin_video_keyboard, this);
        bindViews(keyboardView);

        // The tool panel starts hidden and opens only through the chat_more_iv button.
        moreLayout.setVisibility(View.GONE);
        inputEdit.addTextChangedListener(new InputTextWatcher());
        recordView.setOnCompleteSoundListener(new RecordCallback());
    }

    private void bindViews(View contentView) {
        sendView = contentView.findViewById(R.id.chat_send_tv);
        sendView.setOnClickListener(this);
        inputEdit = contentView.findViewById(R.id.chat_et);
        moreLayout = contentView.findViewById(R.id.more_ll);
        typeImage = contentView.findViewById(R.id.chat_type_iv);
        typeImage.setOnClickListener(this);
        recordView = contentView.findViewById(R.id.chat_record_tv);
        moreImage = contentView.findViewById(R.id.chat_more_iv);
        moreImage.setOnClickListener(this);
        contentView.findViewById(R.id.chat_send_camera_tv).setOnClickListener(this);
        contentView.findViewById(R.id.chat_send_iamge_tv).setOnClickListener(this);
        contentView.findViewById(R.id.chat_send_language_tv).setOnClickListener(this);
        contentView.findViewById(R.id.chat_send_art_tv).setOnClickListener(this);
        contentView.findViewById(R.id.chat_send_report_tv).setOnClickListener(this);
        contentView.findViewById(R.id.chat_send_plus_tv).setOnClickListener(this);

        // This second row is made visible once the views are bound.
        findViewById(R.id.chat_types_2_ll).setVisibility(View.VISIBLE);
        videoStateImage = contentView.findViewById(R.id.chat_video_state_iv);
        enterVideoImage = contentView.findViewById(R.id.chat_enter_video_iv);
    }

    /**
     * The order matters. The keyboard helper must exist before chat_more_iv is tapped, and
     * enterEnabled must be set before setChatVideo applies the type "3" images.
     */
    public void setupChat(Activity activity, View recordParent, String chatType, boolean enterEnabled) {
        setKeyboardListener(activity);
        recordView.bind(recordParent, activity);
        this.enterEnabled = enterEnabled;
        setChatVideo(chatType);
    }

    public void setChatVideo(String chatType) {
        // started has to be true before showVideoButtons, which does nothing otherwise.
        // showVideoButtons first makes both video buttons visible, and only then does
        // applyKeyboardState, using the new chatType, hide the ones that type does not use.
        started = true;
        showVideoButtons();
        this.chatType = chatType;
        applyKeyboardState();
        hideInput();
    }

    public void setChatEtHint(String text) {
        if (inputEdit != null && !TextUtils.isEmpty(text)) {
            inputEdit.setHint(text);
            inputEdit.setGravity(Gravity.CENTER);
        }
    }

    public void setEditText(String content) {
        // For empty or null content the field is cleared before content itself is set.
        if (TextUtils.isEmpty(content)) inputEdit.setText("");
        inputEdit.setText(content);
    }

    public interface VideoStateListener {
        void onClickVideoState(View view);
    }

    public interface KeyboardActionListener {
        void onSend(String text);

        void onToolClick(int type);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight);

        void onRecordFinished(String filePath, int recordSecond);
    }

    /**
     * Whether the tool panel should be open; the keyboard-hidden handler reads it to reopen the
     * panel after the keyboard closes.
     */
    boolean moreShown;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_type_iv) {
            // toggleCount starts at 1, so the first tap makes it 2 (even): the record view and
            // keyboard icon are shown, and the text field and panel are hidden. The next tap makes
            // it 3 (odd) and restores the text field with the record icon. The keyboard is hidden
            // in both cases.
            toggleCount++;
            int drawableId = toggleCount % 2 == 0 ? R.drawable.chat_keyboard : R.drawable.chat_record;
            int recordVisibility = toggleCount % 2 == 0 ? View.VISIBLE : View.GONE;
            int inputVisibility = toggleCount % 2 == 0 ? View.GONE : View.VISIBLE;
            inputEdit.setVisibility(inputVisibility);
            typeImage.setImageResource(drawableId);
            recordView.setVisibility(recordVisibility);
            if (recordVisibility == VISIBLE) moreLayout.setVisibility(GONE);
            toggleKeyboard(false, inputEdit);

        } else if (id == R.id.chat_et) {
            moreLayout.setVisibility(GONE);

        } else if (id == R.id.chat_send_camera_tv) {
            // Tool codes sent to onToolClick are image 1, camera 2, art 3, language 4, report 5
            // and plus 6.
            if (keyboardListener == null) return;
            keyboardListener.onToolClick(2);

        } else if (id == R.id.chat_send_iamge_tv) {
            if (keyboardListener == null) return;
            keyboardListener.onToolClick(1);

        } else if (id == R.id.chat_send_language_tv) {
            if (keyboardListener == null) return;
            keyboardListener.onToolClick(4);

        } else if (id == R.id.chat_send_art_tv) {
            if (keyboardListener == null) return;
            keyboardListener.onToolClick(3);

        } else if (id == R.id.chat_send_report_tv) {
            if (keyboardListener == null) return;
            keyboardListener.onToolClick(5);

        } else if (id == R.id.chat_send_plus_tv) {
            if (keyboardListener == null) return;
            keyboardListener.onToolClick(6);

        } else if (id == R.id.chat_more_iv) {
            // keyboardHelper exists only after setupChat, so this branch needs setupChat to have
            // run.
            boolean isSoftKeY = keyboardHelper.isKeyboardShown();
            //点击加号，如果键盘可见要先将键盘隐藏
            if (isSoftKeY) {
                moreShown = true;
                KeyboardUtils.hideSoftInput(inputEdit);
            } else {
                moreShown = !moreShown;
                int visibility = moreShown ? VISIBLE : GONE;
                moreLayout.setVisibility(visibility);
                if (moreShown) {
                    applyMoreState();
                } else {
                    applyKeyboardState();
                }
            }

        } else if (id == R.id.chat_send_tv) {
            LogUtil.log(tag, "发送消息");
            if (keyboardListener == null) return;
            // The text is trimmed before sending, so a message of spaces arrives as an empty
            // string. Clearing the field afterwards makes InputTextWatcher hide the send button
            // again.
            keyboardListener.onSend(inputEdit.getText().toString().trim());
            inputEdit.setText("");
        }
    }

    /**
     * Image set used while the keyboard is up or the panel is open. With text typed, the send
     * button replaces the more button; with an empty field, the send button's visibility is left
     * unchanged.
     */
    private void applyMoreState() {
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            moreImage.setVisibility(VISIBLE);
        } else {
            moreImage.setVisibility(GONE);
            sendView.setVisibility(VISIBLE);
        }
        switch (chatType) {
            case "2":
                videoStateImage.setBackgroundResource(R.drawable.chat_cancel_video);
                enterVideoImage.setBackgroundResource(R.drawable.chat_schedule_time);
                break;
            case "3":
                videoStateImage.setBackgroundResource(R.drawable.chat_cancel_video);
                enterVideoImage.setBackgroundResource(R.drawable.chat_enter_video);
                break;
            case "5":
                videoStateImage.setVisibility(GONE);
                enterVideoImage.setBackgroundResource(R.drawable.chat_enter_video);
                break;
            // Types "4" and "6" hide both video buttons and turn the field into a centred
            // supplementary-note input.
            case "4":
            case "6":
                videoStateImage.setVisibility(GONE);
                enterVideoImage.setVisibility(GONE);
                moreImage.setVisibility(VISIBLE);
                inputEdit.setHint("补充说明");
                inputEdit.setGravity(Gravity.CENTER);
                break;
        }
    }

    /**
     * Image set used when the keyboard is down and the panel is closed. The send button is always
     * hidden and the video buttons show their text variants; for types "2", "3" and "5" the more
     * button is hidden too.
     */
    private void applyKeyboardState() {
        sendView.setVisibility(GONE);
        switch (chatType) {
            case "2":
                videoStateImage.setBackgroundResource(R.drawable.chat_refused_video);
                enterVideoImage.setBackgroundResource(R.drawable.chat_schedule_time_text);
                moreImage.setVisibility(GONE);
                break;
            case "3":
                videoStateImage.setBackgroundResource(R.drawable.chat_cancel_video_text);
                // enterEnabled chooses between the two enter-button images under type "3".
                if (enterEnabled) {
                    enterVideoImage.setBackgroundResource(R.drawable.chat_enter_video_text);
                } else {
                    enterVideoImage.setBackgroundResource(R.drawable.chat_test_video_text);
                }
                moreImage.setVisibility(GONE);
                break;
            case "5":
                videoStateImage.setVisibility(GONE);
                enterVideoImage.setBackgroundResource(R.drawable.chat_enter_video_text);
                moreImage.setVisibility(GONE);
                break;
            case "4":
            case "6":
                videoStateImage.setVisibility(GONE);
                enterVideoImage.setVisibility(GONE);
                moreImage.setVisibility(VISIBLE);
                inputEdit.setHint("补充说明");
                inputEdit.setGravity(Gravity.CENTER);
                break;
        }
    }

    private void showVideoButtons() {
        // Both buttons forward to videoStateListener without a null check, so
        // setOnClickVideoStateListener must be called before either is tapped.
        if (started) {
            videoStateImage.setVisibility(VISIBLE);
            enterVideoImage.setVisibility(VISIBLE);
            sendView.setVisibility(View.GONE);
            videoStateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoStateListener.onClickVideoState(v);
                }
            });
            enterVideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoStateListener.onClickVideoState(v);
                }
            });
        }
    }

    protected void toggleKeyboard(boolean showKeyboard, View view) {
        // The input method manager is fetched once and cached.
        if (inputMethodManager == null) {
            inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (showKeyboard) {
            // Only the hide path is used in this class, from the record toggle.
            inputMethodManager.showSoftInput(view, 0);
        }
        if (!showKeyboard) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void setKeyboardListener(Activity activity) {
        keyboardHelper = new KeyboardUtils();
        keyboardHelper.bind(activity);
        keyboardHelper.setOnKeyboardChangeListener(new KeyboardStateHandler());
    }

    /**
     * Hides the keyboard and closes the tool panel; moreShown is left unchanged.
     */
    public void hideInput() {
        KeyboardUtils.hideSoftInput(inputEdit);
        moreLayout.setVisibility(GONE);
    }

    public void setOnKeyboardListener(KeyboardActionListener listener) {
        keyboardListener = listener;
    }

    class KeyboardStateHandler implements KeyboardUtils.OnKeyboardChangeListener {

        @Override
        public void onKeyboardChange(boolean isVisible, int keyboardHeight) {
            // Keyboard up always closes the panel, and keyboard down reopens it only when
            // moreShown is set. The image sets change only after setChatVideo has set started,
            // while the callback is forwarded in every case.
            if (isVisible) {
                moreLayout.setVisibility(GONE);
                if (started) applyMoreState();
            }
            if (!isVisible) {
                int visibility = moreShown ? VISIBLE : GONE;
                moreLayout.setVisibility(visibility);
                if (started) applyKeyboardState();
            }
            if (keyboardListener == null) return;
            keyboardListener.onKeyboardVisibilityChanged(isVisible, keyboardHeight);
        }
    }

    class InputTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(
                CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The send button and the more button are mutually exclusive: any text shows send, and
            // an empty field shows more.
            sendView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            moreImage.setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
            if (keyboardListener == null) return;
            keyboardListener.onTextChanged(text, start, before, count);
        }
    }

    /**
     * Counter for the input/record toggle; its parity, not its size, decides the mode.
     */
    private int toggleCount = 1;

    class RecordCallback implements RecordTextView.OnCompleteSoundListener {

        @Override
        public void onCompleteSound(String filePath, double duration) {
            if (keyboardListener == null) return;
            // The duration is truncated to whole seconds, so 3.9 becomes 3.
            keyboardListener.onRecordFinished(filePath, (int) duration);
        }
    }
}
