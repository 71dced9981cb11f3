/*
 * Maps WatchBloodOxygenRecord objects to rows of WATCH_BLOOD_OXYGEN_RECORD for greenDAO's
 * AbstractDao. On write, bindValues fills nine statement slots from the entity's getters, and
 * after an insert updateKeyAfterInsert stores the new row id in the entity. On load, readEntity
 * builds or refills an entity from nine consecutive cursor columns starting at an offset. The
 * Properties ordinals, the column order in createTable, the bind indexes and the cursor offsets
 * must change together, and MySQLiteOpenHelper adds any Property column an older table lacks.
 */
package com.dallanex.cxxfit.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallanex.cxxfit.base.db.record.WatchBloodOxygenRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WATCH_BLOOD_OXYGEN_RECORD".
*/
public class WatchBloodOxygenRecordDao extends AbstractDao<WatchBloodOxygenRecord, Long> {

    /**
     * Must equal the quoted name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "WATCH_BLOOD_OXYGEN_RECORD";

    /**
     * Properties of entity WatchBloodOxygenRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * Ordinal = column position in createTable = cursor offset in readEntity; bind index = ordinal + 1.
     */
    public static class Properties {
        /**
         * Nullable Long key; null means the entity has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The three measurement fields are Double and stored as REAL, so a fractional timeStamp
         * keeps its fraction; the rest are String and stored as TEXT.
         */
        public final static Property TimeStamp = new Property(1, Double.class, "timeStamp", false, "TIME_STAMP");
        public final static Property BloodOxygen = new Property(2, Double.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property Pi = new Property(3, Double.class, "pi", false, "PI");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        /**
         * DayString and MonthString are plain TEXT; whatever format they carry, SQL compares them
         * only as strings.
         */
        public final static Property DayString = new Property(5, String.class, "dayString", false, "DAY_STRING");
        public final static Property MonthString = new Property(6, String.class, "monthString", false, "MONTH_STRING");
        public final static Property DeviceName = new Property(7, String.class, "deviceName", false, "DEVICE_NAME");
        /**
         * A new field would take ordinal 9, bind index 10 and cursor offset + 9, with its column
         * added last in createTable.
         */
        public final static Property Mac = new Property(8, String.class, "mac", false, "MAC");
    }


    public WatchBloodOxygenRecordDao(DaoConfig config) {
        super(config);
    }
    
    public WatchBloodOxygenRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table, with its rows and columns, is left untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_BLOOD_OXYGEN_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_STAMP\" REAL," + // 1: timeStamp
                "\"BLOOD_OXYGEN\" REAL," + // 2: bloodOxygen
                "\"PI\" REAL," + // 3: pi
                "\"USER_ID\" TEXT," + // 4: userId
                "\"DAY_STRING\" TEXT," + // 5: dayString
                "\"MONTH_STRING\" TEXT," + // 6: monthString
                "\"DEVICE_NAME\" TEXT," + // 7: deviceName
                "\"MAC\" TEXT);"); // 8: mac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_BLOOD_OXYGEN_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO calls this overload when the database is not the platform SQLiteDatabase and the
     * one below when it is; both must bind identically.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchBloodOxygenRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite picks the next AUTOINCREMENT value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // bindDouble writes the full double into the REAL column; readEntity reads it back with
        // getDouble.
        Double timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindDouble(2, timeStamp);
        }
 
        Double bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindDouble(3, bloodOxygen);
        }
 
        Double pi = entity.getPi();
        if (pi != null) {
            stmt.bindDouble(4, pi);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String dayString = entity.getDayString();
        if (dayString != null) {
            stmt.bindString(6, dayString);
        }
 
        String monthString = entity.getMonthString();
        if (monthString != null) {
            stmt.bindString(7, monthString);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(8, deviceName);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(9, mac);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchBloodOxygenRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindDouble(2, timeStamp);
        }
 
        Double bloodOxygen = entity.getBloodOxygen();
        if (bloodOxygen != null) {
            stmt.bindDouble(3, bloodOxygen);
        }
 
        Double pi = entity.getPi();
        if (pi != null) {
            stmt.bindDouble(4, pi);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String dayString = entity.getDayString();
        if (dayString != null) {
            stmt.bindString(6, dayString);
        }
 
        String monthString = entity.getMonthString();
        if (monthString != null) {
            stmt.bindString(7, monthString);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(8, deviceName);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(9, mac);
        }
    }

    /**
     * Reads only the key at this entity's offset; offset 0 reads column 0, _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Columns go positionally into the all-argument constructor, so its parameter order must
     * match; with offset 2, _id comes from column 2 and MAC from column 10.
     */
    @Override
    public WatchBloodOxygenRecord readEntity(Cursor cursor, int offset) {
        WatchBloodOxygenRecord entity = new WatchBloodOxygenRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // timeStamp
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // bloodOxygen
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // pi
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dayString
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // monthString
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // mac
        );
        return entity;
    }
     
    /**
     * Refills an existing object and sets a field to null wherever its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, WatchBloodOxygenRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setBloodOxygen(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setPi(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDayString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMonthString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMac(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * rowId equals _id for this INTEGER PRIMARY KEY table; writing it back makes hasKey true, so
     * the next save updates rather than inserts.
     */
    @Override
    protected final Long updateKeyAfterInsert(WatchBloodOxygenRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchBloodOxygenRecord entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity directly, so it must not be null.
     */
    @Override
    public boolean hasKey(WatchBloodOxygenRecord entity) {
        return entity.getId() != null;
    }

    /**
     * true allows greenDAO to update and refresh these entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
