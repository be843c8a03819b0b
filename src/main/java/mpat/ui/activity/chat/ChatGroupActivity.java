/*
 * Composes one message for several followed patients at once, with no history list. initData reads
 * the PatSelection extra "bean", shows the recipient names, turns off pull refresh and points the
 * sender at every selected id. The only EventBus event it handles is a type 3 phrase, which goes
 * into the input box; registration happens in initListener and is undone in onDestroy.
 */
package mpat.ui.activity.chat;

import modulebase.net.upload.UploadManager;
import modulebase.ui.event.MessageEvent;

import mpat.net.chat.ChatSendRequest;
import mpat.ui.bean.PatSelection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群发：把消息发给 PatSelection 中的全部关注患者（bean）
 */
public class ChatGroupActivity extends PatChatActivity {

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // A missing bean extra leaves selection null, and the bottom tag line then throws
        // NullPointerException.
        PatSelection selection = (PatSelection) getObjectExtra("bean");
        setBarTvText(1, "群发消息");
        bottomTagView.setText("发送给：" + selection.patNames);
        // There is no history to page through, so pulling to refresh is disabled.
        listView.setRefreshEnabled(false);
        messageSender = new ChatSendRequest(this);
        messageSender.sendToFollows(selection.patIds);
        audioUploader = new UploadManager(this);
        // Loading is marked as done straight away, since no list request is made.
        loadingSucceed();
    }

    /**
     * 常用语：放入输入框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MessageEvent event) {
        // Ignores events for other screens and any type other than a phrase.
        if (!event.toCompareTag(this) || event.type != 3) {
            return;
        }
        keyboardLayout.setEditText(event.text);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
