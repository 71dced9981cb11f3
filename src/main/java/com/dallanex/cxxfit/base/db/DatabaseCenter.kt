/*
 * Holds the app's greenDAO access on one SQLite file, database.db, opened through
 * MySQLiteOpenHelper. The DaoSession is created lazily, and each DAO property lazily takes its DAO
 * from that shared session, so the database is opened on the first DAO access rather than at
 * construction. The builder methods just ask the matching DAO for a query builder, which is how
 * callers start queries on each record table.
 */
package com.dallanex.cxxfit.base.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.dallanex.cxxfit.base.db.exercise.ExerciseCacheRecord
import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord
import com.dallanex.cxxfit.base.db.exercise.ExerciseRRICacheRecord
import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord
import com.dallanex.cxxfit.base.db.record.WatchBloodOxygenRecord

import org.greenrobot.greendao.query.QueryBuilder

class DatabaseCenter(context: Context) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses build one session. The
     * LOG_SQL and LOG_VALUES flags are static on QueryBuilder, so setting them here turns on SQL
     * and value logging for every query builder in the process.
     */
    private val daoSession: DaoSession by lazy {
        val devOpenHelper = MySQLiteOpenHelper(context, "database.db", null)
        val db: SQLiteDatabase = devOpenHelper.writableDatabase
        QueryBuilder.LOG_SQL = true
        QueryBuilder.LOG_VALUES = true
        DaoMaster(db).newSession()
    }

    /**
     * Each DAO is fetched from the session once and then cached, so all DAOs from one
     * DatabaseCenter share that session.
     */
    val bleDeviceDao: BleDeviceDao by lazy {
        daoSession.bleDeviceDao
    }

    val exerciseRRICacheRecordDao: ExerciseRRICacheRecordDao by lazy {
        daoSession.exerciseRRICacheRecordDao
    }

    val exerciseCacheRecordDao: ExerciseCacheRecordDao by lazy {
        daoSession.exerciseCacheRecordDao
    }

    val exerciseDataRecordDao: ExerciseDataRecordDao by lazy {
        daoSession.exerciseDataRecordDao
    }

    val watchBloodOxygenRecordDao: WatchBloodOxygenRecordDao by lazy {
        daoSession.watchBloodOxygenRecordDao
    }

    val deviceRecordHrvRecordDao: DeviceRecordHrvRecordDao by lazy {
        daoSession.deviceRecordHrvRecordDao
    }

    /**
     * Returns a new QueryBuilder on each call, so conditions added for one query do not carry into
     * the next.
     */
    fun provideBleDeviceBuilder(): QueryBuilder<BleDevice> {
        return bleDeviceDao.queryBuilder()
    }

    fun provideExerciseRRICacheRecordBuilder(): QueryBuilder<ExerciseRRICacheRecord> {
        return exerciseRRICacheRecordDao.queryBuilder()
    }

    fun getExerciseCacheRecordBuilder(): QueryBuilder<ExerciseCacheRecord> {
        return exerciseCacheRecordDao.queryBuilder()
    }

    fun getExerciseDataRecordBuilder(): QueryBuilder<ExerciseDataRecord> {
        return exerciseDataRecordDao.queryBuilder()
    }

    fun getWatchBloodOxygenRecordBuilder(): QueryBuilder<WatchBloodOxygenRecord> {
        return watchBloodOxygenRecordDao.queryBuilder()
    }

    fun getDeviceRecordHrvRecordBuilder(): QueryBuilder<DeviceRecordHrvRecord> {
        return deviceRecordHrvRecordDao.queryBuilder()
    }

}
