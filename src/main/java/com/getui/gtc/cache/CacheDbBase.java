/*
 * Names the cache database for BaseDatabase and reports its schema version as 1.
 */
package com.getui.gtc.cache;

import com.getui.gtc.core.db.BaseDatabase;

/**
 * 缓存数据库
 */
public class CacheDbBase extends BaseDatabase {

    @Override
    public String getDatabaseName() {
        return "";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
