/*
 * Maps PrivilegeChange objects to rows of the PRIVILEGE_CHANGE SQLite table for greenDAO's
 * AbstractDao, which drives the insert, load and update calls through the overrides below. One
 * column order (id, salesId, companyId, text, updateTime) is shared by the Properties ordinals,
 * the CREATE TABLE text, the 1-based statement bindings and the cursor offsets, so a new column
 * must go at the same position in all four. The row id is the key: it is bound when the entity has
 * one, and otherwise SQLite assigns it on insert and it is written back to the entity.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PRIVILEGE_CHANGE" (privilege-change texts per sales person and company).
 */
public class PrivilegeChangeDao extends AbstractDao<PrivilegeChange, Long> {

    public static final String TABLENAME = "PRIVILEGE_CHANGE";

    /**
     * Properties of entity PrivilegeChange.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, so greenDAO treats _id as the entity key that
         * readKey and getKey return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SalesId = new Property(1, Long.class, "salesId", false, "SALES_ID");
        public final static Property CompanyId = new Property(2, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        public final static Property UpdateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public PrivilegeChangeDao(DaoConfig config) {
        super(config);
    }

    public PrivilegeChangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the rowid and fills it when an insert
        // leaves it unbound; no column is NOT NULL, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRIVILEGE_CHANGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SALES_ID\" INTEGER," + // 1: salesId
                "\"COMPANY_ID\" INTEGER," + // 2: companyId
                "\"TEXT\" TEXT," + // 3: text
                "\"UPDATE_TIME\" INTEGER);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIVILEGE_CHANGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PrivilegeChange entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first;
        // a null field is then left unbound and stored as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // Bind index is the property ordinal plus one, because SQLite parameters start at 1: id
        // goes to 1, text (ordinal 3) to 4.
        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite pick the next rowid on insert;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long salesId = entity.getSalesId();
        if (salesId != null) {
            stmt.bindLong(2, salesId);
        }

        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(3, companyId);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 5 (another
        // table's columns first) the key comes from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PrivilegeChange readEntity(Cursor cursor, int offset) {
        PrivilegeChange entity = new PrivilegeChange();
        // Reuses the three-argument form, so a new object and a refreshed existing one are filled
        // the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PrivilegeChange entity, int offset) {
        // isNull is checked before each read so a NULL column becomes a Java null rather than
        // whatever getLong returns for NULL, such as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSalesId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PrivilegeChange entity, long rowId) {
        // rowId is the value SQLite assigned on insert; storing it lets the entity be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PrivilegeChange entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
