/*
 * Declares a table of autoincrement rows that each hold two bigint values; it only supplies the
 * name and create statement to BaseTable.
 */
package com.getui.gtc.cache;

import com.getui.gtc.core.db.BaseTable;

public class SnapshotCache extends BaseTable {
    /**
     * 表名
     */
    @Override
    public String getTableName() {
        return "";
    }

    /**
     * 初始化表的建表语句
     */
    @Override
    public String getCreateSql() {
        return "create table if not exists t(_id integer primary key autoincrement, s bigint, r bigint)";
    }
}
