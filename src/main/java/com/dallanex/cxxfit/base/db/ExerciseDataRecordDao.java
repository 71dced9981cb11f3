/*
 * Maps ExerciseDataRecord objects to rows of EXERCISE_DATA_RECORD through hooks that greenDAO's
 * AbstractDao calls on every insert, update and load. On write, bindValues fills twelve statement
 * slots in column order, and after an insert updateKeyAfterInsert copies the new row id back into
 * the entity. On load, readEntity builds or refills an entity from twelve consecutive cursor
 * columns starting at an offset. The Properties ordinals, createTable's column order, the bind
 * indexes and the cursor offsets must change together, and MySQLiteOpenHelper relies on Properties
 * to add columns that an older table lacks.
 */
package com.dallanex.cxxfit.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallanex.cxxfit.base.db.exercise.ExerciseDataRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EXERCISE_DATA_RECORD".
*/
public class ExerciseDataRecordDao extends AbstractDao<ExerciseDataRecord, Long> {

    /**
     * Must stay equal to the quoted name in createTable and dropTable, which spell it out instead
     * of using this constant.
     */
    public static final String TABLENAME = "EXERCISE_DATA_RECORD";

    /**
     * Properties of entity ExerciseDataRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * Ordinal = column position in createTable = cursor offset in readEntity; bind index = ordinal + 1.
     */
    public static class Properties {
        /**
         * The only primary key; as a Long it can be null, which marks an entity not yet inserted
         * (see hasKey), and MySQLiteOpenHelper never tries to add this column during an upgrade.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Motion_type = new Property(2, Integer.class, "motion_type", false, "MOTION_TYPE");
        public final static Property Start_time = new Property(3, Long.class, "start_time", false, "START_TIME");
        public final static Property Data_source = new Property(4, Integer.class, "data_source", false, "DATA_SOURCE");
        public final static Property Calorie = new Property(5, Integer.class, "calorie", false, "CALORIE");
        /**
         * Avg_heart and Distance are Double and get REAL columns; the Integer and Long fields get
         * INTEGER, the same mapping MySQLiteOpenHelper.sqlType uses when it adds a missing column.
         */
        public final static Property Avg_heart = new Property(6, Double.class, "avg_heart", false, "AVG_HEART");
        public final static Property Exercise_time = new Property(7, Long.class, "exercise_time", false, "EXERCISE_TIME");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property Distance = new Property(9, Double.class, "distance", false, "DISTANCE");
        public final static Property City = new Property(10, String.class, "city", false, "CITY");
        /**
         * A new field would follow with ordinal 12, a last CREATE TABLE column, bind index 13 and
         * cursor offset + 12; on a version bump onUpgrade adds that column to old tables and
         * leaves NULL in their existing rows.
         */
        public final static Property IsUpload = new Property(11, Integer.class, "isUpload", false, "IS_UPLOAD");
    }


    public ExerciseDataRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ExerciseDataRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, rows and columns alike; this
        // method never alters a table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so new ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_DATA_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"MOTION_TYPE\" INTEGER," + // 2: motion_type
                "\"START_TIME\" INTEGER," + // 3: start_time
                "\"DATA_SOURCE\" INTEGER," + // 4: data_source
                "\"CALORIE\" INTEGER," + // 5: calorie
                "\"AVG_HEART\" REAL," + // 6: avg_heart
                "\"EXERCISE_TIME\" INTEGER," + // 7: exercise_time
                "\"USER_ID\" TEXT," + // 8: userId
                "\"DISTANCE\" REAL," + // 9: distance
                "\"CITY\" TEXT," + // 10: city
                "\"IS_UPLOAD\" INTEGER);"); // 11: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_DATA_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO calls this overload when the database is not the platform SQLiteDatabase and the
     * SQLiteStatement one below when it is, so both bodies must bind the same values at the same
     * indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseDataRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Left unbound when null, so SQLite assigns the next AUTOINCREMENT id; a set id is written
        // as given, and inserting one that already exists breaks the primary key constraint.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        // Integer values widen to long for bindLong; readEntity narrows them back with getInt.
        Integer motion_type = entity.getMotion_type();
        if (motion_type != null) {
            stmt.bindLong(3, motion_type);
        }
 
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(4, start_time);
        }
 
        Integer data_source = entity.getData_source();
        if (data_source != null) {
            stmt.bindLong(5, data_source);
        }
 
        Integer calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindLong(6, calorie);
        }
 
        Double avg_heart = entity.getAvg_heart();
        if (avg_heart != null) {
            stmt.bindDouble(7, avg_heart);
        }
 
        Long exercise_time = entity.getExercise_time();
        if (exercise_time != null) {
            stmt.bindLong(8, exercise_time);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(10, distance);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(12, isUpload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseDataRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Integer motion_type = entity.getMotion_type();
        if (motion_type != null) {
            stmt.bindLong(3, motion_type);
        }
 
        Long start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindLong(4, start_time);
        }
 
        Integer data_source = entity.getData_source();
        if (data_source != null) {
            stmt.bindLong(5, data_source);
        }
 
        Integer calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindLong(6, calorie);
        }
 
        Double avg_heart = entity.getAvg_heart();
        if (avg_heart != null) {
            stmt.bindDouble(7, avg_heart);
        }
 
        Long exercise_time = entity.getExercise_time();
        if (exercise_time != null) {
            stmt.bindLong(8, exercise_time);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(10, distance);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
 
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(12, isUpload);
        }
    }

    /**
     * Reads just the key column so greenDAO can check its identity scope before building a whole
     * entity; offset 0 means column 0, _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Hands the columns positionally to the all-argument constructor, so its parameter order must
     * match the column order; a nonzero offset skips another entity's columns in a joined cursor,
     * e.g. offset 3 reads _id from column 3 and IS_UPLOAD from column 14.
     */
    @Override
    public ExerciseDataRecord readEntity(Cursor cursor, int offset) {
        ExerciseDataRecord entity = new ExerciseDataRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // motion_type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // start_time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // data_source
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // calorie
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // avg_heart
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // exercise_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // city
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // isUpload
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object, so a NULL column sets that field to null
     * rather than keeping its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, ExerciseDataRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMotion_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStart_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setData_source(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCalorie(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAvg_heart(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setExercise_time(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistance(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setCity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsUpload(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /**
     * rowId is SQLite's rowid, which equals _id for an INTEGER PRIMARY KEY; an entity inserted
     * with a null id that lands in row 42 gets id 42, so hasKey turns true and a later save
     * updates that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExerciseDataRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseDataRecord entity) {
        // A null entity yields null here rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this needs a non-null entity; a null id means not stored, which greenDAO's
     * save uses to pick insert over update.
     */
    @Override
    public boolean hasKey(ExerciseDataRecord entity) {
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO update and refresh these entities in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
