/*
 * Stores ImageItem objects in the pat_group table through greenDAO's AbstractDao, under column
 * names that differ from the ImageItem accessors. recordId goes to _id, path to GROUP_NAME, url to
 * GROUP_ID, width to GROUP_PAT_COUNTS and height to GROUP_INDEX. bindValues, both readEntity
 * methods and the key methods all rely on that mapping, so a change on either side must be made in
 * every method. Positions follow the shared rule: ordinal n is read from cursor offset + n and
 * bound at statement index n + 1.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.ImageItem;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "pat_group".
*/
public class TabPatGroupDao extends org.greenrobot.greendao.AbstractDao<ImageItem, Long> {

    /**
     * TABLENAME must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "pat_group";

    /**
     * Properties of entity ImageItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The field names given here, such as groupName and groupId, are not ImageItem accessor
         * names; QueryBuilder conditions built from these properties compare columns that hold
         * path, url, width and height.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
        /**
         * GroupPatCounts and GroupIndex are NOT NULL integers, filled from the primitive width and
         * height.
         */
        public final static Property GroupPatCounts = new Property(3, int.class, "groupPatCounts", false, "GROUP_PAT_COUNTS");
        public final static Property GroupIndex = new Property(4, int.class, "groupIndex", false, "GROUP_INDEX");
    }

    public TabPatGroupDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"pat_group\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_ID\" TEXT," + // 2: groupId
                "\"GROUP_PAT_COUNTS\" INTEGER NOT NULL ," + // 3: groupPatCounts
                "\"GROUP_INDEX\" INTEGER NOT NULL );"); // 4: groupIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pat_group\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageItem entity) {
        stmt.clearBindings();
 
        // The primary key comes from getRecordId; a null value leaves parameter 1 NULL so the
        // AUTOINCREMENT column supplies it.
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.getPath();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupId = entity.getUrl();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
        // Example: an item with width 3 and height 7 is stored as GROUP_PAT_COUNTS 3 and
        // GROUP_INDEX 7, and the three-argument readEntity sets width 3 and height 7 again.
        stmt.bindLong(4, entity.getWidth());
        stmt.bindLong(5, entity.getHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageItem entity) {
        // Same mapping and order as the DatabaseStatement overload; keep the two identical.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.getPath();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupId = entity.getUrl();
        if (groupId != null) {
            stmt.bindString(3, groupId);
        }
        stmt.bindLong(4, entity.getWidth());
        stmt.bindLong(5, entity.getHeight());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageItem readEntity(Cursor cursor, int offset) {
        // The five column values are passed to the ImageItem constructor in column order, _id
        // first.
        ImageItem entity = new ImageItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupId
            cursor.getInt(offset + 3), // groupPatCounts
            cursor.getInt(offset + 4) // groupIndex
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImageItem entity, long rowId) {
        // The new row id is written through setRecordId, the same property that getKey and hasKey
        // read.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageItem entity) {
        if(entity != null) {
            return entity.getRecordId();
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
    public void readEntity(Cursor cursor, ImageItem entity, int offset) {
        // Fields are set through the accessors that bindValues reads, so an item that is bound and
        // then reloaded keeps its values.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWidth(cursor.getInt(offset + 3));
        entity.setHeight(cursor.getInt(offset + 4));
    }

    @Override
    public boolean hasKey(ImageItem entity) {
        return entity.getRecordId() != null;
    }

}
