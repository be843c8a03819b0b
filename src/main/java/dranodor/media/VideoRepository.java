/*
 * Stores and queries video entries, kept as AttachmentItem rows, through a greenDAO MediaDataDao,
 * with every method static. getDao opens a session from the inherited DaoMaster on first use and
 * caches the DAO in a static field. Several methods call getDao() only for that side effect and
 * then use the field directly, so that call must come first. Rows are matched by media path for
 * delete, rename and extra updates, and by login number plus media type 1 for listing.
 */
package dranodor.media;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import modulebase.util.LogUtil;
import modulebase.db.DatabaseManager;
import modulebase.db.dao.MediaDataDao;
import modulebase.db.entity.AttachmentItem;

import com.retrofits.utils.JsonUtils;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Video Dao adapter.
 */
public class VideoRepository extends DatabaseManager {

    private static MediaDataDao dao;
    /**
     * Creates the DAO from a new session of the inherited DaoMaster on the first call and reuses
     * it on every later call.
     */
    private static MediaDataDao getDao(){
        if(dao==null){
            dao=getDaoMaster().newSession().getMediaDataDao();
        }
        return dao;
    }
    /**
     * Query list video.
     */
    public static List<AttachmentItem> listVideos(String loginNumber) {
        // A null or empty login number lists rows whose login number is null, and otherwise rows
        // with exactly that login number; both cases keep only media type 1, most recently updated
        // first.
        WhereCondition loginCondition = MediaDataDao.Properties.LoginNumber.isNull();
        if (!TextUtils.isEmpty(loginNumber)) {
           loginCondition=MediaDataDao.Properties.LoginNumber.eq(loginNumber);
        }
        List<AttachmentItem> items = getDao().queryBuilder()
                .where(loginCondition, MediaDataDao.Properties.MediaType.eq(1))
                .orderDesc(MediaDataDao.Properties.UpdateTime)
                .list();
        return items;
    }

    /**
     * Query by video path.
     */
    public static AttachmentItem findVideo(String videoPath, String videoLength, String videoSize) {
        // Null arguments are replaced by empty strings, so a missing value matches only rows that
        // stored an empty string.
        if (videoPath == null) {
            videoPath = "";
        }
        if (videoLength == null) {
            videoLength = "";
        }
        if (videoSize == null) {
            videoSize = "";
        }
        LogUtil.log("查", "videoPath:" + videoPath + " " + videoLength + " videoSize:" + videoSize);
        List<AttachmentItem> items = getDao()
                .queryBuilder()
                .where(MediaDataDao.Properties.MediaPath.eq(videoPath),
                       MediaDataDao.Properties.MediaLength.eq(videoLength),
                        MediaDataDao.Properties.MediaSize.eq(videoSize))
                .list();
        // Path, length and size must all match; when several rows match, the first one the query
        // returns is used.
        if (items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Removes every row whose path is the empty string; rows with a null path do not satisfy this
     * equality condition.
     */
    public static void deleteEmptyPaths() {
        getDao();
        dao.queryBuilder()
                .where(MediaDataDao.Properties.MediaPath.eq(""))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Insert
     */
    public static void insertVideo(AttachmentItem attachmentItem) {

        // Update time is set to the same Date object as create time, so a freshly inserted row
        // shows both values equal.
        attachmentItem.createTime = new Date();
        attachmentItem.updateTime = attachmentItem.createTime;

        getDao();
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        dao.insertOrReplace(attachmentItem);
    }

    /**
     * Delete by file path.
     */
    public static void deleteByPath(String videoPath) {
        getDao();
        // unique() gives null when no row has this path, which the next check handles, and fails
        // if more than one row shares the path.
        AttachmentItem item=dao.queryBuilder()
                .where(MediaDataDao.Properties.MediaPath.eq(videoPath))
                .build().unique();
        if(item==null){
            return;
        }
        dao.delete(item);
    }

    /**
     * update file title.
     */
    public static void updateName(String videoPath, String newName) {
        getDao();

        AttachmentItem item=dao.queryBuilder()
                .where(MediaDataDao.Properties.MediaPath.eq(videoPath))
                .build().unique();
        if(item==null){
            return;
        }

        // Only the title and the update time change before the row is written back by its key.
        item.mediaTitle = newName;
        item.updateTime = new Date();

        dao.update(item);

        LogUtil.log("========", JsonUtils.toJson(item));
    }

    /**
     * Update the extra field of the stored video.
     */
    public static AttachmentItem updateExtra(String videoPath, String extra) {
        getDao();

        AttachmentItem attachmentItem=dao.queryBuilder()
                .where(MediaDataDao.Properties.MediaPath.eq(videoPath))
                .build().unique();
        if(attachmentItem==null){
            return null;
        }
        // The extra value is stored in the mediaUrl field; the updated entity is returned, or null
        // when no row has the path.
        attachmentItem.mediaUrl=extra;
        attachmentItem.updateTime=new Date();
        dao.update(attachmentItem);
        return attachmentItem;
    }
}
