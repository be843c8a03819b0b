package com.getui.gtc.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for Getui GTC's BaseTable: one table of a BaseDatabase. Attaching it runs its create
 * statement and restore(), where the subclass reads its rows back.
 */
public abstract class BaseTable {
    private SQLiteDatabase database;

    public abstract String getTableName();

    public abstract String getCreateSql();

    protected void restore() {
    }

    void attach(SQLiteDatabase database) {
        this.database = database;
        database.execSQL(getCreateSql());
        restore();
    }

    protected SQLiteDatabase getDatabase() {
        return database;
    }

    protected long insert(String nullColumnHack, ContentValues values) {
        if (database == null) {
            return -1;
        }
        return database.insertWithOnConflict(getTableName(), nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    protected Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return database.query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}
