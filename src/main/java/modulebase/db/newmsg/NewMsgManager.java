package modulebase.db.newmsg;

import com.library.baseui.util.number.IntParser;

import java.util.List;

import modulebase.db.DatabaseManager;
import modulebase.db.dao.TableNewMsgDao;
import modulebase.db.entity.SettingsEntity;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.MultiActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one settings row of message counters and flags, and broadcasts a refresh to the listening
 * screens after every write.
 */
public class NewMsgManager extends DatabaseManager {

    private static TableNewMsgDao newMsgDao;

    /**
     * Created on first use and then reused; there is no locking, so two threads on first call may
     * each open a session.
     */
    private static TableNewMsgDao getNewMsgDao() {
        if (newMsgDao == null) {
            newMsgDao = getDaoMaster().newSession().getTableNewMsgDao();
        }
        return newMsgDao;
    }

    /**
     * 方法功能描述：保存收到新消息
     */
    public static void saveNewMsg(String consult, String img, String msg, String pat, boolean isRead, boolean newCount, boolean newImg) {
        // Clears the whole table first, so after this call the new row is the only one stored.
        clearNewMsgDao();
        SettingsEntity newMsg = new SettingsEntity();
        // Strings that fail to parse become 0, so a null or non-numeric count stores zero.
        newMsg.setSortOrder(IntParser.parse(pat, 0));
        newMsg.setSpacing(IntParser.parse(consult,  0));
        newMsg.setColumns(IntParser.parse(img, 0));
        newMsg.setMaxCount(IntParser.parse(msg, 0));
        newMsg.setEnabled(isRead);
        newMsg.setShowCamera(newCount);
        newMsg.setAllowMultiple(newImg);
        // The row is written through insertOrReplace, as in every method here; each update goes
        // through getNewMsg, so it acts on the row found there or on a fresh entity.
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);

    }


    /**
     * 方法功能描述：获取消新息设置
     */
    public static SettingsEntity getNewMsg(){
        // Looks up rows whose msgId equals "100" and takes the first; with no match the caller
        // gets a new, empty entity.
        List<SettingsEntity> list = getNewMsgDao().queryBuilder().where(TableNewMsgDao.Properties.msgId.eq("100")).list();
        SettingsEntity st = new SettingsEntity();
        if(list.size()>0){
            st = list.get(0);
        }
        return st;
    }

    /**
     * Sets the count stored by setMaxCount outright; addNewMsgCount below adds to it instead.
     */
    public static void updateNewMsgCount(int msg_count) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setMaxCount(msg_count);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
    }
    public static void addNewMsgCount(int count) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setMaxCount(newMsg.getMaxCount() + count);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
    }
    public static void updateNewMsgCounts(int add, int patient_count, int pat_group_count) {
        SettingsEntity newMsg = getNewMsg();
        // Stores the sum of the three parts as well as each part, e.g. 2, 3, 1 stores 6; the sum
        // is not recomputed later.
        newMsg.setSpacing(add + patient_count + pat_group_count);
        newMsg.setPadding(add);
        newMsg.setColor(patient_count);
        newMsg.setTextSize(pat_group_count);

        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
        // The consult pager is told with what = -2 after a full recount.
        postConsultPagerEvent(-2);
    }

    public static void updateOtherNewMsgCounts(int depart, int group, int count) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setLimit(depart);
        newMsg.setOffset(group);
        newMsg.setTimeout(count);
        // Same pattern as above for the other three counters, summed into the sortOrder field.
        newMsg.setSortOrder(depart + group + count);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
        postConsultVideoPagerEvent(-2);
    }
    public static void incrementNewMsgCounts() {
        SettingsEntity newMsg = getNewMsg();
        // Raises the total and the first part together so the stored sum stays in step.
        newMsg.setSpacing(newMsg.getSpacing() + 1);
        newMsg.setPadding(newMsg.getPadding() + 1);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
        postConsultPagerEvent(0);
    }

    public static void incrementOtherCount() {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setSortOrder(newMsg.getSortOrder() + 1);
        newMsg.setPadding(newMsg.getPadding() + 1);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
    }

    /**
     * No floor at zero: calling this at 0 stores -1.
     */
    public static void decrementNewMsgCounts() {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setSpacing(newMsg.getSpacing() - 1);
        newMsg.setPadding(newMsg.getPadding() - 1);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
        postConsultPagerEvent(-1);
    }

    /**
     * Lowers the total and the part set by setColor; like the method above it can go below zero.
     */
    public static void decrementSecondaryCounts() {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setSpacing(newMsg.getSpacing() - 1);
        newMsg.setColor(newMsg.getColor() - 1);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
        postConsultPagerEvent(-1);
    }
    /**
     * Changes only the value set by setColumns and posts no pager event.
     */
    public static void addToCounter(int newadd) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setColumns(newMsg.getColumns() + newadd);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(true);
        noOp();
    }
    /**
     * The flag setters post what = 1, unlike the count methods, which post 0.
     */
    public static void setFirstFlag(boolean newread) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setEnabled(newread);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(1);
    }

    public static void setSecondFlag(boolean newChat) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setAllowMultiple(newChat);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(1);
    }
    public static void clearNewMsgDao() {
        getNewMsgDao().deleteAll();
    }

    public static void noOp() {

    }

    /**
     * Maps true to 0 and false to -1 for the screens listening to this event.
     */
    public static void postHomePageEvent(boolean fromNewMsg) {
        postHomePageEvent(fromNewMsg ? 0 : -1);
    }

    public static void postHomePageEvent(int what) {
        MultiActivityEvent event = new MultiActivityEvent();
        // The four screen names are matched as plain strings; renaming one of those classes stops
        // it from getting the event.
        event.setClsName("MDocHomePage", "MDocConsultPagerActivtity", "MDocConsultVideoPagerActivity", "MainActivity");
        event.type = what;
        EventBus.getDefault().post(event);
    }

    public static void setThirdFlag(boolean newCare) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setShowCamera(newCare);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(1);
    }
    /**
     * This writes the same field as setThirdFlag, so the two calls overwrite each other.
     */
    public static void setFourthFlag(boolean newTask) {
        SettingsEntity newMsg = getNewMsg();
        newMsg.setShowCamera(newTask);
        getNewMsgDao().insertOrReplace(newMsg);
        postHomePageEvent(1);
    }
    /**
     * Only the screens named here (the doctor's pager and the nurse's, which extends it) handle this
     * event; what = 0 follows an increment, -1 follows a decrement and -2 follows a recount.
     */
    public static void postConsultPagerEvent(int what) {
        ActivityEvent event = new ActivityEvent();
        event.setClsName("MDocConsultPagerActivtity", "MNurseConsultPagerActivtity");
        event.code = what;
        EventBus.getDefault().post(event);
    }

    public static void postConsultVideoPagerEvent(int what) {
        ActivityEvent event = new ActivityEvent();
        event.setClsName("MDocConsultVideoPagerActivity", "MNurseConsultVideoPagerActivity");
        event.code = what;
        EventBus.getDefault().post(event);
    }

}
