/*
 * Reads and writes FittingRoomDetail objects in a thirteen-column SQLite table through greenDAO's
 * AbstractDao. Writes go through bindValues, which fills a reused prepared statement by 1-based
 * index, and reads go through readEntity, which copies cursor columns starting at a given offset.
 * The place of each column is fixed by Properties and must be the same in createTable, in
 * bindValues (ordinal plus one) and in readEntity (offset plus ordinal). After an insert,
 * updateKeyAfterInsert stores SQLite's row id in the entity, and getKey returns it for later
 * updates and deletes.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FITTING_ROOM_DETAIL" (fitting room goods).
 */
public class FittingRoomDetailDao extends AbstractDao<FittingRoomDetail, Long> {

    public static final String TABLENAME = "FITTING_ROOM_DETAIL";

    /**
     * Properties of entity FittingRoomDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; every later ordinal equals the column's place in CREATE TABLE and
         * its cursor position in readEntity, and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SalesId = new Property(1, Long.class, "salesId", false, "SALES_ID");
        public final static Property StoreId = new Property(2, Integer.class, "storeId", false, "STORE_ID");
        public final static Property ProductPicUrl = new Property(3, String.class, "productPicUrl", false, "PRODUCT_PIC_URL");
        public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property ShoppingCount = new Property(5, Integer.class, "shoppingCount", false, "SHOPPING_COUNT");
        /**
         * The only floating-point property: it maps to the REAL column, is bound with bindDouble
         * and read with getDouble.
         */
        public final static Property MarketPrice = new Property(6, Double.class, "marketPrice", false, "MARKET_PRICE");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
        public final static Property Norms1Name = new Property(8, String.class, "norms1Name", false, "NORMS1_NAME");
        public final static Property Norms2Name = new Property(9, String.class, "norms2Name", false, "NORMS2_NAME");
        public final static Property Color = new Property(10, String.class, "color", false, "COLOR");
        public final static Property SkuId = new Property(11, Long.class, "skuId", false, "SKU_ID");
        public final static Property StockId = new Property(12, Long.class, "stockId", false, "STOCK_ID");
    }

    public FittingRoomDetailDao(DaoConfig config) {
        super(config);
    }

    public FittingRoomDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing rather than
        // throwing an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column types here must match the cursor getters in readEntity: INTEGER with getLong
        // or getInt, REAL with getDouble, TEXT with getString.
        db.execSQL("CREATE TABLE " + constraint + "\"FITTING_ROOM_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SALES_ID\" INTEGER," + // 1: salesId
                "\"STORE_ID\" INTEGER," + // 2: storeId
                "\"PRODUCT_PIC_URL\" TEXT," + // 3: productPicUrl
                "\"PRODUCT_NAME\" TEXT," + // 4: productName
                "\"SHOPPING_COUNT\" INTEGER," + // 5: shoppingCount
                "\"MARKET_PRICE\" REAL," + // 6: marketPrice
                "\"SIZE\" TEXT," + // 7: size
                "\"NORMS1_NAME\" TEXT," + // 8: norms1Name
                "\"NORMS2_NAME\" TEXT," + // 9: norms2Name
                "\"COLOR\" TEXT," + // 10: color
                "\"SKU_ID\" INTEGER," + // 11: skuId
                "\"STOCK_ID\" INTEGER);"); // 12: stockId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FITTING_ROOM_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FittingRoomDetail entity) {
        // Clearing first matters because the statement is reused: without it, a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Binding an explicit id inserts the row under that key; leaving it unbound lets SQLite
        // pick the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long salesId = entity.getSalesId();
        if (salesId != null) {
            stmt.bindLong(2, salesId);
        }

        // storeId and shoppingCount are Integer values widened to long, since whole numbers are
        // bound only as long.
        Integer storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindLong(3, storeId);
        }

        String productPicUrl = entity.getProductPicUrl();
        if (productPicUrl != null) {
            stmt.bindString(4, productPicUrl);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(5, productName);
        }

        Integer shoppingCount = entity.getShoppingCount();
        if (shoppingCount != null) {
            stmt.bindLong(6, shoppingCount);
        }

        Double marketPrice = entity.getMarketPrice();
        if (marketPrice != null) {
            stmt.bindDouble(7, marketPrice);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(8, size);
        }

        String norms1Name = entity.getNorms1Name();
        if (norms1Name != null) {
            stmt.bindString(9, norms1Name);
        }

        String norms2Name = entity.getNorms2Name();
        if (norms2Name != null) {
            stmt.bindString(10, norms2Name);
        }

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(11, color);
        }

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(12, skuId);
        }

        // stockId goes to index 13, one past its ordinal 12; it is the last of the thirteen
        // bindings.
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(13, stockId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column at offset + 0 is needed for the key, and a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public FittingRoomDetail readEntity(Cursor cursor, int offset) {
        // Builds a fresh object and delegates to the three-argument readEntity, so both paths
        // share one column mapping.
        FittingRoomDetail entity = new FittingRoomDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FittingRoomDetail entity, int offset) {
        // Each column is checked with isNull first, so a NULL becomes a null field instead of a
        // primitive default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSalesId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStoreId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProductPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShoppingCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMarketPrice(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNorms1Name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNorms2Name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSkuId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setStockId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FittingRoomDetail entity, long rowId) {
        // Copies the new row id into the entity and returns it as the key; for example, the first
        // insert into an empty table gets rowId 1.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FittingRoomDetail entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this entity type.
        return true;
    }

}
