/*
 * Maps AttachmentItem objects to rows of the MEDIA_DATA SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it inserts, updates, loads and keys entities. The bindValues
 * overloads copy fields into a prepared statement in column order. readEntity and readKey copy a
 * cursor row back, and updateKeyAfterInsert writes the new row id into the entity. Column
 * positions must agree across Properties, createTable, the bind indices and the cursor offsets:
 * Property ordinal n is read from cursor column offset + n and bound at statement index n + 1.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.AttachmentItem;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MEDIA_DATA".
*/
public class MediaDataDao extends org.greenrobot.greendao.AbstractDao<AttachmentItem, Long> {

    /**
     * TABLENAME must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MEDIA_DATA";

    /**
     * Properties of entity AttachmentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id is the only property flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginNumber = new Property(1, String.class, "loginNumber", false, "LOGIN_NUMBER");
        public final static Property MediaTitle = new Property(2, String.class, "mediaTitle", false, "MEDIA_TITLE");
        public final static Property MediaPath = new Property(3, String.class, "mediaPath", false, "MEDIA_PATH");
        public final static Property MediaUrl = new Property(4, String.class, "mediaUrl", false, "MEDIA_URL");
        /**
         * MediaLength and MediaType are primitive int, so their columns are NOT NULL and both are
         * always bound and read without a null check.
         */
        public final static Property MediaLength = new Property(5, int.class, "mediaLength", false, "MEDIA_LENGTH");
        /**
         * Dates live in INTEGER columns as milliseconds since the epoch, taken from Date.getTime()
         * when binding.
         */
        public final static Property CreateTime = new Property(6, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property MediaType = new Property(8, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property MediaSize = new Property(9, String.class, "mediaSize", false, "MEDIA_SIZE");
    }

    public MediaDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MEDIA_DATA"
        // (...), so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite choose the id when none is bound, and it does not
        // reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOGIN_NUMBER\" TEXT," + // 1: loginNumber
                "\"MEDIA_TITLE\" TEXT," + // 2: mediaTitle
                "\"MEDIA_PATH\" TEXT," + // 3: mediaPath
                "\"MEDIA_URL\" TEXT," + // 4: mediaUrl
                "\"MEDIA_LENGTH\" INTEGER NOT NULL ," + // 5: mediaLength
                "\"CREATE_TIME\" INTEGER," + // 6: createTime
                "\"UPDATE_TIME\" INTEGER," + // 7: updateTime
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 8: mediaType
                "\"MEDIA_SIZE\" TEXT);"); // 9: mediaSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AttachmentItem entity) {
        // clearBindings resets every parameter to NULL first, so a null field that is skipped
        // below is stored as NULL instead of keeping a value bound for an earlier entity on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets the AUTOINCREMENT column assign the next
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginNumber = entity.getLoginNumber();
        if (loginNumber != null) {
            stmt.bindString(2, loginNumber);
        }
 
        String mediaTitle = entity.getMediaTitle();
        if (mediaTitle != null) {
            stmt.bindString(3, mediaTitle);
        }
 
        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(4, mediaPath);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(5, mediaUrl);
        }
        // mediaLength is bound unconditionally as a long, matching its NOT NULL column.
        stmt.bindLong(6, entity.getMediaLength());
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Example: a Date 1000 ms after the epoch is bound as 1000, and readEntity rebuilds it
            // as new Date(1000).
            stmt.bindLong(7, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime.getTime());
        }
        stmt.bindLong(9, entity.getMediaType());
 
        String mediaSize = entity.getMediaSize();
        if (mediaSize != null) {
            stmt.bindString(10, mediaSize);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement; any
     * change to columns or order must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttachmentItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String loginNumber = entity.getLoginNumber();
        if (loginNumber != null) {
            stmt.bindString(2, loginNumber);
        }
 
        String mediaTitle = entity.getMediaTitle();
        if (mediaTitle != null) {
            stmt.bindString(3, mediaTitle);
        }
 
        String mediaPath = entity.getMediaPath();
        if (mediaPath != null) {
            stmt.bindString(4, mediaPath);
        }
 
        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(5, mediaUrl);
        }
        stmt.bindLong(6, entity.getMediaLength());
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(8, updateTime.getTime());
        }
        stmt.bindLong(9, entity.getMediaType());
 
        String mediaSize = entity.getMediaSize();
        if (mediaSize != null) {
            stmt.bindString(10, mediaSize);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; offset is where that
        // slice starts, which is 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AttachmentItem readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before reading, since getLong or getString on
        // NULL would not give null. The two int columns skip the test because they are NOT NULL.
        // Argument order must match the AttachmentItem constructor.
        AttachmentItem entity = new AttachmentItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mediaTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mediaPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mediaUrl
            cursor.getInt(offset + 5), // mediaLength
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // updateTime
            cursor.getInt(offset + 8), // mediaType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // mediaSize
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AttachmentItem entity, long rowId) {
        // Runs after an insert with SQLite's row id; for an INTEGER PRIMARY KEY that row id is the
        // _id value, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AttachmentItem entity) {
        // getKey returns null for a null entity, whereas hasKey calls getId on its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public void readEntity(Cursor cursor, AttachmentItem entity, int offset) {
        // Overwrites every field of an existing object from the row, including the id, with the
        // same offsets and null handling as the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMediaTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMediaPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMediaUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMediaLength(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setMediaType(cursor.getInt(offset + 8));
        entity.setMediaSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    public boolean hasKey(AttachmentItem entity) {
        // An entity counts as having a key only once its id is non-null, whether set by the caller
        // or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

}
