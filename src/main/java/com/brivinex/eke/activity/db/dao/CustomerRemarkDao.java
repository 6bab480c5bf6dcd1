/*
 * Saves and loads CustomerRemark beans in the CUSTOMER_REMARK table via greenDAO's AbstractDao,
 * with _id as the Long key. The five columns keep one order across Properties, createTable,
 * bindValues and readEntity: ordinal n is bind slot n + 1 and cursor column offset + n. Inserts
 * leave a null id unbound so SQLite picks the rowid, and updateKeyAfterInsert copies it back into
 * the bean.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CUSTOMER_REMARK" (customer remark names per shop).
 */
public class CustomerRemarkDao extends AbstractDao<CustomerRemark, Long> {

    /**
     * DaoConfig reads this by reflection; keep it equal to the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "CUSTOMER_REMARK";

    /**
     * Properties of entity CustomerRemark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * To find a remark, use ShopId and CustomerId in QueryBuilder conditions; the row key is
         * Id, not this pair.
         */
        public final static Property ShopId = new Property(1, Long.class, "shopId", false, "SHOP_ID");
        public final static Property CustomerId = new Property(2, Long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public CustomerRemarkDao(DaoConfig config) {
        super(config);
    }

    public CustomerRemarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id is a key, so two remarks for the same shop and customer can both be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_REMARK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHOP_ID\" INTEGER," + // 1: shopId
                "\"CUSTOMER_ID\" INTEGER," + // 2: customerId
                "\"REMARK\" TEXT," + // 3: remark
                "\"UPDATE_TIME\" INTEGER);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops the table together with every remark in it; with ifExists false, a missing table
        // makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_REMARK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerRemark entity) {
        // Clearing before binding keeps a null remark or updateTime from inheriting the previous
        // entity's value on a reused statement.
        stmt.clearBindings();

        // A null id is left unbound, so an insert lets SQLite assign one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(2, shopId);
        }

        Long customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindLong(3, customerId);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CustomerRemark readEntity(Cursor cursor, int offset) {
        // Creates a blank bean and fills it through the overload below.
        CustomerRemark entity = new CustomerRemark();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerRemark entity, int offset) {
        // Each setter gets null for a NULL column. For example, a row with REMARK NULL yields
        // getRemark() == null, not an empty string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShopId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCustomerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CustomerRemark entity, long rowId) {
        // Stores the assigned row id on the bean so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CustomerRemark entity) {
        // A null bean gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true allows the base class to change beans in place, such as setting the key after
        // insert.
        return true;
    }

}
