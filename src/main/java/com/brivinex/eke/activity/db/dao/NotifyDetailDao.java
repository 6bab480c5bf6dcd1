/*
 * Stores NotifyDetail objects in a six-column SQLite table through greenDAO's AbstractDao:
 * bindValues writes an entity into a reused prepared statement by 1-based index, and readEntity
 * rebuilds one from a cursor starting at a given offset. The column order set by Properties is
 * repeated in createTable, bindValues and readEntity, and all three must change together when a
 * column is added. The _id key is SQLite's row id, which updateKeyAfterInsert writes back into the
 * entity after an insert.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTIFY_DETAIL" (notification centre rows).
 */
public class NotifyDetailDao extends AbstractDao<NotifyDetail, Long> {

    public static final String TABLENAME = "NOTIFY_DETAIL";

    /**
     * Properties of entity NotifyDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SalesId = new Property(1, Long.class, "salesId", false, "SALES_ID");
        /**
         * The "to" property maps to column TO; because every statement here double-quotes it, the
         * SQL keyword works as a column name.
         */
        public final static Property To = new Property(2, Long.class, "to", false, "TO");
        public final static Property ContentType = new Property(3, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property SendTime = new Property(5, Long.class, "sendTime", false, "SEND_TIME");
    }

    public NotifyDetailDao(DaoConfig config) {
        super(config);
    }

    public NotifyDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true turns a repeated create into a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SALES_ID\" INTEGER," + // 1: salesId
                "\"TO\" INTEGER," + // 2: to
                "\"CONTENT_TYPE\" INTEGER," + // 3: contentType
                "\"CONTENT\" TEXT," + // 4: content
                "\"SEND_TIME\" INTEGER);"); // 5: sendTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotifyDetail entity) {
        // Clears bindings left by the previous entity, so null fields that are skipped are stored
        // as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long salesId = entity.getSalesId();
        if (salesId != null) {
            stmt.bindLong(2, salesId);
        }

        Long to = entity.getTo();
        if (to != null) {
            stmt.bindLong(3, to);
        }

        // contentType is an Integer widened to long for binding and read back with getInt.
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(4, contentType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        // sendTime is bound as a whole long and read back with getLong, so the value is kept
        // exactly.
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(6, sendTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public NotifyDetail readEntity(Cursor cursor, int offset) {
        NotifyDetail entity = new NotifyDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotifyDetail entity, int offset) {
        // Each column is checked with isNull first, so a NULL becomes a null field instead of a
        // primitive default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSalesId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTo(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContentType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NotifyDetail entity, long rowId) {
        // Copies SQLite's new row id into the entity and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(NotifyDetail entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on stored rows.
        return true;
    }

}
