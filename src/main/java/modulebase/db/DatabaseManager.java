/*
 * Opens a writable database on the first call, wraps it in a DaoMaster cached in a static field,
 * and returns that same instance on every later call.
 */
package modulebase.db;

import modulebase.db.dao.DaoMaster;
import modulebase.ui.activity.MainApplication2;

public abstract class DatabaseManager {
    private static DaoMaster daoMaster;

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MainApplication2.appContext  , "ma", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }
}
