/*
 * Gives one unit of work its own set of DAOs over a shared database. The constructor copies each
 * DAO's configuration from the map DaoMaster built, gives each copy an identity scope of the
 * requested type, builds the DAO on that copy and registers it against its entity class so the
 * base session can route entity-level calls to it. clear empties those identity scopes, after
 * which loads go back to the database instead of returning cached objects.
 */
package com.dallanex.cxxfit.base.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dallanex.cxxfit.base.db.exercise.ExerciseCacheRecord;
import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord;
import com.dallanex.cxxfit.base.db.exercise.ExerciseRRICacheRecord;
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord;
import com.dallanex.cxxfit.base.db.record.WatchBloodOxygenRecord;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configurations; each holds this session's identity scope
     * for one DAO.
     */
    private final DaoConfig bleDeviceDaoConfig;
    private final DaoConfig deviceRecordHrvRecordDaoConfig;
    private final DaoConfig watchBloodOxygenRecordDaoConfig;
    private final DaoConfig exerciseDataRecordDaoConfig;
    private final DaoConfig exerciseCacheRecordDaoConfig;
    private final DaoConfig exerciseRRICacheRecordDaoConfig;

    /**
     * DAOs bound to this session, created once in the constructor and handed out by the getters
     * below.
     */
    private final BleDeviceDao bleDeviceDao;
    private final DeviceRecordHrvRecordDao deviceRecordHrvRecordDao;
    private final WatchBloodOxygenRecordDao watchBloodOxygenRecordDao;
    private final ExerciseDataRecordDao exerciseDataRecordDao;
    private final ExerciseCacheRecordDao exerciseCacheRecordDao;
    private final ExerciseRRICacheRecordDao exerciseRRICacheRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own config, so initIdentityScope does not attach a cache to
        // the master's shared entry and every other session built from it; the get returns null if
        // DaoMaster did not register the class.
        bleDeviceDaoConfig = daoConfigMap.get(BleDeviceDao.class).clone();
        bleDeviceDaoConfig.initIdentityScope(type);

        deviceRecordHrvRecordDaoConfig = daoConfigMap.get(DeviceRecordHrvRecordDao.class).clone();
        deviceRecordHrvRecordDaoConfig.initIdentityScope(type);

        watchBloodOxygenRecordDaoConfig = daoConfigMap.get(WatchBloodOxygenRecordDao.class).clone();
        watchBloodOxygenRecordDaoConfig.initIdentityScope(type);

        exerciseDataRecordDaoConfig = daoConfigMap.get(ExerciseDataRecordDao.class).clone();
        exerciseDataRecordDaoConfig.initIdentityScope(type);

        exerciseCacheRecordDaoConfig = daoConfigMap.get(ExerciseCacheRecordDao.class).clone();
        exerciseCacheRecordDaoConfig.initIdentityScope(type);

        exerciseRRICacheRecordDaoConfig = daoConfigMap.get(ExerciseRRICacheRecordDao.class).clone();
        exerciseRRICacheRecordDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO keeps
        // the config it is handed.
        bleDeviceDao = new BleDeviceDao(bleDeviceDaoConfig, this);
        deviceRecordHrvRecordDao = new DeviceRecordHrvRecordDao(deviceRecordHrvRecordDaoConfig, this);
        watchBloodOxygenRecordDao = new WatchBloodOxygenRecordDao(watchBloodOxygenRecordDaoConfig, this);
        exerciseDataRecordDao = new ExerciseDataRecordDao(exerciseDataRecordDaoConfig, this);
        exerciseCacheRecordDao = new ExerciseCacheRecordDao(exerciseCacheRecordDaoConfig, this);
        exerciseRRICacheRecordDao = new ExerciseRRICacheRecordDao(exerciseRRICacheRecordDaoConfig, this);

        // Registration keys each DAO by entity class, which the base session uses to find the
        // right DAO for entity-level calls such as insert(entity).
        registerDao(BleDevice.class, bleDeviceDao);
        registerDao(DeviceRecordHrvRecord.class, deviceRecordHrvRecordDao);
        registerDao(WatchBloodOxygenRecord.class, watchBloodOxygenRecordDao);
        registerDao(ExerciseDataRecord.class, exerciseDataRecordDao);
        registerDao(ExerciseCacheRecord.class, exerciseCacheRecordDao);
        registerDao(ExerciseRRICacheRecord.class, exerciseRRICacheRecordDao);
    }
    
    /**
     * Only the in-memory identity caches are emptied; database rows are untouched, and objects
     * already handed out stay usable but are no longer returned by later loads.
     */
    public void clear() {
        bleDeviceDaoConfig.clearIdentityScope();
        deviceRecordHrvRecordDaoConfig.clearIdentityScope();
        watchBloodOxygenRecordDaoConfig.clearIdentityScope();
        exerciseDataRecordDaoConfig.clearIdentityScope();
        exerciseCacheRecordDaoConfig.clearIdentityScope();
        exerciseRRICacheRecordDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance on every call for the life of the session.
     */
    public BleDeviceDao getBleDeviceDao() {
        return bleDeviceDao;
    }

    public DeviceRecordHrvRecordDao getDeviceRecordHrvRecordDao() {
        return deviceRecordHrvRecordDao;
    }

    public WatchBloodOxygenRecordDao getWatchBloodOxygenRecordDao() {
        return watchBloodOxygenRecordDao;
    }

    public ExerciseDataRecordDao getExerciseDataRecordDao() {
        return exerciseDataRecordDao;
    }

    public ExerciseCacheRecordDao getExerciseCacheRecordDao() {
        return exerciseCacheRecordDao;
    }

    public ExerciseRRICacheRecordDao getExerciseRRICacheRecordDao() {
        return exerciseRRICacheRecordDao;
    }

}
