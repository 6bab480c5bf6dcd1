/*
 * Maps DesignOperation objects to rows of one SQLite table through greenDAO's AbstractDao, which
 * calls bindValues to write an entity into a prepared statement and readEntity to build one from a
 * cursor row. The column order fixed in Properties must be the same in createTable, bindValues and
 * readEntity: ordinal n is cursor position offset + n and statement index n + 1. The _id column is
 * an INTEGER PRIMARY KEY, so an entity with a null id gets a row id from SQLite, which
 * updateKeyAfterInsert writes back. The payload keys other than id, ownId and state survive only
 * as the JSON text in EXTRAS.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DESIGN_OPERATION" (show-design operations); EXTRAS holds the payload as JSON.
 */
public class DesignOperationDao extends AbstractDao<DesignOperation, Long> {

    public static final String TABLENAME = "DESIGN_OPERATION";

    /**
     * Properties of entity DesignOperation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals are the cursor positions used in readEntity, so inserting a property in
         * the middle means renumbering every later ordinal and bind index as well.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnId = new Property(1, Long.class, "ownId", false, "OWN_ID");
        public final static Property State = new Property(2, Integer.class, "state", false, "STATE");
        public final static Property Extras = new Property(3, String.class, "extras", false, "EXTRAS");
    }

    public DesignOperationDao(DaoConfig config) {
        super(config);
    }

    public DesignOperationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DESIGN_OPERATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OWN_ID\" INTEGER," + // 1: ownId
                "\"STATE\" INTEGER," + // 2: state
                "\"EXTRAS\" TEXT);"); // 3: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DESIGN_OPERATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignOperation entity) {
        // The compiled statement is reused from entity to entity, so old bindings are cleared
        // first; a null field is then simply left unbound and is written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindLong(2, ownId);
        }

        Integer state = entity.getState();
        if (state != null) {
            // state is an Integer widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(3, state);
        }

        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(4, extras);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which is non-zero when they
        // follow another table's columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DesignOperation readEntity(Cursor cursor, int offset) {
        DesignOperation entity = new DesignOperation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignOperation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExtras(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignOperation entity, long rowId) {
        // rowId is the value SQLite assigned to _id; copying it into the entity lets later update
        // and delete calls find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DesignOperation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on existing rows of this entity.
        return true;
    }

}
