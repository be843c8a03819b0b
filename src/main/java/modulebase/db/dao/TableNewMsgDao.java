/*
 * Maps SettingsEntity objects to rows of the SQLite table msg_new through greenDAO's AbstractDao,
 * keyed by a Long in the _id column. The primary key is the second column: the text column MSG_ID
 * comes first at ordinal 0, so the key uses bind slot 2 and cursor column offset+1. createTable
 * and dropTable create and remove the table. The two bindValues overloads write twenty-one fields,
 * and readKey and the two readEntity methods read them back in the same order. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.SettingsEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

 /**
  * 对象【SettingsEntity】的数据。
  * 可对数据库中实体表的数据列进行增删改查操作。
  */
public class TableNewMsgDao extends org.greenrobot.greendao.AbstractDao<SettingsEntity, Long> {

    /**
     * The same name is written literally into the SQL of createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "msg_new";

    /**列名别名*/
    public static class Properties {
        /**
         * Ordinal 0 belongs to MSG_ID and ordinal 1 to the key. Every index here, in createTable,
         * in the bind slots (ordinal+1) and in the cursor reads (offset+ordinal) must follow this
         * order.
         */
        public final static Property msgId = new Property(0, String.class, "msgId", false, "MSG_ID");
        /**
         * This is the only property flagged as primary key, and it sits at ordinal 1, not 0.
         */
        public final static Property id = new Property(1, Long.class, "id", true, "_id");
        public final static Property noRaedChat = new Property(2, int.class, "noRaedChat", false, "NO_RAED_CHAT");
        public final static Property noReadPlusSize = new Property(3, int.class, "noReadPlusSize", false, "NO_READ_PLUS_SIZE");
        public final static Property noReadPicsSize = new Property(4, int.class, "noReadPicsSize", false, "NO_READ_PICS_SIZE");
        public final static Property picIssueSize = new Property(5, int.class, "picIssueSize", false, "PIC_ISSUE_SIZE");
        public final static Property noHandleDeptConsultCount = new Property(6, int.class, "noHandleDeptConsultCount", false, "NO_HANDLE_DEPT_CONSULT_COUNT");
        public final static Property picReplySize = new Property(7, int.class, "picReplySize", false, "PIC_REPLY_SIZE");
        public final static Property isOpenPic = new Property(8, boolean.class, "isOpenPic", false, "IS_OPEN_PIC");
        public final static Property noReadVideoPicsSize = new Property(9, int.class, "noReadVideoPicsSize", false, "NO_READ_VIDEO_PICS_SIZE");
        public final static Property noPendingDisposalSize = new Property(10, int.class, "noPendingDisposalSize", false, "NO_PENDING_DISPOSAL_SIZE");
        public final static Property waitingVideoSize = new Property(11, int.class, "waitingVideoSize", false, "WAITING_VIDEO_SIZE");
        public final static Property hasEndedSize = new Property(12, int.class, "hasEndedSize", false, "HAS_ENDED_SIZE");
        public final static Property isOpenVideoPic = new Property(13, boolean.class, "isOpenVideoPic", false, "IS_OPEN_VIDEO_PIC");
        public final static Property isOpenPhonePic = new Property(14, boolean.class, "isOpenPhonePic", false, "IS_OPEN_PHONE_PIC");
        public final static Property isOpenPlus = new Property(15, boolean.class, "isOpenPlus", false, "IS_OPEN_PLUS");
        public final static Property isOpenRevert = new Property(16, boolean.class, "isOpenRevert", false, "IS_OPEN_REVERT");
        public final static Property isOpenDisturb = new Property(17, boolean.class, "isOpenDisturb", false, "IS_OPEN_DISTURB");
        /**
         * Both values are long and NOT NULL; bindValues binds them with no narrowing and
         * readEntity reads them with getLong.
         */
        public final static Property disturbStart = new Property(18, long.class, "disturbStart", false, "DISTURB_START");
        public final static Property disturbEnd = new Property(19, long.class, "disturbEnd", false, "DISTURB_END");
        public final static Property revertNumber = new Property(20, int.class, "revertNumber", false, "REVERT_NUMBER");
    }


    /**
     * Passes config and session to AbstractDao unchanged; nothing else is set up here.
     */
    public TableNewMsgDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession session) {
        super(config, session);

    }
    /** 创建数据库表 */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {

        // When ifNotExists is false and msg_new already exists, SQLite raises an error instead of
        // skipping the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ID is UNIQUE, so inserting a second row with the same non-null text fails, while
        // NULL may repeat. Every column after _id is NOT NULL and is bound from a primitive
        // getter, so those slots are never NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"msg_new\" (" + //
                "\"MSG_ID\" TEXT UNIQUE ,"+ // 0: msgId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"NO_RAED_CHAT\" INTEGER NOT NULL ," + // 2: noRaedChat
                "\"NO_READ_PLUS_SIZE\" INTEGER NOT NULL ," + // 3: noReadPlusSize
                "\"NO_READ_PICS_SIZE\" INTEGER NOT NULL ," + // 4: noReadPicsSize
                "\"PIC_ISSUE_SIZE\" INTEGER NOT NULL ," + // 5: picIssueSize
                "\"NO_HANDLE_DEPT_CONSULT_COUNT\" INTEGER NOT NULL ," + // 6: noHandleDeptConsultCount
                "\"PIC_REPLY_SIZE\" INTEGER NOT NULL ," + // 7: picReplySize
                "\"IS_OPEN_PIC\" INTEGER NOT NULL ," + // 8: isOpenPic
                "\"NO_READ_VIDEO_PICS_SIZE\" INTEGER NOT NULL ," + // 9: noReadVideoPicsSize
                "\"NO_PENDING_DISPOSAL_SIZE\" INTEGER NOT NULL ," + // 10: noPendingDisposalSize
                "\"WAITING_VIDEO_SIZE\" INTEGER NOT NULL ," + // 11: waitingVideoSize
                "\"HAS_ENDED_SIZE\" INTEGER NOT NULL ," + // 12: hasEndedSize
                "\"IS_OPEN_VIDEO_PIC\" INTEGER NOT NULL ," + // 13: isOpenVideoPic
                "\"IS_OPEN_PHONE_PIC\" INTEGER NOT NULL ," + // 14: isOpenPhonePic
                "\"IS_OPEN_PLUS\" INTEGER NOT NULL ," + // 15: isOpenPlus
                "\"IS_OPEN_REVERT\" INTEGER NOT NULL ," + // 16: isOpenRevert
                "\"IS_OPEN_DISTURB\" INTEGER NOT NULL ," + // 17: isOpenDisturb
                "\"DISTURB_START\" INTEGER NOT NULL ," + // 18: disturbStart
                "\"DISTURB_END\" INTEGER NOT NULL ," + // 19: disturbEnd
                "\"REVERT_NUMBER\" INTEGER NOT NULL );"); // 20: revertNumber
    }

    /** 删除数据表 */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"msg_new\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SettingsEntity entity) {
        // The statement may be reused. Slots 1 and 2 are skipped when their value is null, so
        // clearing first makes them NULL and does not leave the previous entity's values.
        stmt.clearBindings();

        // Slot 1 is MSG_ID, the first column. A null value leaves it NULL, which the UNIQUE
        // constraint accepts for any number of rows.
        String quality = entity.getQuality();
        if (quality != null) {
            stmt.bindString(1, quality);
        }

        // The key goes in slot 2, matching _id's second position. Null leaves it NULL, so SQLite
        // assigns a new AUTOINCREMENT id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Slots 3 to 21 follow columns 2 to 20 one for one. int values are widened to long for
        // bindLong, so they come back unchanged through getInt.
        stmt.bindLong(3, entity.getMaxCount());
        stmt.bindLong(4, entity.getColumns());
        stmt.bindLong(5, entity.getSpacing());
        stmt.bindLong(6, entity.getPadding());
        stmt.bindLong(7, entity.getTextSize());
        stmt.bindLong(8, entity.getColor());
        // Booleans are stored as 1 or 0 in NOT NULL INTEGER columns.
        stmt.bindLong(9, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(10, entity.getSortOrder());
        stmt.bindLong(11, entity.getLimit());
        stmt.bindLong(12, entity.getOffset());
        stmt.bindLong(13, entity.getTimeout());
        stmt.bindLong(14, entity.isShowCamera() ? 1L: 0L);
        stmt.bindLong(15, entity.isAllowCrop() ? 1L: 0L);
        stmt.bindLong(16, entity.isAllowMultiple() ? 1L: 0L);
        stmt.bindLong(17, entity.isAutoSave() ? 1L: 0L);
        stmt.bindLong(18, entity.isCompress()? 1L: 0L);
        // Slots 19 and 20 take the long values for DISTURB_START and DISTURB_END directly.
        stmt.bindLong(19, entity.getStartTime());
        stmt.bindLong(20, entity.getEndTime());
        // Slot 21 is the last column, REVERT_NUMBER, so the statement has twenty-one parameters in
        // all.
        stmt.bindLong(21, entity.getVersion());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SettingsEntity entity) {
        // Uses the same slot layout as the SQLiteStatement overload above. The two must be edited
        // together so that both statement types write identical rows.
        stmt.clearBindings();

        String quality = entity.getQuality();
        if (quality != null) {
            stmt.bindString(1, quality);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getMaxCount());
        stmt.bindLong(4, entity.getColumns());
        stmt.bindLong(5, entity.getSpacing());
        stmt.bindLong(6, entity.getPadding());
        stmt.bindLong(7, entity.getTextSize());
        stmt.bindLong(8, entity.getColor());
        stmt.bindLong(9, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(10, entity.getSortOrder());
        stmt.bindLong(11, entity.getLimit());
        stmt.bindLong(12, entity.getOffset());
        stmt.bindLong(13, entity.getTimeout());
        stmt.bindLong(14, entity.isShowCamera() ? 1L: 0L);
        stmt.bindLong(15, entity.isAllowCrop() ? 1L: 0L);
        stmt.bindLong(16, entity.isAllowMultiple() ? 1L: 0L);
        stmt.bindLong(17, entity.isAutoSave() ? 1L: 0L);
        stmt.bindLong(18, entity.isCompress()? 1L: 0L);
        stmt.bindLong(19, entity.getStartTime());
        stmt.bindLong(20, entity.getEndTime());
        stmt.bindLong(21, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset+1 because _id is the second column; NULL yields null rather than 0.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /** @inheritdoc */
    @Override
    public SettingsEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow column order. For example, with offset 0, column 18 (DISTURB_START)
        // is read with getLong and column 20 with getInt. Only the first two columns are checked
        // for NULL, since the rest are NOT NULL.
        SettingsEntity entity = new SettingsEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.getInt(offset + 2), // max
                cursor.getInt(offset + 3), // columns
                cursor.getInt(offset + 4), // spacing
                cursor.getInt(offset + 5), // padding
                cursor.getInt(offset + 6), // textSize
                cursor.getInt(offset + 7), // color
                cursor.getShort(offset + 8) != 0, // enabled
                cursor.getInt(offset + 9), // sortOrder
                cursor.getInt(offset + 10), // limit
                cursor.getInt(offset + 11), // offset
                cursor.getInt(offset + 12), // timeout
                cursor.getShort(offset + 13) != 0, // showCamera
                cursor.getShort(offset + 14) != 0, // allowCrop
                cursor.getShort(offset + 15) != 0, // allowMultiple
                cursor.getShort(offset + 16) != 0, // autoSave
                cursor.getShort(offset + 17) != 0, // compress
                cursor.getLong(offset + 18), // startTime
                cursor.getLong(offset + 19), // endTime
                cursor.getInt(offset + 20) // version
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(SettingsEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite rowId of the inserted row equals _id, so
        // after this the entity carries its stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SettingsEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill an existing instance through the
        // three-argument readEntity.
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, SettingsEntity entity, int offset) {
        // Refills an existing instance in the same order as the constructing readEntity, taking
        // the key from column offset+1. Any field left out here would keep its old value.
        entity.setQuality(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMaxCount(cursor.getInt(offset + 2));
        entity.setColumns(cursor.getInt(offset + 3));
        entity.setSpacing(cursor.getInt(offset + 4));
        entity.setPadding(cursor.getInt(offset + 5));
        entity.setTextSize(cursor.getInt(offset + 6));
        entity.setColor(cursor.getInt(offset + 7));
        // Any nonzero stored value reads as true; for example, 2 becomes true and 0 becomes false.
        entity.setEnabled(cursor.getShort(offset + 8) != 0);
        entity.setSortOrder(cursor.getInt(offset + 9));
        entity.setLimit(cursor.getInt(offset + 10));
        entity.setOffset(cursor.getInt(offset + 11));
        entity.setTimeout(cursor.getInt(offset + 12));
        entity.setShowCamera(cursor.getShort(offset + 13) != 0);
        entity.setAllowCrop(cursor.getShort(offset + 14) != 0);
        entity.setAllowMultiple(cursor.getShort(offset + 15) != 0);
        entity.setAutoSave(cursor.getShort(offset + 16) != 0);
        entity.setCompress(cursor.getShort(offset + 17) != 0);
        // The two long columns are read with getLong, so values wider than an int survive the
        // round trip.
        entity.setStartTime(cursor.getLong(offset + 18));
        entity.setEndTime(cursor.getLong(offset + 19));
        entity.setVersion(cursor.getInt(offset + 20));
    }

    @Override
    public boolean hasKey(SettingsEntity entity) {
        // Unlike getKey, the entity is dereferenced directly, so passing null throws a
        // NullPointerException.
        return entity.getId() != null;
    }

}
