/*
 * Shares one greenDAO session app-wide. getDaoSession opens the database on first use through
 * Hippius's application context if init was not called. Both methods synchronize on the single
 * instance, so concurrent first calls open it only once.
 */
package com.zennomex.baselibrary.greendao;

import android.content.Context;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.gen.DaoMaster;
import com.zennomex.baselibrary.greendao.gen.DaoSession;

/**
 * Holds the app's greenDAO session (database "hippius.db").
 */
public class GreenDaoManager {

    private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    private DaoSession daoSession;

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // DevOpenHelper drops and recreates all tables when the schema version changes.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "hippius.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            init(Hippius.getApplicationContext());
        }
        return daoSession;
    }
}
