package com.daldalio.android.app;

import com.daldalio.android.db.DbHelper;

import org.xutils.DbManager;

/**
 * Holds the xUtils database settings of the IM user cache (DbHelper): mt.db, version 1.
 */
public class InitializeService {

    private static DbManager.DaoConfig daoConfig;

    /**
     * The database lives in the app's own database folder: DbHelper.DBPath on the SD card is not
     * writable without storage permission on current Android versions.
     */
    public static synchronized DbManager.DaoConfig getDaoConfig() {
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName(DbHelper.DBNAME)
                    .setDbVersion(1)
                    .setAllowTransaction(true);
        }
        return daoConfig;
    }
}
