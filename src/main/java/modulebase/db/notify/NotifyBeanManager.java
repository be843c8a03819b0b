/*
 * Static helpers over the NOTIFY_BEAN table that record the notification id belonging to a
 * consult, look it up again and report the highest stored id. For a consult, they can also remove
 * its rows and pass the id to the application. Every method that touches the table calls ensureDao
 * first. ensureDao caches one NotifyBeanDao in a static field, taken from a new session on the
 * first call.
 */
package modulebase.db.notify;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.db.DatabaseManager;
import modulebase.db.dao.NotifyBeanDao;
import modulebase.ui.activity.MainApplication2;

import org.greenrobot.greendao.query.QueryBuilder;

public class NotifyBeanManager extends DatabaseManager {

    /**
     * Null until the first ensureDao call, then reused for every later call.
     */
    private static NotifyBeanDao notifyBeanDao;

    private static void ensureDao() {
        if (notifyBeanDao != null) return;
        notifyBeanDao = getDaoMaster().newSession().getNotifyBeanDao();
    }

    public static void saveNotifyBean(NotifyBean notifyBean) {
        ensureDao();
        // Saves the bean through insert; the dao is created on first use by ensureDao.
        notifyBeanDao.insert(notifyBean);
    }

    public static NotifyBean findByConsultId(String consultId) {
        if (TextUtils.isEmpty(consultId)) return null;
        ensureDao();
        QueryBuilder<NotifyBean> queryBuilder = notifyBeanDao.queryBuilder();
        queryBuilder.where(NotifyBeanDao.Properties.ConsultId.eq(consultId));
        List<NotifyBean> queryList = queryBuilder.list();
        // Several rows may share a consult id, and only the first one returned is used; an empty
        // consultId returns null without touching the database.
        return queryList != null && queryList.size() > 0 ? queryList.get(0) : null;
    }

    public static int getMaxNotifyId() {
        ensureDao();
        QueryBuilder<NotifyBean> queryBuilder = notifyBeanDao.queryBuilder();
        // All rows are loaded sorted by NOTIFY_ID descending, so the first row holds the maximum;
        // an empty table yields 0.
        List<NotifyBean> queryList = queryBuilder.orderDesc(NotifyBeanDao.Properties.NotifyId).list();
        int pushId = queryList != null && queryList.size() > 0 ? queryList.get(0).getNotifyId() : 0;
        LogUtil.log("NotifyDBManager", "最大的通知id：" + pushId);
        return pushId;
    }

    public static void handleNotifyBean(Context context, String consultId) {
        if (TextUtils.isEmpty(consultId)) return;
        // When isBlocked returns true nothing is queried or deleted, so the rows remain for a
        // later call.
        if (DensityUtil.getInstance().isBlocked()) {
            return;
        }
        ensureDao();
        QueryBuilder<NotifyBean> queryBuilder = notifyBeanDao.queryBuilder();
        queryBuilder.where(NotifyBeanDao.Properties.ConsultId.eq(consultId));
        List<NotifyBean> queryList = queryBuilder.list();
        if (queryList == null || queryList.size() == 0) {
            return;
        }
        NotifyBean notifyBean = queryList.get(0);
        // Deletes the rows before calling the application, so one consult is handled once even if
        // this is called again.
        notifyBeanDao.deleteInTx(queryList);
        ((MainApplication2) context.getApplicationContext()).onEventCode(context, notifyBean.getNotifyId());
    }
}
