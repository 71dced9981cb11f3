/*
 * Maps ExerciseCacheRecord objects to the EXERCISE_CACHE_RECORD table, one row per record with a
 * Long _id key and fifteen nullable numeric fields. Double fields go to REAL columns through
 * bindDouble and getDouble, Integer fields to INTEGER columns through bindLong and getInt. The
 * base AbstractDao drives these methods: bindValues fills insert and update statements, readKey
 * and the readEntity methods turn cursor rows back into objects, and updateKeyAfterInsert stores
 * the new id. Column positions are shared by createTable, Properties, the bind indexes and the
 * cursor offsets, so all four must change together.
 */
package com.dallanex.cxxfit.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallanex.cxxfit.base.db.exercise.ExerciseCacheRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EXERCISE_CACHE_RECORD".
*/
public class ExerciseCacheRecordDao extends AbstractDao<ExerciseCacheRecord, Long> {

    /**
     * Quoted again inside createTable and dropTable; keep all three spellings the same.
     */
    public static final String TABLENAME = "EXERCISE_CACHE_RECORD";

    /**
     * Properties of entity ExerciseCacheRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * Ordinal = column position in createTable = cursor offset in readEntity; bind index = ordinal + 1.
     */
    public static class Properties {
        /**
         * Id is the only property marked as primary key and uses the column name _id rather than
         * an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TimeStamp is a Double stored in a REAL column, so query comparisons on it are
         * floating-point.
         */
        public final static Property TimeStamp = new Property(1, Double.class, "timeStamp", false, "TIME_STAMP");
        public final static Property HeartRate = new Property(2, Double.class, "heartRate", false, "HEART_RATE");
        /**
         * Steps, StrideFrequency, BeatheRateCount and StepRange are the Integer fields; every
         * other field besides Id is a Double.
         */
        public final static Property Steps = new Property(3, Integer.class, "steps", false, "STEPS");
        public final static Property StrideFrequency = new Property(4, Integer.class, "strideFrequency", false, "STRIDE_FREQUENCY");
        public final static Property BeatheRateCount = new Property(5, Integer.class, "beatheRateCount", false, "BEATHE_RATE_COUNT");
        public final static Property BreatheRate = new Property(6, Double.class, "breatheRate", false, "BREATHE_RATE");
        public final static Property BreatheRatio = new Property(7, Double.class, "breatheRatio", false, "BREATHE_RATIO");
        public final static Property Speed = new Property(8, Double.class, "speed", false, "SPEED");
        public final static Property Distance = new Property(9, Double.class, "distance", false, "DISTANCE");
        public final static Property Latitude = new Property(10, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(11, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(12, Double.class, "altitude", false, "ALTITUDE");
        public final static Property AlphaHrv = new Property(13, Double.class, "alphaHrv", false, "ALPHA_HRV");
        public final static Property Calorie = new Property(14, Double.class, "calorie", false, "CALORIE");
        /**
         * The last ordinal is 15, so one record spans cursor columns offset through offset + 15
         * and bind indexes 1 through 16.
         */
        public final static Property StepRange = new Property(15, Integer.class, "stepRange", false, "STEP_RANGE");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public ExerciseCacheRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ExerciseCacheRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table exists; OpenHelper.onCreate passes
        // false because a fresh database has none.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The declared types decide how SQLite stores each value: REAL for the Double fields,
        // INTEGER for the Integer fields and the key.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_CACHE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME_STAMP\" REAL," + // 1: timeStamp
                "\"HEART_RATE\" REAL," + // 2: heartRate
                "\"STEPS\" INTEGER," + // 3: steps
                "\"STRIDE_FREQUENCY\" INTEGER," + // 4: strideFrequency
                "\"BEATHE_RATE_COUNT\" INTEGER," + // 5: beatheRateCount
                "\"BREATHE_RATE\" REAL," + // 6: breatheRate
                "\"BREATHE_RATIO\" REAL," + // 7: breatheRatio
                "\"SPEED\" REAL," + // 8: speed
                "\"DISTANCE\" REAL," + // 9: distance
                "\"LATITUDE\" REAL," + // 10: latitude
                "\"LONGITUDE\" REAL," + // 11: longitude
                "\"ALTITUDE\" REAL," + // 12: altitude
                "\"ALPHA_HRV\" REAL," + // 13: alphaHrv
                "\"CALORIE\" REAL," + // 14: calorie
                "\"STEP_RANGE\" INTEGER);"); // 15: stepRange
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes the drop do nothing when the table is absent, which the upgrade path
        // relies on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_CACHE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Same indexes as the SQLiteStatement overload below; a field added to one must be added to
     * the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseCacheRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks the next rowid on insert and
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Double fields are bound with bindDouble; a timeStamp of 12.5 goes to index 2, one past
        // its ordinal 1.
        Double timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindDouble(2, timeStamp);
        }
 
        Double heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindDouble(3, heartRate);
        }
 
        // Integer fields are widened to long for bindLong; they come back through getInt, which
        // fits because the values started as ints.
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(4, steps);
        }
 
        Integer strideFrequency = entity.getStrideFrequency();
        if (strideFrequency != null) {
            stmt.bindLong(5, strideFrequency);
        }
 
        Integer beatheRateCount = entity.getBeatheRateCount();
        if (beatheRateCount != null) {
            stmt.bindLong(6, beatheRateCount);
        }
 
        Double breatheRate = entity.getBreatheRate();
        if (breatheRate != null) {
            stmt.bindDouble(7, breatheRate);
        }
 
        Double breatheRatio = entity.getBreatheRatio();
        if (breatheRatio != null) {
            stmt.bindDouble(8, breatheRatio);
        }
 
        Double speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(9, speed);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(10, distance);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(11, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(13, altitude);
        }
 
        Double alphaHrv = entity.getAlphaHrv();
        if (alphaHrv != null) {
            stmt.bindDouble(14, alphaHrv);
        }
 
        Double calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        // stepRange has ordinal 15, so it is bound at index 16, the last placeholder.
        Integer stepRange = entity.getStepRange();
        if (stepRange != null) {
            stmt.bindLong(16, stepRange);
        }
    }

    /**
     * Platform-statement counterpart of the overload above, with the same index for every field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseCacheRecord entity) {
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
 
        Double heartRate = entity.getHeartRate();
        if (heartRate != null) {
            stmt.bindDouble(3, heartRate);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(4, steps);
        }
 
        Integer strideFrequency = entity.getStrideFrequency();
        if (strideFrequency != null) {
            stmt.bindLong(5, strideFrequency);
        }
 
        Integer beatheRateCount = entity.getBeatheRateCount();
        if (beatheRateCount != null) {
            stmt.bindLong(6, beatheRateCount);
        }
 
        Double breatheRate = entity.getBreatheRate();
        if (breatheRate != null) {
            stmt.bindDouble(7, breatheRate);
        }
 
        Double breatheRatio = entity.getBreatheRatio();
        if (breatheRatio != null) {
            stmt.bindDouble(8, breatheRatio);
        }
 
        Double speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(9, speed);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(10, distance);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(11, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(13, altitude);
        }
 
        Double alphaHrv = entity.getAlphaHrv();
        if (alphaHrv != null) {
            stmt.bindDouble(14, alphaHrv);
        }
 
        Double calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(15, calorie);
        }
 
        Integer stepRange = entity.getStepRange();
        if (stepRange != null) {
            stmt.bindLong(16, stepRange);
        }
    }

    /**
     * Reads only the key column at offset, returning null when it holds SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns offset through offset + 15 into a new object; the isNull checks keep SQL NULL
     * as null instead of 0 or 0.0. With offset 0, a row whose HEART_RATE is NULL gives heartRate
     * null, while one holding 72.0 gives 72.0.
     */
    @Override
    public ExerciseCacheRecord readEntity(Cursor cursor, int offset) {
        ExerciseCacheRecord entity = new ExerciseCacheRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // timeStamp
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // heartRate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // steps
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // strideFrequency
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // beatheRateCount
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // breatheRate
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // breatheRatio
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // speed
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // latitude
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // altitude
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // alphaHrv
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // calorie
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // stepRange
        );
        return entity;
    }
     
    /**
     * Same column-to-field mapping as the method above, written into an object the caller already
     * holds instead of a new one.
     */
    @Override
    public void readEntity(Cursor cursor, ExerciseCacheRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setHeartRate(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setSteps(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStrideFrequency(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBeatheRateCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBreatheRate(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setBreatheRatio(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setSpeed(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setDistance(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setLatitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setAltitude(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setAlphaHrv(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setCalorie(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setStepRange(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /**
     * The rowId from the insert equals _id because _id is the INTEGER PRIMARY KEY; storing it lets
     * later update or delete calls find the row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExerciseCacheRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(ExerciseCacheRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences entity without a check, so it must not be null; false means no id has been
     * assigned yet.
     */
    @Override
    public boolean hasKey(ExerciseCacheRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Reports a fixed true to the base class for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
