/*
 * Maps CustomerBean objects to rows of the CUSTOMER_BEAN SQLite table for greenDAO's AbstractDao.
 * The twelve columns appear in the same order, 0 to 11, in four places: the Properties ordinals,
 * the column list in createTable, the bind slots in bindValues and the cursor offsets in
 * readEntity. A column added or moved must therefore change all four together. Writes go through
 * bindValues on a statement the base class prepares, and reads go through readKey and readEntity
 * on a cursor row starting at the given offset. An insert ends in updateKeyAfterInsert, which
 * copies the new row id back into the bean.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CUSTOMER_BEAN" (cached customers, keyed by customer id); the nested CustomerVo
 * is kept as JSON text in column CUSTOMER_VO_JSON.
 */
public class CustomerBeanDao extends AbstractDao<CustomerBean, Long> {

    /**
     * greenDAO's DaoConfig reads this field by reflection, so it must stay public static with this
     * name. It must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CUSTOMER_BEAN";

    /**
     * Properties of entity CustomerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's place in the row, so Id at 0 is read at offset + 0 and
         * bound at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnId = new Property(1, Long.class, "ownId", false, "OWN_ID");
        public final static Property UpdateTime = new Property(2, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CustomerVoJson = new Property(3, String.class, "customerVoJson", false, "CUSTOMER_VO_JSON");
        public final static Property LastActiveTime = new Property(4, Long.class, "lastActiveTime", false, "LAST_ACTIVE_TIME");
        /**
         * Subscribe is a Byte in Java but an INTEGER column; readEntity shows how it is narrowed
         * back.
         */
        public final static Property Subscribe = new Property(5, Byte.class, "subscribe", false, "SUBSCRIBE");
        /**
         * HasCard is kept as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property HasCard = new Property(6, Boolean.class, "hasCard", false, "HAS_CARD");
        public final static Property Experience = new Property(7, Integer.class, "experience", false, "EXPERIENCE");
        public final static Property LevelName = new Property(8, String.class, "levelName", false, "LEVEL_NAME");
        public final static Property Point = new Property(9, Integer.class, "point", false, "POINT");
        public final static Property Unit = new Property(10, String.class, "unit", false, "UNIT");
        public final static Property VipLevel = new Property(11, Integer.class, "vipLevel", false, "VIP_LEVEL");
    }

    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form instead.
     */
    public CustomerBeanDao(DaoConfig config) {
        super(config);
    }

    public CustomerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite throws if the table already exists. DaoMaster's
        // OpenHelper passes false only when the database file is first created.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid. An insert with no id bound
        // gets the next rowid, which updateKeyAfterInsert then stores in the bean.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OWN_ID\" INTEGER," + // 1: ownId
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"CUSTOMER_VO_JSON\" TEXT," + // 3: customerVoJson
                "\"LAST_ACTIVE_TIME\" INTEGER," + // 4: lastActiveTime
                "\"SUBSCRIBE\" INTEGER," + // 5: subscribe
                "\"HAS_CARD\" INTEGER," + // 6: hasCard
                "\"EXPERIENCE\" INTEGER," + // 7: experience
                "\"LEVEL_NAME\" TEXT," + // 8: levelName
                "\"POINT\" INTEGER," + // 9: point
                "\"UNIT\" TEXT," + // 10: unit
                "\"VIP_LEVEL\" INTEGER);"); // 11: vipLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw. DevOpenHelper passes true so
        // an upgrade goes on even if a table was never made.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerBean entity) {
        // The base class reuses one compiled statement for many entities, so old bindings are
        // cleared first. Without this, a null field would keep the previous entity's value instead
        // of being written as NULL.
        stmt.clearBindings();

        // Bind slots are 1-based, one above the Property ordinal. A null id is left unbound
        // (NULL), which lets SQLite assign a rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindLong(2, ownId);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime);
        }

        String customerVoJson = entity.getCustomerVoJson();
        if (customerVoJson != null) {
            stmt.bindString(4, customerVoJson);
        }

        Long lastActiveTime = entity.getLastActiveTime();
        if (lastActiveTime != null) {
            stmt.bindLong(5, lastActiveTime);
        }

        // The Byte widens to long; for example, 3 is stored as the integer 3.
        Byte subscribe = entity.getSubscribe();
        if (subscribe != null) {
            stmt.bindLong(6, subscribe);
        }

        Boolean hasCard = entity.getHasCard();
        if (hasCard != null) {
            // true becomes 1 and false becomes 0. A null Boolean stays NULL, so the column has
            // three states.
            stmt.bindLong(7, hasCard ? 1L : 0L);
        }

        Integer experience = entity.getExperience();
        if (experience != null) {
            stmt.bindLong(8, experience);
        }

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(9, levelName);
        }

        Integer point = entity.getPoint();
        if (point != null) {
            stmt.bindLong(10, point);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(11, unit);
        }

        Integer vipLevel = entity.getVipLevel();
        if (vipLevel != null) {
            stmt.bindLong(12, vipLevel);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read. A NULL there gives a null key rather than the
        // 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CustomerBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it with the overload below, so the column handling lives
        // in one place.
        CustomerBean entity = new CustomerBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerBean entity, int offset) {
        // Each column is tested with isNull first, because getLong, getInt and getShort return 0
        // for NULL. Without the test, the boxed fields would lose the difference between absent
        // and zero.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCustomerVoJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastActiveTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // The value is read as a short, then cast to byte. Values written by bindValues came from
        // a Byte and lie in -128..127, so they come back unchanged; for example, -5 reads as -5.
        entity.setSubscribe(cursor.isNull(offset + 5) ? null : (byte) cursor.getShort(offset + 5));
        // Any non-zero value counts as true, so both 1 and 2 give true; 0 gives false.
        entity.setHasCard(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setExperience(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLevelName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPoint(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUnit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVipLevel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CustomerBean entity, long rowId) {
        // Called after an insert with the new row id. For example, a bean inserted with a null id
        // that got rowid 42 now holds id 42, so later update or delete calls can find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CustomerBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class it may write into beans in place, such as setting
        // the key after insert or refilling a bean on refresh.
        return true;
    }

}
