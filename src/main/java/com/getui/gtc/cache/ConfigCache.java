/*
 * Keeps one set of configuration values both in fields and in a two-column key/value table, where
 * each row's first column holds a ConfigColumn id and the second holds the value. restore fills
 * the fields from every stored row. Each setter writes the new row first and changes the field
 * only when the write succeeds, so the fields track what was stored. Password and salt are written
 * encrypted and Base64-encoded, and restore decrypts those two and the push token back to plain
 * text in memory.
 */
package com.getui.gtc.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.core.crypto.CryptoHelper;
import com.getui.gtc.core.db.BaseTable;
import com.getui.gtc.lib.log.LogHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 配置项
 */
public class ConfigCache extends BaseTable {
    public long updateTime;
    private long createTime;
    private long expireTime;
    public String deviceId; // 设备id
    public String appId;
    public String clientId; // clientId
    public long lastSync;
    public long sizeBytes;
    public long count;

    public String token;
    /**
     * On disk the tags are one comma-joined string, so a tag that itself contains a comma comes
     * back as two tags after restore.
     */
    public Set<String> tags = new HashSet<>();
    /**
     * These hold plain text; the stored forms are encrypted and Base64-encoded.
     */
    public String salt;
    public String password;
    public String pushToken; // push token

    @Override
    protected void restore() {

        Cursor cursor = null;
        try {
            // Column 0 is read as the integer field id and column 1 as the value, which each case
            // reads as text or as a long.
            cursor = getDatabase().rawQuery("select a, b from " + getTableName(), null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int columnIndex = cursor.getInt(0);
                    // Ids that match no ConfigColumn constant fall through the switch and are
                    // skipped.
                    switch (columnIndex) {
                        case ConfigColumn.CLIENT_ID:
                            this.clientId = cursor.getString(1);
                            break;
                        case ConfigColumn.APP_ID:
                            this.appId = cursor.getString(1);
                            break;
                        case ConfigColumn.LAST_SYNC:
                            this.lastSync = cursor.getLong(1);
                            break;
                        case ConfigColumn.DEVICE_ID:
                            this.deviceId = cursor.getString(1);
                            break;
                        case ConfigColumn.TAGS:
                            final String tags = cursor.getString(1);
                            if (!TextUtils.isEmpty(tags)) {
                                // Example: a stored "a,b" adds a and b. The set is added to, not
                                // cleared, so tags already in memory stay.
                                String[] s = tags.split(",");
                                this.tags.addAll(Arrays.asList(s));
                            }
                            break;
                        case ConfigColumn.COUNT:
                            this.count = cursor.getLong(1);
                            break;
                        case ConfigColumn.SIZEBYTES:
                            this.sizeBytes = cursor.getLong(1);
                            break;
                        case ConfigColumn.TOKEN:
                            token = cursor.getString(1);
                            break;
                        case ConfigColumn.EXPIRE_TIME:
                            this.expireTime = cursor.getLong(1);
                            break;
                        case ConfigColumn.CREATE_TIME:
                            this.createTime = cursor.getLong(1);
                            break;
                        case ConfigColumn.UPDATE_TIME:
                            this.updateTime = cursor.getLong(1);
                            break;
                        case ConfigColumn.PASSWORD:
                            // Reverses setPassword by decoding Base64 and then decrypting. A
                            // decode or decrypt failure is logged, leaves password as it was, and
                            // lets the loop go on to later rows.
                            try {
                                String secretPassword = cursor.getString(1);
                                if (!TextUtils.isEmpty(secretPassword)) {
                                    byte[] bytes = Base64.decode(secretPassword, Base64.DEFAULT);
                                    byte[] passwordBytes = CryptoHelper.getInstance().decrypt(bytes);
                                    password = new String(passwordBytes);
                                }
                            } catch (Throwable t) {
                                LogHolder.logger.warn(t);
                            }
                            break;
                        case ConfigColumn.SALT:
                            // Same decode-then-decrypt steps as the password case, with the same
                            // handling of failures.
                            try {
                                String secretSalt = cursor.getString(1);
                                if (!TextUtils.isEmpty(secretSalt)) {
                                    byte[] bytes = Base64.decode(secretSalt, Base64.DEFAULT);
                                    byte[] saltBytes = CryptoHelper.getInstance().decrypt(bytes);
                                    salt = new String(saltBytes);
                                }
                            } catch (Throwable t) {
                                LogHolder.logger.warn(t);
                            }
                            break;
                        case ConfigColumn.TOKEN_INFO:
                            // Decodes and decrypts the push token the same way; it has no setter
                            // here, so its row is only read.
                            try {
                                String t = cursor.getString(1);
                                if (!TextUtils.isEmpty(t)) {
                                    byte[] bytes = Base64.decode(t, Base64.DEFAULT);
                                    byte[] tokenBytes = CryptoHelper.getInstance().decrypt(bytes);
                                    pushToken = new String(tokenBytes);
                                }
                            } catch (Throwable t) {
                                LogHolder.logger.warn(t);
                            }
                            break;

                    }

                }
            }
        } catch (Exception e) {
            // A failure here stops the reading, so fields from later rows keep their previous
            // values; the finally block still closes the cursor.
            LogHolder.logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public String getTableName() {
        return "";
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS r (a TEXT PRIMARY KEY, b TEXT)";
    }

    /**
     * The field changes only after the row is stored, so a failed write leaves the old value in
     * memory.
     */
    public final void setClientId(String clientId) {
        if (insertString(ConfigColumn.CLIENT_ID, clientId)) {
            this.clientId = clientId;
        }
    }

    /**
     * Rewrites the whole tag string with the existing tags first and the new ones after, joined by
     * commas. For example, tags {a} plus [b, c] gives "a,b,c", with existing tags in HashSet
     * iteration order. A new tag that is already present is written twice in the string but
     * collapses into one entry when restored into the set.
     */
    public final void addTags(Collection<String> tags) {
        // An empty collection writes nothing and leaves the set unchanged.
        if (tags.size() <= 0) {
            return;
        }
        List<String> list = new ArrayList<>(this.tags);
        list.addAll(tags);
        StringBuilder tagsBuilder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            tagsBuilder.append(list.get(i));
            // A comma goes only between items, so the string never ends with a separator.
            if (i < size - 1) {
                tagsBuilder.append(",");
            }
        }
        if (insertString(ConfigColumn.TAGS, tagsBuilder.toString())) {
            this.tags.addAll(tags);
        }
    }

    /**
     * Stores one row pairing the column id with a long value, and reports success whenever insert
     * does not return -1.
     */
    public final boolean insertLong(int column, long value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("", column);
        contentValues.put("", value);
        return insert(null, contentValues) != -1;
    }

    /**
     * Same as insertLong, but stores text. Every string setter goes through this method and
     * decides from its result whether to update the field.
     */
    public final boolean insertString(int column, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("", column);
        contentValues.put("", value);
        return insert(null, contentValues) != -1;
    }

    /**
     * Encrypts the text bytes, Base64-encodes them and stores the result; restore reverses these
     * steps. Any failure, including a null password, is logged and leaves the field unchanged.
     */
    public final void setPassword(String password) {
        try {
            byte[] passwordBytes = CryptoHelper.getInstance().encrypt(password.getBytes());
            String passwordSecretBase64 = Base64.encodeToString(passwordBytes, Base64.DEFAULT);
            if (insertString(ConfigColumn.PASSWORD, passwordSecretBase64)) {
                this.password = password;
            }
        } catch (Throwable t) {
            LogHolder.logger.warn(t);
        }
    }

    /**
     * Same encrypt-then-store steps as setPassword, applied to the salt.
     */
    public final void setSalt(String salt) {
        try {
            byte[] saltBytes = CryptoHelper.getInstance().encrypt(salt.getBytes());
            String saltSecretBase64 = Base64.encodeToString(saltBytes, Base64.DEFAULT);
            if (insertString(ConfigColumn.SALT, saltSecretBase64)) {
                this.salt = salt;
            }
        } catch (Throwable t) {
            LogHolder.logger.warn(t);
        }
    }

    /**
     * The token is stored as plain text, unlike password and salt.
     */
    public final void setToken(String token) {
        if (insertString(ConfigColumn.TOKEN, token)) {
            this.token = token;
        }
    }

    /**
     * Skips empty or unknown tags; otherwise rewrites the joined string without the tag. For
     * example, {a, b} minus a stores "b". Removing the last tag stores an empty string, which
     * restore then skips.
     */
    public final void removeTag(String tag) {
        if (TextUtils.isEmpty(tag) || !tags.contains(tag)) return;
        List<String> list = new ArrayList<>(this.tags);
        list.remove(tag);
        StringBuilder tagsBuilder = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            tagsBuilder.append(list.get(i));
            if (i < size - 1) {
                tagsBuilder.append(",");
            }
        }
        if (insertString(ConfigColumn.TAGS, tagsBuilder.toString())) {
            this.tags.remove(tag);
        }
    }

    /**
     * These ids are kept in the first column of each row to tell which field the value belongs to.
     * Because they are persisted, changing one makes older rows load into a different field or
     * into none.
     */
    static class ConfigColumn {
        final static int CLIENT_ID = 10;
        final static int APP_ID = 9;
        final static int DEVICE_ID = 4;
        final static int TAGS = 8;
        final static int COUNT = 6;
        final static int SIZEBYTES = 5;
        final static int TOKEN = 7;
        final static int EXPIRE_TIME = 3;
        final static int CREATE_TIME = 2;
        final static int UPDATE_TIME = 1;
        final static int PASSWORD = 11;
        final static int SALT = 12;
        final static int TOKEN_INFO = 13;
        final static int LAST_SYNC = 14;
    }
}
