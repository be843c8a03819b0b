package brirolin.ui.chat3;

import android.app.Activity;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

/**
 * 音视频通话：shows the audio and video call buttons of a built chat layout when the consult
 * allows calls (TUIKit's isSupportAVCall, set by the chat fragment for the consult type).
 */
public class ChatCallHelper {
    private Activity activity;

    public ChatCallHelper(Activity activity) {
        this.activity = activity;
    }

    public void enableCallButtons(ChatLayout chatLayout) {
        // A null layout or activity makes this a no-op.
        if (chatLayout == null || activity == null) return;
        InputLayout inputLayout = chatLayout.getInputLayout();
        // When calls are not supported, the buttons are left as the layout has them.
        if (TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall) {
            inputLayout.enableAudioCall();
            inputLayout.enableVideoCall();
        }
    }
}
