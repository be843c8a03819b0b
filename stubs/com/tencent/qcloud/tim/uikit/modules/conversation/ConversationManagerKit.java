package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversationManager;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for TUIKit's ConversationManagerKit: the total unread count, and the watchers told when it changes. */
public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();

    private ConversationManagerKit() {
        V2TIMManager.getConversationManager().addUnreadListener(new V2TIMConversationManager.UnreadListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                for (MessageUnreadWatcher watcher : watchers) {
                    watcher.updateUnread((int) totalUnreadCount);
                }
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public int getUnreadTotal() {
        return (int) V2TIMManager.getConversationManager().getTotalUnreadMessageCount();
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
            watcher.updateUnread(getUnreadTotal());
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }
}
