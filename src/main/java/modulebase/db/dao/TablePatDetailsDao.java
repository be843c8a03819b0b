/*
 * Maps GroupEntity onto table "pat_details", which has twelve columns and an autoincrement _id
 * key. bindValues writes the entity's getters into statement positions 1 to 12, and readEntity
 * reads cursor columns offset+0 to offset+11 back through the constructor or the setters. Column
 * names and accessors differ: PAT_ID is title, PAT_NAME is subtitle, PAT_DISPLAYNAME is
 * description, PAT_AVATAR is icon, PAT_GENDER is location, PAT_AGE is email, IS_VIP is visible,
 * FOLLOW_DOCPAT_ID is remark, NAME_LETTER is note, GROUP_NAMES is images and GROUP_IDS is ids. The
 * two list columns are stored as comma-joined text through StringListConverter. Properties
 * ordinals, createTable, both bindValues versions and both readEntity versions must all keep the
 * same column order.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.db.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "pat_details": the followed patients (GroupEntity), with their group names and
 * ids kept as comma-joined text.
*/
public class TablePatDetailsDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "pat_details";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor column index, and the bind position is the ordinal plus
         * one; reordering here means changing every bind and read below.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property patId = new Property(1, String.class, "patId", false, "PAT_ID");
        public final static Property patName = new Property(2, String.class, "patName", false, "PAT_NAME");
        public final static Property patDisplayname = new Property(3, String.class, "patDisplayname", false, "PAT_DISPLAYNAME");
        public final static Property patAvatar = new Property(4, String.class, "patAvatar", false, "PAT_AVATAR");
        public final static Property patGender = new Property(5, String.class, "patGender", false, "PAT_GENDER");
        public final static Property patAge = new Property(6, String.class, "patAge", false, "PAT_AGE");
        /**
         * A primitive boolean stored in a NOT NULL column as 1 or 0, so unlike the text columns it
         * can never be null.
         */
        public final static Property isVip = new Property(7, boolean.class, "isVip", false, "IS_VIP");
        public final static Property followDocpatId = new Property(8, String.class, "followDocpatId", false, "FOLLOW_DOCPAT_ID");
        public final static Property nameLetter = new Property(9, String.class, "nameLetter", false, "NAME_LETTER");
        public final static Property groupNames = new Property(10, String.class, "groupNames", false, "GROUP_NAMES");
        public final static Property groupIds = new Property(11, String.class, "groupIds", false, "GROUP_IDS");
    }

    /**
     * Holds no state, so one instance is reused for every row this DAO reads or writes.
     */
    private final StringListConverter listConverter = new StringListConverter();

    public TablePatDetailsDao(DaoConfig config) {
        super(config);
    }

    public TablePatDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "pat_details" (..., which does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"pat_details\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAT_ID\" TEXT," + // 1: patId
                "\"PAT_NAME\" TEXT," + // 2: patName
                "\"PAT_DISPLAYNAME\" TEXT," + // 3: patDisplayname
                "\"PAT_AVATAR\" TEXT," + // 4: patAvatar
                "\"PAT_GENDER\" TEXT," + // 5: patGender
                "\"PAT_AGE\" TEXT," + // 6: patAge
                "\"IS_VIP\" INTEGER NOT NULL ," + // 7: isVip
                "\"FOLLOW_DOCPAT_ID\" TEXT," + // 8: followDocpatId
                "\"NAME_LETTER\" TEXT," + // 9: nameLetter
                "\"GROUP_NAMES\" TEXT," + // 10: groupNames
                "\"GROUP_IDS\" TEXT);"); // 11: groupIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, true gives DROP TABLE IF EXISTS "pat_details".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pat_details\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // Statements are reused across entities, so bindings are cleared first; a null field then
        // stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, and SQLite then assigns the next row id, which
            // updateKeyAfterInsert copies back into the entity.
            stmt.bindLong(1, id);
        }

        String patId = entity.getTitle();
        if (patId != null) {
            stmt.bindString(2, patId);
        }

        String patName = entity.getSubtitle();
        if (patName != null) {
            stmt.bindString(3, patName);
        }

        String patDisplayname = entity.getDescription();
        if (patDisplayname != null) {
            stmt.bindString(4, patDisplayname);
        }

        String patAvatar = entity.getIcon();
        if (patAvatar != null) {
            stmt.bindString(5, patAvatar);
        }

        String patGender = entity.getLocation();
        if (patGender != null) {
            stmt.bindString(6, patGender);
        }

        String patAge = entity.getEmail();
        if (patAge != null) {
            stmt.bindString(7, patAge);
        }
        // Always bound, as 1 or 0, because the column is NOT NULL.
        stmt.bindLong(8, entity.isVisible() ? 1L: 0L);

        String followDocpatId = entity.getRemark();
        if (followDocpatId != null) {
            stmt.bindString(9, followDocpatId);
        }

        String nameLetter = entity.getNote();
        if (nameLetter != null) {
            stmt.bindString(10, nameLetter);
        }


        // The images list is stored in GROUP_NAMES; for example ["A","B"] is stored as "A,B",
        // while a null list stays NULL.
        List<String> groupNames = entity.getImages();
        if (groupNames != null) {
            stmt.bindString(11, listConverter.convertToDatabaseValue(groupNames));
        }

        // The ids list goes to GROUP_IDS and is joined in the same way.
        List<String> groupIds = entity.getIds();
        if (groupIds != null) {
            stmt.bindString(12, listConverter.convertToDatabaseValue(groupIds));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Same body as the DatabaseStatement version above, for Android's own statement type; the
        // two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String patId = entity.getTitle();
        if (patId != null) {
            stmt.bindString(2, patId);
        }

        String patName = entity.getSubtitle();
        if (patName != null) {
            stmt.bindString(3, patName);
        }

        String patDisplayname = entity.getDescription();
        if (patDisplayname != null) {
            stmt.bindString(4, patDisplayname);
        }

        String patAvatar = entity.getIcon();
        if (patAvatar != null) {
            stmt.bindString(5, patAvatar);
        }

        String patGender = entity.getLocation();
        if (patGender != null) {
            stmt.bindString(6, patGender);
        }

        String patAge = entity.getEmail();
        if (patAge != null) {
            stmt.bindString(7, patAge);
        }
        stmt.bindLong(8, entity.isVisible() ? 1L: 0L);

        String followDocpatId = entity.getRemark();
        if (followDocpatId != null) {
            stmt.bindString(9, followDocpatId);
        }

        String nameLetter = entity.getNote();
        if (nameLetter != null) {
            stmt.bindString(10, nameLetter);
        }


        List<String> groupNames = entity.getImages();
        if (groupNames != null) {
            stmt.bindString(11, listConverter.convertToDatabaseValue(groupNames));
        }

        List<String> groupIds = entity.getIds();
        if (groupIds != null) {
            stmt.bindString(12, listConverter.convertToDatabaseValue(groupIds));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's offset; NULL reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // The constructor is positional. Tags has no column and is always passed as null, so the
        // column at offset+10 feeds the twelfth argument, and a change to GroupEntity's
        // constructor must be mirrored here.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // patName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patDisplayname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // patAvatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // patGender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // patAge
            cursor.getShort(offset + 7) != 0, // isVip
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // followDocpatId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameLetter
            null, // tags
            cursor.isNull(offset + 10) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 10)), // groupNames
            cursor.isNull(offset + 11) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 11)) // groupIds
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refreshes an existing entity in place. Tags has no column and no setter call here, so
        // whatever value it already holds is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVisible(cursor.getShort(offset + 7) != 0);
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // NULL gives a null list, while an empty string gives an empty list, so the two stay
        // distinct after a save and reload.
        entity.setImages(cursor.isNull(offset + 10) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setIds(cursor.isNull(offset + 11) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 11)));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes of the same object
        // address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupEntity entity) {
        // Returns null for a null entity; hasKey below needs a non-null argument because it calls
        // getId directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changed entities back to their existing rows.
        return true;
    }

    /**
     * A list of texts in one column, joined with ",".
     */
    public static class StringListConverter implements PropertyConverter<List<String>, String> {
        /**
         * Read back, "a,b" gives ["a","b"]. Callers pass only non-null values, because they check
         * isNull first. Items that contain a comma come back split: ["x,y"] is written as "x,y"
         * and read as ["x","y"].
         */
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // An empty string gives an empty list rather than [""], because split would return one
            // empty item.
            if (databaseValue.isEmpty()) {
                return new ArrayList<String>();
            }
            // Copied into an ArrayList because Arrays.asList is fixed-size and callers may add to
            // the list. split also drops trailing empty items, so "a," reads back as ["a"].
            return new ArrayList<String>(Arrays.asList(databaseValue.split(",")));
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // An empty list joins to "", which is stored as text rather than NULL and reads back
            // as an empty list.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < entityProperty.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(entityProperty.get(i));
            }
            return sb.toString();
        }
    }
}
