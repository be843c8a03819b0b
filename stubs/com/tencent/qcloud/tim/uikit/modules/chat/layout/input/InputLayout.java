package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.msg_listener.VideoRoomEvent;
import com.tencent.msg_listener.VideoRoomMultiEvent;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for TUIKit's InputLayout: the chat's input bar. It sends the typed text through the chat
 * manager, shows the extra actions the app adds, and, where calls are allowed, a video-call button
 * that opens a new call room and posts VideoRoomEvent (one-to-one) or VideoRoomMultiEvent (group)
 * for the app to start the call; a one-to-one call also opens the call screen for that room.
 */
public class InputLayout extends LinearLayout {
    private static final AtomicInteger lastRoom = new AtomicInteger();

    public interface onStartActivityListener {
        boolean handleStartGroupLiveActivity();

        void onStartGroupMemberSelectActivity();
    }

    private final EditText inputText;
    private final LinearLayout actionsLayout;
    private TextView videoCallButton;
    private ChatManagerKit chatManager;
    private onStartActivityListener startActivityListener;
    private boolean videoRecordDisabled;
    private boolean sendFileDisabled;
    private boolean emojiDisabled;
    private boolean audioCallEnabled;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        inputText = new EditText(context);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        bar.addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton);
        addView(bar);
        actionsLayout = new LinearLayout(context);
        addView(actionsLayout);
    }

    public void setChatManager(ChatManagerKit chatManager) {
        this.chatManager = chatManager;
    }

    public EditText getInputText() {
        return inputText;
    }

    private void sendText() {
        String text = inputText.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || chatManager == null) {
            return;
        }
        chatManager.sendMessage(MessageInfoUtil.buildTextMessage(text), false, null);
        inputText.setText("");
    }

    public void disableVideoRecordAction(boolean disable) {
        // Only the flag is stored and nothing in this stub reads it, so no action is left out;
        // TUIKit uses it to leave the video-record action out of its more panel.
        videoRecordDisabled = disable;
    }

    public void disableSendFileAction(boolean disable) {
        // Only the flag is stored and nothing in this stub reads it; TUIKit uses it to leave the
        // send-file action out of its more panel.
        sendFileDisabled = disable;
    }

    public void disableEmojiInput(boolean disable) {
        // Only the flag is stored and this stub has no emoji button; TUIKit hides its emoji button
        // when emoji input is disabled.
        emojiDisabled = disable;
    }

    /** Audio calls are offered only where the config allows calls. */
    public void enableAudioCall() {
        // Nothing in this stub reads audioCallEnabled, so no audio-call action is shown; TUIKit
        // adds an audio-call action to its more panel when calls are enabled.
        audioCallEnabled = TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall;
    }

    /** Shows the video-call button where the config allows calls, and removes it where it does not. */
    public void enableVideoCall() {
        boolean allowed = TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall;
        if (!allowed) {
            if (videoCallButton != null) {
                actionsLayout.removeView(videoCallButton);
                videoCallButton = null;
            }
            return;
        }
        if (videoCallButton != null) {
            return;
        }
        videoCallButton = new TextView(getContext());
        videoCallButton.setText("视频通话");
        videoCallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoCall();
            }
        });
        actionsLayout.addView(videoCallButton);
    }

    private void startVideoCall() {
        if (chatManager == null || chatManager.getChatInfo() == null) {
            return;
        }
        int roomNum = lastRoom.incrementAndGet();
        if (chatManager.getChatInfo().getType() == V2TIMConversation.V2TIM_GROUP) {
            EventBus.getDefault().post(new VideoRoomMultiEvent(roomNum));
        } else {
            EventBus.getDefault().post(new VideoRoomEvent(roomNum));
            UserModel peer = new UserModel();
            peer.userId = chatManager.getChatInfo().getId();
            peer.userName = chatManager.getChatInfo().getChatName();
            TRTCVideoCallActivity.startCallSomeone(getContext(), Collections.singletonList(peer), roomNum);
        }
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        // The listener is stored but never called in this stub; TUIKit calls
        // onStartGroupMemberSelectActivity when "@" is typed in a group chat.
        this.startActivityListener = listener;
    }

    /** Puts an @ mention of the picked group member into the text being typed. */
    public void updateInputText(String names, String ids) {
        if (TextUtils.isEmpty(names)) {
            return;
        }
        // ids is ignored here, so the text is later sent as a plain text message; TUIKit keeps the
        // ids so that the sent message carries its @ user list.
        inputText.append("@" + names + " ");
        inputText.setSelection(inputText.getText().length());
    }

    public void addAction(final InputMoreActionUnit action) {
        TextView view = new TextView(getContext());
        if (action.getTitleId() != 0) {
            view.setText(action.getTitleId());
        }
        if (action.getIconResId() != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
        }
        view.setOnClickListener(action.getOnClickListener());
        actionsLayout.addView(view);
    }
}
