/*
 * Maps ChatInfo objects to rows of the SQLite table CHAT_INFO for the greenDAO AbstractDao base
 * class. Properties lists the eleven columns with ordinals 0 to 10. createTable's column order,
 * bindValues' 1-based bind indexes, and readEntity's 0-based cursor offsets must all follow those
 * ordinals. The key is the _id column, which gets the new row id after insert.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_INFO" (chat messages).
 */
public class ChatInfoDao extends AbstractDao<ChatInfo, Long> {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_INFO";

    /**
     * Properties of entity ChatInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key property; its column name _id differs from the field name id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Owner = new Property(1, Long.class, "owner", false, "OWNER");
        /**
         * FROM and TO are SQL keywords; quoting every column name in createTable lets them be used
         * as column names.
         */
        public final static Property From = new Property(2, Long.class, "from", false, "FROM");
        public final static Property To = new Property(3, Long.class, "to", false, "TO");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property FromRole = new Property(5, Integer.class, "fromRole", false, "FROM_ROLE");
        public final static Property GroupId = new Property(6, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ContentType = new Property(7, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property SendTime = new Property(9, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property MsgId = new Property(10, Long.class, "msgId", false, "MSG_ID");
    }

    public ChatInfoDao(DaoConfig config) {
        super(config);
    }

    public ChatInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL gains IF NOT EXISTS, so creating a table that already
        // exists is a no-op rather than an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OWNER\" INTEGER," + // 1: owner
                "\"FROM\" INTEGER," + // 2: from
                "\"TO\" INTEGER," + // 3: to
                "\"TYPE\" INTEGER," + // 4: type
                "\"FROM_ROLE\" INTEGER," + // 5: fromRole
                "\"GROUP_ID\" INTEGER," + // 6: groupId
                "\"CONTENT_TYPE\" INTEGER," + // 7: contentType
                "\"CONTENT\" TEXT," + // 8: content
                "\"SEND_TIME\" INTEGER," + // 9: sendTime
                "\"MSG_ID\" INTEGER);"); // 10: msgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatInfo entity) {
        // Clearing first means a field skipped for being null is bound as NULL, not left with a
        // value from an earlier use of this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // The bind index is the property ordinal plus one, e.g. Id (ordinal 0) binds at 1 and
            // MsgId (ordinal 10) at 11.
            stmt.bindLong(1, id);
        }

        Long owner = entity.getOwner();
        if (owner != null) {
            stmt.bindLong(2, owner);
        }

        Long from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(3, from);
        }

        Long to = entity.getTo();
        if (to != null) {
            stmt.bindLong(4, to);
        }

        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for bindLong; the columns are declared INTEGER.
            stmt.bindLong(5, type);
        }

        Integer fromRole = entity.getFromRole();
        if (fromRole != null) {
            stmt.bindLong(6, fromRole);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(7, groupId);
        }

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(8, contentType);
        }

        String content = entity.getContent();
        if (content != null) {
            // content is the only text column and the only one bound with bindString.
            stmt.bindString(9, content);
        }

        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(10, sendTime);
        }

        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(11, msgId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; offset + 0 is _id, and a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatInfo readEntity(Cursor cursor, int offset) {
        ChatInfo entity = new ChatInfo();
        // Delegates to the three-argument form so both share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatInfo entity, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field instead
        // of the 0 that getLong or getInt would return.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwner(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrom(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTo(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFromRole(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setContentType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMsgId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatInfo entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, rowId is its value, so a ChatInfo inserted with a
        // null id now holds its new key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatInfo entity) {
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
        // Returning true tells the base class that ChatInfo entities may be updated after they are
        // stored.
        return true;
    }

}
