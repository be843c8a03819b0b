package com.getui.gtc.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Getui GTC's BaseDatabase: one SQLite database (name and version from the subclass)
 * holding the BaseTables added to it; opening it creates their tables and has each read its rows.
 */
public abstract class BaseDatabase {
    private final List<BaseTable> tables = new ArrayList<>();
    private SQLiteDatabase database;

    public abstract String getDatabaseName();

    public abstract int getVersion();

    public void addTable(BaseTable table) {
        tables.add(table);
    }

    public synchronized SQLiteDatabase open(Context context) {
        if (database == null) {
            String name = getDatabaseName().isEmpty() ? null : getDatabaseName();
            database = new SQLiteOpenHelper(context, name, null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            for (BaseTable table : tables) {
                table.attach(database);
            }
        }
        return database;
    }
}
