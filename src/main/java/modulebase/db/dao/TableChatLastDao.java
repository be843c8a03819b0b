/*
 * Maps PostEntity objects to rows of the SQLite table chat_last through greenDAO's AbstractDao,
 * keyed by a Long stored in the _id column. createTable and dropTable create and remove the table.
 * The two bindValues overloads write an entity's thirteen fields into a prepared statement, and
 * readKey and the two readEntity methods read them back from a cursor. For every field, bind slot
 * n, cursor column offset+n-1, Properties ordinal n-1 and the n-th column in CREATE TABLE are the
 * same column, so adding or moving a column means changing all of these together. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import modulebase.db.entity.PostEntity;

import org.greenrobot.greendao.Property;

/**
 * 对象【PostEntity】的数据。
 * 可对数据库中实体表的数据列进行增删改查操作。
 */
public class TableChatLastDao extends org.greenrobot.greendao.AbstractDao<PostEntity, Long> {

    /**
     * The same name is written literally into the SQL of createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "chat_last";


    /**列名别名*/
    public static class Properties {
        /**
         * Each ordinal is the cursor column index relative to offset and is one less than the bind
         * slot. id is the only property flagged as primary key, which matches readKey reading
         * column offset+0.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property unReadCount = new Property(1,  int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property patId = new Property(2, String.class, "patId", false, "PAT_ID");
        public final static Property patName = new Property(3, String.class, "patName", false, "PAT_NAME");
        public final static Property patNickname = new Property(4, String.class, "patNickname", false, "PAT_NICKNAME");
        public final static Property patAvatar = new Property(5, String.class, "patAvatar", false, "PAT_AVATAR");
        public final static Property patGender = new Property(6, String.class, "patGender", false, "PAT_GENDER");
        public final static Property isVip = new Property(7, boolean.class, "isVip", false, "IS_VIP");
        public final static Property followDocpatId = new Property(8, String.class, "followDocpatId", false, "FOLLOW_DOCPAT_ID");
        public final static Property chatMsg = new Property(9, String.class, "chatMsg", false, "CHAT_MSG");
        public final static Property chatMsgSenderType = new Property(10, String.class, "chatMsgSenderType", false, "CHAT_MSG_SENDER_TYPE");
        public final static Property chatMsgType = new Property(11, String.class, "chatMsgType", false, "CHAT_MSG_TYPE");
        public final static Property chatMsgCreateTime = new Property(12, java.util.Date.class, "chatMsgCreateTime", false, "CHAT_MSG_CREATE_TIME");
    }


    /**
     * Passes config and session to AbstractDao unchanged; nothing else is set up here.
     */
    public TableChatLastDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession session) {
        super(config, session);

    }
    /** 创建数据库表 */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {

        // When ifNotExists is false and chat_last already exists, SQLite raises an error instead
        // of skipping the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite choose a new id whenever NULL is bound for it. PAT_ID
        // is UNIQUE, so a second row with the same non-null value fails to insert, while any
        // number of NULLs is allowed. UN_READ_COUNT and IS_VIP are NOT NULL, and bindValues always
        // binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"chat_last\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 1: unReadCount
                "\"PAT_ID\" TEXT UNIQUE ," + // 2: patId
                "\"PAT_NAME\" TEXT," + // 3: patName
                "\"PAT_NICKNAME\" TEXT," + // 4: patNickname
                "\"PAT_AVATAR\" TEXT," + // 5: patAvatar
                "\"PAT_GENDER\" TEXT," + // 6: patGender
                "\"IS_VIP\" INTEGER NOT NULL ," + // 7: isVip
                "\"FOLLOW_DOCPAT_ID\" TEXT," + // 8: followDocpatId
                "\"CHAT_MSG\" TEXT," + // 9: chatMsg
                "\"CHAT_MSG_SENDER_TYPE\" TEXT," + // 10: chatMsgSenderType
                "\"CHAT_MSG_TYPE\" TEXT," + // 11: chatMsgType
                "\"CHAT_MSG_CREATE_TIME\" INTEGER);"); // 12: chatMsgCreateTime
    }

    /** 删除数据表 */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_last\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostEntity entity) {
        // The statement may be reused for another entity. Clearing it first means any slot skipped
        // below for a null field ends up NULL and does not keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so the AUTOINCREMENT column receives a fresh value on
        // insert.
        Long id = entity.getEntityId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot 2 is the NOT NULL UN_READ_COUNT column, so the int is bound with no null check.
        stmt.bindLong(2, entity.getStatus());

        // Slots 3 to 7 take string fields in CREATE TABLE order, PAT_ID through PAT_GENDER. Each
        // slot stays NULL when its getter returns null.
        String category = entity.getTitle();
        if (category != null) {
            stmt.bindString(3, category);
        }

        String tag = entity.getContent();
        if (tag != null) {
            stmt.bindString(4, tag);
        }

        String title = entity.getAuthor();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String description = entity.getCoverUrl();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String coverUrl = entity.getCategory();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        // The boolean is stored as 1 or 0 in the NOT NULL IS_VIP column.
        stmt.bindLong(8, entity.isFavorite() ? 1L: 0L);

        // Slots 9 to 12 continue the same pattern for the TEXT columns FOLLOW_DOCPAT_ID through
        // CHAT_MSG_TYPE.
        String url = entity.getTag();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String buttonText = entity.getSource();
        if (buttonText != null) {
            stmt.bindString(10, buttonText);
        }

        String noticeTip = entity.getRemark();
        if (noticeTip != null) {
            stmt.bindString(11, noticeTip);
        }

        String noticeUrl = entity.getLocation();
        if (noticeUrl != null) {
            stmt.bindString(12, noticeUrl);
        }

        // Stored as milliseconds since the epoch. For example, a Date 1500 ms after the epoch is
        // bound as 1500, and a null date leaves the column NULL.
        java.util.Date dateCreatedAt = entity.getCreatedAt();
        if (dateCreatedAt != null) {
            stmt.bindLong(13, dateCreatedAt.getTime());
        }
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, PostEntity entity) {
        // Uses the same slot layout as the SQLiteStatement overload above. The two must be edited
        // together so that both statement types write identical rows.
        stmt.clearBindings();

        Long id = entity.getEntityId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());

        String category = entity.getTitle();
        if (category != null) {
            stmt.bindString(3, category);
        }

        String tag = entity.getContent();
        if (tag != null) {
            stmt.bindString(4, tag);
        }

        String title = entity.getAuthor();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String description = entity.getCoverUrl();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String coverUrl = entity.getCategory();
        if (coverUrl != null) {
            stmt.bindString(7, coverUrl);
        }

        stmt.bindLong(8, entity.isFavorite() ? 1L: 0L);

        String url = entity.getTag();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String buttonText = entity.getSource();
        if (buttonText != null) {
            stmt.bindString(10, buttonText);
        }

        String noticeTip = entity.getRemark();
        if (noticeTip != null) {
            stmt.bindString(11, noticeTip);
        }

        String noticeUrl = entity.getLocation();
        if (noticeUrl != null) {
            stmt.bindString(12, noticeUrl);
        }

        java.util.Date dateCreatedAt = entity.getCreatedAt();
        if (dateCreatedAt != null) {
            stmt.bindLong(13, dateCreatedAt.getTime());
        }
    }

    /**
     * The key is in column offset+0. A NULL _id yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PostEntity readEntity(Cursor cursor, int offset) {
        // offset shifts every column index. For example, with offset 3 the id is read from cursor
        // column 3 and the create time from column 15. The NOT NULL columns 1 and 7 are read
        // without a null check, and the text and date columns map NULL to null.
        PostEntity entity = new PostEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // unReadCount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // patId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // patNickname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // patAvatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // patGender
                cursor.getShort(offset + 7) != 0, // isVip
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // followDocpatId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chatMsg
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chatMsgSenderType
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // chatMsgType
                cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // chatMsgCreateTime
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(PostEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, the SQLite rowId of the inserted row equals _id, so
        // after this the entity carries its stored key.
        entity.setEntityId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getEntityId();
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
    public void readEntity(Cursor cursor, PostEntity entity, int offset) {
        // Fills an existing entity using the same column order and null rules as the constructing
        // readEntity. Any field left out here would keep its old value.
        entity.setEntityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true; for example, 2 becomes true and 0 becomes false.
        entity.setFavorite(cursor.getShort(offset + 7) != 0);
        entity.setTag(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
    }

    @Override
    public boolean hasKey(PostEntity entity) {
        // Unlike getKey, the entity is dereferenced directly, so passing null throws a
        // NullPointerException.
        return entity.getEntityId() != null;
    }

}
