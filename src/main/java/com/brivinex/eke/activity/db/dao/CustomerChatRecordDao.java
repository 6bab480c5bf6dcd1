/*
 * Stores CustomerChatRecord beans in the CUSTOMER_CHAT_RECORD table through greenDAO's
 * AbstractDao, keyed by a Long in column _id. The eleven columns keep one fixed order shared by
 * Properties, createTable, bindValues (slot = ordinal + 1) and readEntity (offset + ordinal).
 * Changing one of these places without the others puts values in the wrong fields. The base class
 * calls bindValues to write a bean, readKey and readEntity to rebuild one from a cursor row, and
 * updateKeyAfterInsert to hand back the id SQLite chose.
 */
package com.brivinex.eke.activity.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CUSTOMER_CHAT_RECORD" (conversation list rows).
 */
public class CustomerChatRecordDao extends AbstractDao<CustomerChatRecord, Long> {

    /**
     * Public static so greenDAO's DaoConfig can read it by reflection; it matches the quoted name
     * in createTable.
     */
    public static final String TABLENAME = "CUSTOMER_CHAT_RECORD";

    /**
     * Properties of entity CustomerChatRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key. The other ten properties are plain nullable
         * columns with no index or unique constraint.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnId = new Property(1, Long.class, "ownId", false, "OWN_ID");
        /**
         * Type is stored as a plain INTEGER, and the table puts no limit on its values.
         */
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Other = new Property(3, Long.class, "other", false, "OTHER");
        public final static Property OtherAvatar = new Property(4, String.class, "otherAvatar", false, "OTHER_AVATAR");
        public final static Property OtherName = new Property(5, String.class, "otherName", false, "OTHER_NAME");
        public final static Property OtherComment = new Property(6, String.class, "otherComment", false, "OTHER_COMMENT");
        public final static Property SendTime = new Property(7, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property UnReadSum = new Property(8, Integer.class, "unReadSum", false, "UN_READ_SUM");
        public final static Property ContentType = new Property(9, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
    }

    public CustomerChatRecordDao(DaoConfig config) {
        super(config);
    }

    public CustomerChatRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, rerunning this on a database that already has the table does nothing; with
        // false, SQLite throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OWN_ID and OTHER are plain INTEGER columns, so nothing stops two rows from having the
        // same pair; only _id is unique.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_CHAT_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OWN_ID\" INTEGER," + // 1: ownId
                "\"TYPE\" INTEGER," + // 2: type
                "\"OTHER\" INTEGER," + // 3: other
                "\"OTHER_AVATAR\" TEXT," + // 4: otherAvatar
                "\"OTHER_NAME\" TEXT," + // 5: otherName
                "\"OTHER_COMMENT\" TEXT," + // 6: otherComment
                "\"SEND_TIME\" INTEGER," + // 7: sendTime
                "\"UN_READ_SUM\" INTEGER," + // 8: unReadSum
                "\"CONTENT_TYPE\" INTEGER," + // 9: contentType
                "\"CONTENT\" TEXT);"); // 10: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true. Dropping the table removes every
        // conversation row it held.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_CHAT_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CustomerChatRecord entity) {
        // Cleared first because the statement is reused across entities. Any field left null below
        // then goes in as NULL instead of a stale value.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so on insert SQLite picks the next rowid for the INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ownId = entity.getOwnId();
        if (ownId != null) {
            stmt.bindLong(2, ownId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        Long other = entity.getOther();
        if (other != null) {
            stmt.bindLong(4, other);
        }

        String otherAvatar = entity.getOtherAvatar();
        if (otherAvatar != null) {
            stmt.bindString(5, otherAvatar);
        }

        String otherName = entity.getOtherName();
        if (otherName != null) {
            stmt.bindString(6, otherName);
        }

        String otherComment = entity.getOtherComment();
        if (otherComment != null) {
            stmt.bindString(7, otherComment);
        }

        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(8, sendTime);
        }

        Integer unReadSum = entity.getUnReadSum();
        if (unReadSum != null) {
            // unReadSum widens from int to long for binding. For example, 3 unread is stored as 3,
            // while null stays NULL rather than becoming 0.
            stmt.bindLong(9, unReadSum);
        }

        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(10, contentType);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column sits at offset + 0, matching Property Id's ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CustomerChatRecord readEntity(Cursor cursor, int offset) {
        // Allocates a fresh bean and delegates to the three-argument overload.
        CustomerChatRecord entity = new CustomerChatRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomerChatRecord entity, int offset) {
        // offset lets this row's columns start further right in a wider cursor. With offset 2, id
        // is read from column 2 and content from column 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // isNull comes before getInt because getInt returns 0 for NULL, which would look like a
        // real type of 0.
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setOther(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOtherAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOtherName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOtherComment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUnReadSum(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setContentType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CustomerChatRecord entity, long rowId) {
        // Copies the new row id into the bean (rowid 15 becomes id 15) and returns it as the key
        // the base class uses for its identity scope.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CustomerChatRecord entity) {
        // Returns the bean's own id, which is null for a bean not yet inserted. A null bean also
        // gives null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class set fields on existing beans, as updateKeyAfterInsert does.
        return true;
    }

}
