package com.dallanex.cxxfit.base.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's open helper. Unlike {@link DaoMaster.DevOpenHelper} it keeps the stored data on a
 * schema upgrade: tables that are missing are created, and columns that a table lacks are added
 * (existing rows get NULL there). Nothing is dropped or renamed, so a column that a newer schema no
 * longer has simply stays unused.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = "MySQLiteOpenHelper";

    /** Every DAO that DaoMaster registers, in the same order. */
    private static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Collections.unmodifiableList(Arrays.asList(
            BleDeviceDao.class,
            DeviceRecordHrvRecordDao.class,
            WatchBloodOxygenRecordDao.class,
            ExerciseDataRecordDao.class,
            ExerciseCacheRecordDao.class,
            ExerciseRRICacheRecordDao.class
    ));

    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade: " + oldVersion + " -> " + newVersion);
        // Runs inside the transaction SQLiteOpenHelper opens for the upgrade, so a failure leaves
        // the old schema and data untouched.
        DaoMaster.createAllTables(db, true);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            addMissingColumns(db, new DaoConfig(db, daoClass));
        }
    }

    private static void addMissingColumns(Database db, DaoConfig config) {
        Set<String> existing = new HashSet<>();
        // LIMIT 0 reads no row; the cursor still names every column of the table.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + config.tablename + "\" LIMIT 0", null);
        try {
            for (String column : cursor.getColumnNames()) {
                existing.add(column.toUpperCase());
            }
        } finally {
            cursor.close();
        }
        for (Property property : config.properties) {
            if (property.primaryKey || existing.contains(property.columnName.toUpperCase())) {
                continue;
            }
            String sql = "ALTER TABLE \"" + config.tablename + "\" ADD COLUMN \""
                    + property.columnName + "\" " + sqlType(property.type);
            Log.i(TAG, "onUpgrade: " + sql);
            db.execSQL(sql);
        }
    }

    /** The column type greenDAO gives each Java type: numbers and dates INTEGER, floats REAL. */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }
}
