/*
 * Maps DeviceRecordHrvRecord objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Properties lists the 17 columns with their ordinals, and
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * prepared statement, while readKey and the readEntity overloads rebuild one from a cursor. The
 * four places share one column order: the property ordinal, the position in CREATE TABLE, the bind
 * index minus one, and the cursor offset delta. Any added, removed or reordered column must change
 * all four together. After an insert, updateKeyAfterInsert copies the row id back into the entity.
 */
package com.dallanex.cxxfit.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallanex.cxxfit.base.db.record.DeviceRecordHrvRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_RECORD_HRV_RECORD".
*/
public class DeviceRecordHrvRecordDao extends AbstractDao<DeviceRecordHrvRecord, Long> {
    /**
     * The same table name is also hard-coded in the SQL strings of createTable and dropTable, so a
     * rename has to change those as well.
     */
    public static final String TABLENAME = "DEVICE_RECORD_HRV_RECORD";

    /**
     * Properties of entity DeviceRecordHrvRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * The first argument is the ordinal: column index 0, bind position 1 and cursor offset +
         * 0. The fourth argument, true, marks this as the primary key, stored under the column
         * name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsUpload = new Property(1, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property DayString = new Property(3, String.class, "dayString", false, "DAY_STRING");
        public final static Property MonthString = new Property(4, String.class, "monthString", false, "MONTH_STRING");
        public final static Property TimeStamp = new Property(5, Long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Rmssd = new Property(6, Double.class, "rmssd", false, "RMSSD");
        public final static Property Sdnn = new Property(7, Double.class, "sdnn", false, "SDNN");
        /**
         * Every non-key property follows the same pattern. For example, Pnn has ordinal 8, is
         * bound at position 9 and is read at offset + 8.
         */
        public final static Property Pnn = new Property(8, Integer.class, "pnn", false, "PNN");
        public final static Property Rri = new Property(9, Double.class, "rri", false, "RRI");
        public final static Property DeviceName = new Property(10, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property DeviceMac = new Property(11, String.class, "deviceMac", false, "DEVICE_MAC");
        public final static Property Hr = new Property(12, Integer.class, "hr", false, "HR");
        public final static Property MaxHr = new Property(13, Integer.class, "maxHr", false, "MAX_HR");
        public final static Property MinHr = new Property(14, Integer.class, "minHr", false, "MIN_HR");
        public final static Property DataType = new Property(15, Integer.class, "dataType", false, "DATA_TYPE");
        public final static Property Uuid = new Property(16, String.class, "uuid", false, "UUID");
    }


    public DeviceRecordHrvRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the config. The other constructor omits it.
     */
    public DeviceRecordHrvRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " keeps the keyword apart from the quoted table
        // name when the two are joined.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint, and every other column accepts NULL. Double fields map to
        // REAL, Integer and Long fields to INTEGER, and String fields to TEXT, which matches the
        // getter types used in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_RECORD_HRV_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_UPLOAD\" INTEGER," + // 1: isUpload
                "\"USER_ID\" TEXT," + // 2: userId
                "\"DAY_STRING\" TEXT," + // 3: dayString
                "\"MONTH_STRING\" TEXT," + // 4: monthString
                "\"TIME_STAMP\" INTEGER," + // 5: timeStamp
                "\"RMSSD\" REAL," + // 6: rmssd
                "\"SDNN\" REAL," + // 7: sdnn
                "\"PNN\" INTEGER," + // 8: pnn
                "\"RRI\" REAL," + // 9: rri
                "\"DEVICE_NAME\" TEXT," + // 10: deviceName
                "\"DEVICE_MAC\" TEXT," + // 11: deviceMac
                "\"HR\" INTEGER," + // 12: hr
                "\"MAX_HR\" INTEGER," + // 13: maxHr
                "\"MIN_HR\" INTEGER," + // 14: minHr
                "\"DATA_TYPE\" INTEGER," + // 15: dataType
                "\"UUID\" TEXT);"); // 16: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_RECORD_HRV_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceRecordHrvRecord entity) {
        // Null fields are skipped rather than bound. Clearing first makes each skipped position
        // NULL, so a reused statement cannot keep the previous entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, position 1 stays NULL, and SQLite assigns a new row id for the
        // INTEGER PRIMARY KEY AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            // Integer values are widened to long for binding, since the statement has no separate
            // int binder. Later Integer fields use the same approach.
            stmt.bindLong(2, isUpload);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String dayString = entity.getDayString();
        if (dayString != null) {
            stmt.bindString(4, dayString);
        }
 
        String monthString = entity.getMonthString();
        if (monthString != null) {
            stmt.bindString(5, monthString);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(6, timeStamp);
        }
 
        Double rmssd = entity.getRmssd();
        if (rmssd != null) {
            // Double fields are bound with bindDouble so they are stored as REAL. Positions 7, 8
            // and 10 hold rmssd, sdnn and rri.
            stmt.bindDouble(7, rmssd);
        }
 
        Double sdnn = entity.getSdnn();
        if (sdnn != null) {
            stmt.bindDouble(8, sdnn);
        }
 
        Integer pnn = entity.getPnn();
        if (pnn != null) {
            stmt.bindLong(9, pnn);
        }
 
        Double rri = entity.getRri();
        if (rri != null) {
            stmt.bindDouble(10, rri);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(11, deviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(12, deviceMac);
        }
 
        Integer hr = entity.getHr();
        if (hr != null) {
            stmt.bindLong(13, hr);
        }
 
        Integer maxHr = entity.getMaxHr();
        if (maxHr != null) {
            stmt.bindLong(14, maxHr);
        }
 
        Integer minHr = entity.getMinHr();
        if (minHr != null) {
            stmt.bindLong(15, minHr);
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(16, dataType);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // Position 17 is the last one, matching ordinal 16 and the final UUID column in CREATE
            // TABLE.
            stmt.bindString(17, uuid);
        }
    }

    /**
     * Same binding logic as the overload above, but for the Android SQLiteStatement type. Both
     * overloads must stay in step on positions and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceRecordHrvRecord entity) {
        // This clear has the same purpose as in the other overload: it stops values left over from
        // a previous binding from leaking into this one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(2, isUpload);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String dayString = entity.getDayString();
        if (dayString != null) {
            stmt.bindString(4, dayString);
        }
 
        String monthString = entity.getMonthString();
        if (monthString != null) {
            stmt.bindString(5, monthString);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(6, timeStamp);
        }
 
        Double rmssd = entity.getRmssd();
        if (rmssd != null) {
            stmt.bindDouble(7, rmssd);
        }
 
        Double sdnn = entity.getSdnn();
        if (sdnn != null) {
            stmt.bindDouble(8, sdnn);
        }
 
        Integer pnn = entity.getPnn();
        if (pnn != null) {
            stmt.bindLong(9, pnn);
        }
 
        Double rri = entity.getRri();
        if (rri != null) {
            stmt.bindDouble(10, rri);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(11, deviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(12, deviceMac);
        }

        Integer hr = entity.getHr();
        if (hr != null) {
            stmt.bindLong(13, hr);
        }
 
        Integer maxHr = entity.getMaxHr();
        if (maxHr != null) {
            stmt.bindLong(14, maxHr);
        }
 
        Integer minHr = entity.getMinHr();
        if (minHr != null) {
            stmt.bindLong(15, minHr);
        }
 
        Integer dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindLong(16, dataType);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(17, uuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. offset is where this entity's columns start in the row. For
        // example, with offset 3 the key is read from column 3, and uuid would be read from column
        // 19.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceRecordHrvRecord readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally to the entity constructor, so their order must match
        // its parameter order exactly. The isNull checks keep SQL NULL as Java null instead of
        // letting getInt, getLong or getDouble return a default value.
        DeviceRecordHrvRecord entity = new DeviceRecordHrvRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isUpload
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dayString
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // monthString
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timeStamp
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // rmssd
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // sdnn
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // pnn
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // rri
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deviceMac
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // hr
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // maxHr
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // minHr
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // dataType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // uuid
        );
        // A new instance is returned on every call. The overload below fills an existing object
        // instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceRecordHrvRecord entity, int offset) {
        // Every field is overwritten, including those whose column is NULL. Values already held by
        // the entity do not survive the call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsUpload(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayString(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRmssd(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSdnn(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setPnn(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRri(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setDeviceName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeviceMac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHr(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setMaxHr(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMinHr(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDataType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceRecordHrvRecord entity, long rowId) {
        // Overwrites any id the entity already had with the row id SQLite reported for the insert.
        // The same value is returned as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceRecordHrvRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceRecordHrvRecord entity) {
        // Returns true once an id has been set, either by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows by key, not only insert and
        // delete them.
        return true;
    }
    
}
