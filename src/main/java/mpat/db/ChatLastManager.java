/*
 * Keeps the recent-conversation list in a local table of PostEntity rows and, after most changes,
 * tells the message list screen to refresh over EventBus. Writes come from a full server list that
 * replaces the table, from single messages, and from live incoming text. Reads return the list
 * with the newest message first, or a summed unread count. Each row's status field serves as its
 * unread counter: updateLastMessage increments it and clearUnread resets it to 0. Rows are found
 * by followDocpatId or by patId.
 */
package mpat.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.db.DatabaseManager;
import modulebase.db.dao.TableChatLastDao;
import modulebase.db.entity.GroupEntity;
import modulebase.db.entity.PostEntity;

import mpat.group.convert.FollowConverter;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.ui.activity.chat.ChatActivity;
import mpat.ui.event.ExamineBillingEvent;
import mpat.ui.patient.tab.page.PatMessageListFragment;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;

/**
 * 最近的会话管理类
 */

public class ChatLastManager extends DatabaseManager {
    /**
     * Created lazily on first use from one new session and reused by every method after that.
     */
    private static TableChatLastDao chatDao;

    private static TableChatLastDao getDao() {
        if (chatDao == null)
            chatDao = getDaoMaster().newSession().getTableChatLastDao();
        return chatDao;
    }

    /**
     * 存储最新聊天列表
     */
    public static void saveFollowMessages(List<FollowMessageVo> vos) {
        // The table is cleared before the null check, so null or an empty list empties the recent
        // list without posting a refresh.
        clearAll();
        if (vos == null || vos.size() == 0) {
            return;
        }

        int len = vos.size();
        PostEntity msg;
        List<PostEntity> list = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            // Converter results that are null are dropped, so fewer rows than vos.size() can be
            // stored.
            msg = FollowConverter.applyMessageVo(new PostEntity(), vos.get(i));
            if (msg != null)
                list.add(msg);
        }
        getDao().insertInTx(list);

        notifyChatChangedGlobal(0);
    }

    /**
     * Appends without clearing, unlike saveFollowMessages.
     */
    public static void saveChats(List<PostEntity> lastMsgs) {
        if (lastMsgs == null || lastMsgs.size() == 0)
            return;
        getDao().insertInTx(lastMsgs);
        notifyChatChangedGlobal(0);
    }

    public static void saveFollow(FollowMessage chatMsg, Pat user, FollowDocpat chatUser) {
        if (chatMsg == null || user == null || chatUser == null)
            return;

        PostEntity lastChat = FollowConverter.fillMessage(new PostEntity(), chatMsg, user, chatUser);
        getDao().insert(lastChat);
        notifyChatChangedGlobal(0);
    }

    /**
     * 获取最新聊天界面的未读条数 总数
     */
    public static int getUnreadCount() {
        // Sums status over rows whose unReadCount column is not "1"; for example, rows with status
        // 2 and 3 give 5.
        QueryBuilder<PostEntity> builder = getDao().queryBuilder();
        builder.where(TableChatLastDao.Properties.unReadCount.notEq("1"));
        List<PostEntity> list = builder.list();
        if (list == null)
            list = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            count += list.get(i).getStatus();
        }
        return count;
    }

    /**
     * 获取最新聊天列表 已排序
     */
    public static List<FollowMessageVo> getChatList() {
        QueryBuilder<PostEntity> builder = getDao().queryBuilder();
        // Sorted by chatMsgCreateTime, newest first. An empty table gives an empty list, never
        // null.
        builder.orderDesc(TableChatLastDao.Properties.chatMsgCreateTime);
        List<PostEntity> list = builder.list();
        List<FollowMessageVo> vos = new ArrayList<>();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                vos.add(FollowConverter.toMessageVo(list.get(i)));
            }
        }
        return vos;
    }

    /**
     * 是否置顶
     */
    public static void setTop(String id, boolean isTop) {
        PostEntity chat = findByKey(id);
        if (chat == null)
            return;
        chat.setFavorite(isTop);
        getDao().update(chat);

        // Type 2 goes to both the message list and ChatActivity, while the global refresh reaches
        // only the list.
        notifyChatChanged(2);
    }

    /**
     * 根据 followDocpatId 获取相对应的聊天条目实体
     */
    public static PostEntity findChat(String followId) {
        QueryBuilder<PostEntity> builder = getDao().queryBuilder();
        builder.where(TableChatLastDao.Properties.followDocpatId.eq(followId));
        List<PostEntity> list = builder.list();
        // Returns only the first match if several rows share the id.
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * 更新最新聊天内容并增加未读条数
     */
    public static void updateLastMessage(String followId, String content) {
        PostEntity chat = findChat(followId);
        GroupEntity patInfo = null;
        if (chat == null)
            patInfo = PatDetailsManager.findPatByKey(followId);
        // With neither a conversation row nor a known patient, a request for non-members starts
        // and listeners get -1; no row is written.
        if (chat == null && patInfo == null) {
            PatGroupListApi.getInstance().selectNonMembers().doRequest();
            notifyChatChangedGlobal(-1);
            return;
        }

        // A first message from a known patient builds the row from the patient's stored details
        // before the counters below are applied.
        if (chat == null) {
            chat = new PostEntity();
            chat.setTag(followId);
            chat.setFavorite(patInfo.isVisible());
            chat.setContent(patInfo.getSubtitle());
            chat.setAuthor(patInfo.getDescription());
            chat.setCoverUrl(patInfo.getIcon());
            chat.setCategory(patInfo.getLocation());
            chat.setTitle(patInfo.getTitle());
        }
        // Every call adds one unread; for example, status 2 becomes 3. insertOrReplace writes a
        // new row or overwrites the existing one.
        chat.setStatus(chat.getStatus() + 1);
        chat.setSource(content);
        chat.setLocation("TEXT");
        chat.setCreatedAt(new Date());
        getDao().insertOrReplace(chat);
        notifyChatChangedGlobal(0);
    }

    /**
     * 根据患者id 获取相对应的聊天条目实体
     */
    public static PostEntity findByKey(String key) {
        QueryBuilder<PostEntity> builder = getDao().queryBuilder();
        builder.where(TableChatLastDao.Properties.patId.eq(key));
        List<PostEntity> list = builder.list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * 存储设置备注
     */
    public static void setAlias(String key, String alias) {
        PostEntity chat = findByKey(key);
        if (chat == null) return;
        chat.setAuthor(alias);
        getDao().update(chat);
        // Type 1 refreshes both the list and ChatActivity.
        notifyChatChanged(1);
    }



    /**
     * 清除未读条数，返回原未读条数
     */
    public static int clearUnread(String followId) {
        QueryBuilder<PostEntity> builder = getDao().queryBuilder();
        builder.where(TableChatLastDao.Properties.followDocpatId.eq(followId));
        List<PostEntity> list = builder.list();
        if (list == null || list.size() == 0)
            return 0;
        PostEntity dbUser = list.get(0);

        int count = dbUser.getStatus();
        // When the count is already zero there is no write and no event, and 0 is returned.
        if (count == 0) return count;

        dbUser.setStatus(0);
        getDao().update(dbUser);
        notifyChatChangedGlobal(0);
        return count;
    }

    /**
     * 清空数据库
     */
    public static void clearAll() {
        // Posts no refresh event; callers post their own.
        getDao().deleteAll();
    }


    /**
     * 通知刷新
     */
    public static void notifyChatChanged(int type) {
        ExamineBillingEvent event = new ExamineBillingEvent();
        event.setClsName(PatMessageListFragment.class, ChatActivity.class);
        event.type = type;
        EventBus.getDefault().post(event);
    }

    /**
     * 通知消息列表刷新
     */
    private static void notifyChatChangedGlobal(int type) {
        ExamineBillingEvent event = new ExamineBillingEvent();
        event.setClsName(PatMessageListFragment.class);
        event.type = type;
        EventBus.getDefault().post(event);
    }

}
