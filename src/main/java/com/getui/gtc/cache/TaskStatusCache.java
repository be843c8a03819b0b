/*
 * Tracks per-message send times, receive times and retry counts in sparse arrays keyed by message
 * id, and in table rows. The put methods write a row first and update memory only when insert does
 * not return -1. restore reloads all three arrays from the stored rows.
 */
package com.getui.gtc.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.getui.gtc.core.db.BaseTable;
import com.getui.gtc.lib.log.LogHolder;

public class TaskStatusCache extends BaseTable {
    public SparseArray<Long> sendTimes = new SparseArray<>();
    private SparseArray<Long> recvTimes = new SparseArray<>();
    private SparseIntArray retryCounts = new SparseIntArray();

    /**
     * Returns 0 when no receive time is known for the id.
     */
    public final long getRecvTime(int deviceShakeMessageStorageKey) {
        return recvTimes.get(deviceShakeMessageStorageKey, 0L);
    }

    @Override
    public String getTableName() {
        return "";
    }

    public final void putSendTime(int taskMsgId, long sendTimestamp) {
        ContentValues values = new ContentValues();
        values.put("", taskMsgId);
        // Timestamps are stored as text and parsed back with Long.parseLong in restore.
        values.put("", String.valueOf(sendTimestamp));
        if (insert(null, values) != -1) {
            sendTimes.put(taskMsgId, sendTimestamp);
        }
    }

    public final void putRecord(int msgId, long taskTimestamp, int retryCount) {
        ContentValues values = new ContentValues();
        values.put("", msgId);
        values.put("", String.valueOf(taskTimestamp));
        values.put("", retryCount);

        if (insert(null, values) != -1) {
            recvTimes.put(msgId, taskTimestamp);
            retryCounts.put(msgId, retryCount);
        }
    }

    /**
     * SparseIntArray returns 0 for an unknown id, so 0 also means no record.
     */
    public final int getRetryCount(int msgId) {
        return retryCounts.get(msgId);
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS e (ei INTEGER PRIMARY KEY, elt TEXT, est TEXT, esn INTEGER)";
    }

    @Override
    protected void restore() {
        Cursor cursor = null;
        try {
            cursor = query(new String[]{}, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int connectionMsgId = cursor.getInt(cursor.getColumnIndex(""));

                    // 单个时间值解析失败时忽略该值
                    try {

                        // A null or non-numeric value throws here; only that time is skipped, and
                        // the row's other values still load.
                        long sendTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("")));
                        sendTimes.put(connectionMsgId, sendTime);
                    } catch (Exception ignored) {
                    }

                    try {
                        long recvTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("")));
                        recvTimes.put(connectionMsgId, recvTime);
                    } catch (Exception ignored) {
                    }

                    // The retry count needs no parsing and is put for every row read.
                    int count = cursor.getInt(cursor.getColumnIndex(""));

                    retryCounts.put(connectionMsgId, count);
                }
            }
        } catch (Exception e) {
            // Any other failure stops the reading and leaves later rows unloaded; the finally
            // block still closes the cursor.
            LogHolder.logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
