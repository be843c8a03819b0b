/*
 * Holds the group of storage permissions, read and write external storage, that is passed to a
 * permission request.
 */
package modulebase.utils.common;

import android.Manifest;

/**
 * 权限组
 */
public class PermissionConstants {

    /**
     * 存储：读、写
     */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * STORAGE_PERMISSIONS, storagePermissions and PERMISSIONS all refer to the same array as
     * STORAGE, so a change to an element through one name shows through every name.
     */
    public static final String[] STORAGE_PERMISSIONS = STORAGE;
    public static final String[] storagePermissions = STORAGE;
    public static final String[] PERMISSIONS = STORAGE;
}
