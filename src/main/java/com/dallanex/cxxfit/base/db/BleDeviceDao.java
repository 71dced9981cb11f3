/*
 * Maps BleDevice objects to rows of the BLE_DEVICE SQLite table for greenDAO's AbstractDao, keyed
 * by the Long _id column. createTable and dropTable manage the table itself. The two bindValues
 * overloads copy an entity's eleven fields into a prepared statement for insert or update, and
 * readKey and the readEntity methods copy a cursor row back into an object. The column order in
 * createTable, the Properties ordinals, the bind indexes and the cursor offsets must all agree, so
 * adding or moving a column means changing every one of them together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.dallanex.cxxfit.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BLE_DEVICE".
*/
public class BleDeviceDao extends AbstractDao<BleDevice, Long> {

    /**
     * Table name as used by the base class; createTable and dropTable spell it out again in
     * quotes, so a rename needs all three changed.
     */
    public static final String TABLENAME = "BLE_DEVICE";

    /**
     * Properties of entity BleDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * Ordinal = column position in createTable = cursor offset in readEntity; bind index = ordinal + 1.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key (fourth argument true), and it maps to the column
         * _id rather than an upper-case name like the rest.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property DeviceName = new Property(3, String.class, "deviceName", false, "DEVICE_NAME");
        /**
         * Type, IsNeedRem and IsNeedUploadDevice are Integer fields stored in INTEGER columns; the
         * other non-key fields are Strings in TEXT columns.
         */
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property ProductId = new Property(5, String.class, "productId", false, "PRODUCT_ID");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property Model = new Property(7, String.class, "model", false, "MODEL");
        public final static Property SerialNumber = new Property(8, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property IsNeedRem = new Property(9, Integer.class, "isNeedRem", false, "IS_NEED_REM");
        public final static Property IsNeedUploadDevice = new Property(10, Integer.class, "isNeedUploadDevice", false, "IS_NEED_UPLOAD_DEVICE");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor below.
     */
    public BleDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public BleDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE statement fails if the table already exists; true
        // makes it do nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, and AUTOINCREMENT keeps SQLite from
        // reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"BLE_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"MAC\" TEXT," + // 2: mac
                "\"DEVICE_NAME\" TEXT," + // 3: deviceName
                "\"TYPE\" INTEGER," + // 4: type
                "\"PRODUCT_ID\" TEXT," + // 5: productId
                "\"VERSION\" TEXT," + // 6: version
                "\"MODEL\" TEXT," + // 7: model
                "\"SERIAL_NUMBER\" TEXT," + // 8: serialNumber
                "\"IS_NEED_REM\" INTEGER," + // 9: isNeedRem
                "\"IS_NEED_UPLOAD_DEVICE\" INTEGER);"); // 10: isNeedUploadDevice
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing; DaoMaster's upgrade path
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLE_DEVICE\"";
        db.execSQL(sql);
    }

    /**
     * Two bindValues overloads exist, one for greenDAO's Database statement wrapper and one for a
     * plain Android SQLiteStatement; they bind the same indexes and must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BleDevice entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so on insert SQLite assigns the next rowid, which
        // updateKeyAfterInsert then stores in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
 
        // The Integer is widened to long for bindLong; it is read back with getInt, which fits
        // because the value started as an int.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(6, productId);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(9, serialNumber);
        }
 
        Integer isNeedRem = entity.getIsNeedRem();
        if (isNeedRem != null) {
            stmt.bindLong(10, isNeedRem);
        }
 
        Integer isNeedUploadDevice = entity.getIsNeedUploadDevice();
        if (isNeedUploadDevice != null) {
            stmt.bindLong(11, isNeedUploadDevice);
        }
    }

    /**
     * Counterpart of the overload above for the platform statement type, with the same index for
     * every field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BleDevice entity) {
        // Null fields are not bound; clearing first makes them NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(4, deviceName);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(6, productId);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(8, model);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(9, serialNumber);
        }
 
        Integer isNeedRem = entity.getIsNeedRem();
        if (isNeedRem != null) {
            stmt.bindLong(10, isNeedRem);
        }
 
        Integer isNeedUploadDevice = entity.getIsNeedUploadDevice();
        if (isNeedUploadDevice != null) {
            stmt.bindLong(11, isNeedUploadDevice);
        }
    }

    /**
     * Reads only the key column; offset lets the entity's columns start later in the row, so with
     * offset 5 the id comes from cursor column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new BleDevice from columns offset through offset + 10; each isNull check keeps SQL
     * NULL as a Java null, so a NULL INTEGER column gives null rather than 0.
     */
    @Override
    public BleDevice readEntity(Cursor cursor, int offset) {
        BleDevice entity = new BleDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // model
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serialNumber
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isNeedRem
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // isNeedUploadDevice
        );
        return entity;
    }
     
    /**
     * Same column-to-field mapping as the method above, but written into an existing object so the
     * base class can refresh it in place.
     */
    @Override
    public void readEntity(Cursor cursor, BleDevice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProductId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSerialNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsNeedRem(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsNeedUploadDevice(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /**
     * rowId is the value SQLite returned for the insert; because _id is the INTEGER PRIMARY KEY it
     * equals the row's _id, so the entity now carries its stored key.
     */
    @Override
    protected final Long updateKeyAfterInsert(BleDevice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Tolerates a null entity and returns a null key for it rather than throwing.
     */
    @Override
    public Long getKey(BleDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity directly, so callers must pass a non-null entity;
     * false means no id has been assigned yet.
     */
    @Override
    public boolean hasKey(BleDevice entity) {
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
