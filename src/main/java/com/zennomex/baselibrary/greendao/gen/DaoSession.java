/*
 * Binds one database to a TApplicationDao. The constructor takes the DAO config that DaoMaster
 * registered, clones it, gives the clone an identity scope of the requested type, and registers
 * the resulting DAO under the entity class.
 */
package com.zennomex.baselibrary.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zennomex.baselibrary.greendao.bean.TApplication;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tApplicationDaoConfig;

    private final TApplicationDao tApplicationDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so entities cached here are not
        // shared with other sessions of the same master.
        tApplicationDaoConfig = daoConfigMap.get(TApplicationDao.class).clone();
        tApplicationDaoConfig.initIdentityScope(type);

        tApplicationDao = new TApplicationDao(tApplicationDaoConfig, this);

        registerDao(TApplication.class, tApplicationDao);
    }

    public TApplicationDao getTApplicationDao() {
        return tApplicationDao;
    }

}
