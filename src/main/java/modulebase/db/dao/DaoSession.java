/*
 * Holds one set of the six DAOs for a session. It clones each DaoConfig that DaoMaster registered,
 * gives each clone its own identity scope of the requested type, builds the DAO from it and
 * registers the DAO under its entity class. Generic session calls such as insert(entity) then find
 * the DAO through the entity's class. The pairs are MediaDataDao with AttachmentItem,
 * NotifyBeanDao with NotifyBean, TabPatGroupDao with ImageItem, TableChatLastDao with PostEntity,
 * TableNewMsgDao with SettingsEntity and TablePatDetailsDao with GroupEntity. clear empties only
 * the in-memory caches, never the database.
 */
package modulebase.db.dao;

import java.util.Map;

import modulebase.db.entity.AttachmentItem;
import modulebase.db.entity.GroupEntity;
import modulebase.db.entity.ImageItem;
import modulebase.db.entity.PostEntity;
import modulebase.db.entity.SettingsEntity;
import modulebase.db.notify.NotifyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs, one per DAO, so each session's identity cache is separate from other
     * sessions and from the master's map.
     */
    private final DaoConfig mediaDataDaoConfig;
    private final DaoConfig notifyBeanDaoConfig;
    private final DaoConfig tabPatGroupDaoConfig;
    private final DaoConfig tableChatLastDaoConfig;
    private final DaoConfig tableNewMsgDaoConfig;
    private final DaoConfig tablePatDetailsDaoConfig;

    private final MediaDataDao mediaDataDao;
    private final NotifyBeanDao notifyBeanDao;
    private final TabPatGroupDao tabPatGroupDao;
    private final TableChatLastDao tableChatLastDao;
    private final TableNewMsgDao tableNewMsgDao;
    private final TablePatDetailsDao tablePatDetailsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, which makes clone
        // throw. Cloning keeps this session's scope out of the shared config.
        mediaDataDaoConfig = daoConfigMap.get(MediaDataDao.class).clone();
        // With IdentityScopeType.None no cache is created, and every load builds a new entity
        // object.
        mediaDataDaoConfig.initIdentityScope(type);

        notifyBeanDaoConfig = daoConfigMap.get(NotifyBeanDao.class).clone();
        notifyBeanDaoConfig.initIdentityScope(type);

        tabPatGroupDaoConfig = daoConfigMap.get(TabPatGroupDao.class).clone();
        tabPatGroupDaoConfig.initIdentityScope(type);

        tableChatLastDaoConfig = daoConfigMap.get(TableChatLastDao.class).clone();
        tableChatLastDaoConfig.initIdentityScope(type);

        tableNewMsgDaoConfig = daoConfigMap.get(TableNewMsgDao.class).clone();
        tableNewMsgDaoConfig.initIdentityScope(type);

        tablePatDetailsDaoConfig = daoConfigMap.get(TablePatDetailsDao.class).clone();
        tablePatDetailsDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have an identity scope, since each DAO reads its
        // cache from the config it is given.
        mediaDataDao = new MediaDataDao(mediaDataDaoConfig, this);
        notifyBeanDao = new NotifyBeanDao(notifyBeanDaoConfig, this);
        tabPatGroupDao = new TabPatGroupDao(tabPatGroupDaoConfig, this);
        tableChatLastDao = new TableChatLastDao(tableChatLastDaoConfig, this);
        tableNewMsgDao = new TableNewMsgDao(tableNewMsgDaoConfig, this);
        tablePatDetailsDao = new TablePatDetailsDao(tablePatDetailsDaoConfig, this);

        // The key must be the class of the entity passed to session calls; an entity class
        // registered with no DAO cannot be stored through the session.
        registerDao(AttachmentItem.class, mediaDataDao);
        registerDao(NotifyBean.class, notifyBeanDao);
        registerDao(ImageItem.class, tabPatGroupDao);
        registerDao(PostEntity.class, tableChatLastDao);
        registerDao(SettingsEntity.class, tableNewMsgDao);
        registerDao(GroupEntity.class, tablePatDetailsDao);
    }

    /**
     * After clearing, loads read fresh rows from the database instead of returning cached objects;
     * the stored rows themselves are not touched.
     */
    public void clear() {
        mediaDataDaoConfig.clearIdentityScope();
        notifyBeanDaoConfig.clearIdentityScope();
        tabPatGroupDaoConfig.clearIdentityScope();
        tableChatLastDaoConfig.clearIdentityScope();
        tableNewMsgDaoConfig.clearIdentityScope();
        tablePatDetailsDaoConfig.clearIdentityScope();
    }

    public MediaDataDao getMediaDataDao() {
        return mediaDataDao;
    }

    public NotifyBeanDao getNotifyBeanDao() {
        return notifyBeanDao;
    }

    public TabPatGroupDao getTabPatGroupDao() {
        return tabPatGroupDao;
    }

    public TableChatLastDao getTableChatLastDao() {
        return tableChatLastDao;
    }

    public TableNewMsgDao getTableNewMsgDao() {
        return tableNewMsgDao;
    }

    public TablePatDetailsDao getTablePatDetailsDao() {
        return tablePatDetailsDao;
    }
}
