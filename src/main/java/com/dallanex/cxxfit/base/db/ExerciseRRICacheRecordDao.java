/*
 * Maps ExerciseRRICacheRecord objects to the three-column EXERCISE_RRI_CACHE_RECORD table for
 * greenDAO: an id key, the rri string and a creation date. The flow matches the other DAOs here,
 * with bindValues on write, updateKeyAfterInsert after an insert and readEntity on load, plus one
 * conversion: the Date is held as a long of milliseconds in an INTEGER column and rebuilt on read.
 */
package com.dallanex.cxxfit.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallanex.cxxfit.base.db.exercise.ExerciseRRICacheRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "EXERCISE_RRI_CACHE_RECORD".
*/
public class ExerciseRRICacheRecordDao extends AbstractDao<ExerciseRRICacheRecord, Long> {

    /**
     * Must equal the quoted name that createTable and dropTable spell out.
     */
    public static final String TABLENAME = "EXERCISE_RRI_CACHE_RECORD";

    /**
     * Properties of entity ExerciseRRICacheRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * Ordinal = column position in createTable = cursor offset in readEntity; bind index = ordinal + 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Kept as a single TEXT value; SQL sees only the string, not any structure inside it.
         */
        public final static Property Rri = new Property(1, String.class, "rri", false, "RRI");
        /**
         * SQLite has no date type, so the Date lives in an INTEGER column as milliseconds since
         * the epoch; MySQLiteOpenHelper.sqlType also maps Date to INTEGER when it adds this column
         * to an older table.
         */
        public final static Property CreateDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
    }


    public ExerciseRRICacheRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ExerciseRRICacheRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXERCISE_RRI_CACHE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RRI\" TEXT," + // 1: rri
                "\"CREATE_DATE\" INTEGER);"); // 2: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXERCISE_RRI_CACHE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Both overloads must stay alike; greenDAO picks one by whether the database is the platform
     * SQLiteDatabase.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExerciseRRICacheRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rri = entity.getRri();
        if (rri != null) {
            stmt.bindString(2, rri);
        }
 
        // getTime stores milliseconds, so a Date 1500 ms after the epoch becomes 1500; no time
        // zone is involved.
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExerciseRRICacheRecord entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String rri = entity.getRri();
        if (rri != null) {
            stmt.bindString(2, rri);
        }
 
        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExerciseRRICacheRecord readEntity(Cursor cursor, int offset) {
        // isNull is checked before getLong, so a NULL CREATE_DATE gives a null Date instead of a
        // Date at 0 ms.
        ExerciseRRICacheRecord entity = new ExerciseRRICacheRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rri
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)) // createDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExerciseRRICacheRecord entity, int offset) {
        // Every field is overwritten, including with null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRri(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
     }
    
    /**
     * The new row id becomes the entity's id, so a later save of the same object updates the row
     * instead of inserting a copy.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExerciseRRICacheRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseRRICacheRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(ExerciseRRICacheRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
