package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Stand-in for TUIKit's ChatLayout (as the app's build of TUIKit has it, with a patient-info panel):
 * title bar, notice, @ banner, the patient-info panel, the message list and the input bar. Views
 * that the app's layout puts inside the ChatLayout element go into the patient-info panel
 * (getPatInfoView), where the app looks its ids up.
 */
public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final NoticeLayout noticeLayout;
    private final TextView atInfoLayout;
    private final LinearLayout patInfoView;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final ChatManagerKit chatManager = new ChatManagerKit();
    private boolean built;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        noticeLayout = new NoticeLayout(context);
        atInfoLayout = new TextView(context);
        atInfoLayout.setText("有人@我");
        atInfoLayout.setVisibility(GONE);
        patInfoView = new LinearLayout(context);
        patInfoView.setOrientation(VERTICAL);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar);
        addView(noticeLayout);
        addView(atInfoLayout);
        addView(patInfoView);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
        built = true;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built) {
            patInfoView.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** Joins the list and the input bar to the chat's message store. */
    public void initDefault() {
        // Only the message store is joined here; TUIKit's initDefault also makes the title bar's
        // back button close the activity, which this stub leaves unset.
        messageLayout.setChatManager(chatManager);
        inputLayout.setChatManager(chatManager);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setTitle(chatInfo.getChatName());
        chatManager.setChatInfo(chatInfo);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return noticeLayout;
    }

    public View getAtInfoLayout() {
        return atInfoLayout;
    }

    public View getPatInfoView() {
        return patInfoView;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public ChatManagerKit getChatManager() {
        return chatManager;
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        chatManager.sendMessage(msg, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                com.tencent.qcloud.tim.uikit.utils.ToastUtil.toastShortMessage(errMsg);
            }
        });
    }

    public void exitChat() {
        AudioPlayer.getInstance().stopPlay();
        chatManager.destroyChat();
    }
}
