/*
 * Opens one follow-up chat, sends messages into it and pages through its history. initData picks
 * the follow id, marks it as the open chat in the static currentFollowId, clears its unread count,
 * fills the title from local data and requests the first page. ChatListRequest replies come back
 * to OnBack as 100 for success and 101 for failure. EventBus handlers, registered in initListener
 * and unregistered in onDestroy, reload the page when new messages arrive, paste common phrases
 * into the input and refresh the title.
 */
package mpat.ui.activity.chat;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import modulebase.db.entity.GroupEntity;
import modulebase.db.entity.PostEntity;
import modulebase.net.upload.UploadManager;
import modulebase.ui.event.MessageEvent;
import modulebase.utils.other.GenderUtil;

import mpat.db.ChatLastManager;
import mpat.db.PatDetailsManager;
import mpat.net.chat.ChatListRequest;
import mpat.net.chat.ChatSendRequest;
import mpat.net.res.chat.ChatRes;
import mpat.net.res.chat.FollowMessage;
import mpat.ui.event.ExamineBillingEvent;
import mpat.ui.event.TextEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 与一位关注患者的随访聊天：arg0（推送时 followId）是关注id。
 * 历史消息按页加载，最新一页在底部，上拉加载更早的。
 */
public class ChatActivity extends PatChatActivity {

    /**
     * 正在打开的聊天；推送的消息属于它时只刷新，不计未读
     */
    public static String currentFollowId;
    /**
     * Id of this chat. It is fixed in initData and used for every request and every event match.
     */
    private String followId;
    private ChatListRequest listRequest;

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // A non-empty push extra means the id comes in as followId; otherwise it comes in as arg0.
        followId = TextUtils.isEmpty(getStringExtra("push")) ? getStringExtra("arg0") : getStringExtra("followId");
        // Static, so it holds only the chat opened most recently; onDestroy sets it back to null.
        currentFollowId = followId;
        // The recipients line is used for group sending, so it is hidden in a single chat.
        bottomTagView.setVisibility(View.GONE);
        showPatient();
        ChatLastManager.clearUnread(followId);

        // Every message sent from this screen goes to this single follow id.
        messageSender = new ChatSendRequest(this);
        messageSender.sendToFollow(followId);
        audioUploader = new UploadManager(this);
        listRequest = new ChatListRequest(this);
        listRequest.setFollowId(followId);
        // Starts the first page load; the reply is handled in OnBack.
        doRequest();
    }

    /**
     * 标题、头像和 VIP 取自本地的最近会话或患者列表
     */
    private void showPatient() {
        String name = null, avatar = null, gender = null, patId = null;
        boolean vip = false;
        // Uses local data only. The last-chat record wins, and the patient list is searched only
        // when no such record exists.
        PostEntity chat = ChatLastManager.findChat(followId);
        GroupEntity pat = chat == null ? PatDetailsManager.findPatByKey(followId) : null;
        if (chat != null) {
            // In the chat record, title holds the patient id, author (or content when author is
            // empty) the name, cover the avatar, category the gender and favorite the VIP flag.
            patId = chat.getTitle();
            name = TextUtils.isEmpty(chat.getAuthor()) ? chat.getContent() : chat.getAuthor();
            avatar = chat.getCoverUrl();
            gender = chat.getCategory();
            vip = chat.isFavorite();
        } else if (pat != null) {
            patId = pat.getTitle();
            // In a patient entry, description is the name, with subtitle as the fallback, and
            // icon, location and visible give the avatar, gender and VIP flag.
            name = TextUtils.isEmpty(pat.getDescription()) ? pat.getSubtitle() : pat.getDescription();
            avatar = pat.getIcon();
            gender = pat.getLocation();
            vip = pat.isVisible();
        }
        // With neither record found, the title reads 患者 and the VIP badge is hidden.
        setBarTvText(1, TextUtils.isEmpty(name) ? "患者" : name);
        vipView.setVisibility(vip ? View.VISIBLE : View.GONE);
        messageAdapter.setPatientId(followId);
        // Passes the patient's avatar with a gender-based default drawable, then the same pair for
        // the doctor taken from application.getDoc().
        messageAdapter.setSenderInfo(avatar, GenderUtil.getPatIcon(gender),
                application.getDoc().docAvatar, GenderUtil.getDocIcon(application.getDoc().docGender));
    }

    @Override
    protected void doRequest() {
        listRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object result, String msg, String tag) {
        switch (what) {
            case 100:
                ChatRes res = (ChatRes) result;
                // A reply without a list is treated as an empty page, so the adapter still gets a
                // list.
                List<FollowMessage> messages = res.list == null ? new ArrayList<FollowMessage>() : res.list;
                // Pages come newest first; each page goes above what is shown, oldest on top.
                Collections.reverse(messages);
                // Example: a page [m5, m4, m3] becomes [m3, m4, m5]. The first page replaces the
                // list, and later pages are inserted at index 0 above it.
                for (FollowMessage message : messages) {
                    // Every loaded message gets sendType 0 before it is shown.
                    message.sendType = 0;
                }
                // Decides between replacing the list and scrolling, or inserting older messages on
                // top.
                boolean first = listRequest.isFirstPage();
                if (first) {
                    messageAdapter.setData(messages);
                } else {
                    messageAdapter.addMessages(0, messages);
                }
                // Load-more is finished for both success and failure, so the pull indicator stops
                // either way.
                listView.finishLoadMore();
                loadingSucceed();
                if (first) {
                    // Only the first page scrolls to the bottom; older pages are inserted without
                    // scrolling.
                    scrollToBottom();
                }
                break;
            case 101:
                listView.finishLoadMore();
                loadingFailed();
                break;
        }
        // The parent's OnBack still runs for every reply code after this screen's own handling.
        super.OnBack(what, result, msg, tag);
    }

    /**
     * 推送来了这个聊天的新消息：重新加载第一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextEvent event) {
        // Ignores events meant for other screens or for other chats.
        if (!event.toCompareTag(this) || !TextUtils.equals(followId, event.id)) {
            return;
        }
        listRequest.setFollowId(followId);
        // The reloaded page comes back through OnBack as code 100 or 101.
        doRequest();
    }

    /**
     * 常用语：放入输入框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MessageEvent event) {
        // Only type 3 events carry a phrase for the input box.
        if (!event.toCompareTag(this) || event.type != 3) {
            return;
        }
        keyboardLayout.setEditText(event.text);
    }

    /**
     * 备注名（1）或 VIP（2）改了：刷新标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ExamineBillingEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        // Reads the title, VIP badge and avatars again from the local records.
        showPatient();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the screen goes away, so pushes for this chat no longer count as the open
        // one.
        currentFollowId = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
