package modulebase.db.notify;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.db.DatabaseManager;
import modulebase.db.dao.NotifyBeanDao;
import modulebase.ui.activity.MainApplication2;

import org.greenrobot.a.d.g;

/**
 * Looks up and removes stored notifications by consult id.
 */
public class NotifyBeanManager extends DatabaseManager {

    private static NotifyBeanDao notifyBeanDao;

    private static void ensureDao() {
        if (notifyBeanDao != null) return;
        notifyBeanDao = getDaoSession().newSession().getNotifyBeanDao();
    }

    public static void saveNotifyBean(NotifyBean notifyBean) {
        ensureDao();
        // Saves the bean through the dao call b; the dao is created on first use by ensureDao.
        notifyBeanDao.b(notifyBean);
    }

    public static NotifyBean findByConsultId(String consultId) {
        // An empty or null consult id returns null without touching the database.
        if (TextUtils.isEmpty(consultId)) return null;
        ensureDao();
        g<NotifyBean> queryBuilder = notifyBeanDao.f();
        queryBuilder.a(NotifyBeanDao.Properties.ConsultId.a((Object) consultId));
        List<NotifyBean> queryList = queryBuilder.c();
        // With several rows for one consult, the first one returned wins.
        return queryList != null && queryList.size() > 0 ? queryList.get(0) : null;
    }

    public static int getMaxNotifyId() {
        ensureDao();
        g<NotifyBean> queryBuilder = notifyBeanDao.f();
        // Orders by notify id and takes the first row as the maximum; an empty table gives 0.
        List<NotifyBean> queryList = queryBuilder.b(NotifyBeanDao.Properties.NotifyId).c();
        int pushId = queryList != null && queryList.size() > 0 ? queryList.get(0).getNotifyId() : 0;
        LogUtil.log("NotifyDBManager", "最大的通知id：" + pushId);
        return pushId;
    }

    public static void handleNotifyBean(Context context, String consultId) {
        if (TextUtils.isEmpty(consultId)) return;
        // While the isBlocked check holds, the stored notification is neither removed nor acted
        // on.
        if (DensityUtil.getInstance().isBlocked()) {
            return;
        }
        ensureDao();
        g queryBuilder = notifyBeanDao.f();
        queryBuilder.a(NotifyBeanDao.Properties.ConsultId.a((Object) consultId));
        NotifyBean notifyBean = (NotifyBean) queryBuilder.a().c();
        if (notifyBean == null) {
            return;
        }
        // Deletes the row before calling the application, so one consult is handled once even if
        // this is called again.
        notifyBeanDao.d(notifyBean);
        ((MainApplication2) context.getApplicationContext()).onEventCode(context, notifyBean.getNotifyId());
    }
}
