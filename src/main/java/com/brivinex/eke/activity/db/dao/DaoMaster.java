/*
 * Ties the database schema together. Static helpers create or drop all nine tables by calling each
 * DAO's createTable or dropTable. OpenHelper creates the tables when Android first makes the
 * database file, and DevOpenHelper rebuilds them on upgrade. A DaoMaster wraps an open
 * SQLiteDatabase and registers a DaoConfig for each of the nine DAO classes; newSession turns
 * those configs into a DaoSession. The usual order is: build a helper, call getWritableDatabase,
 * pass the result to new DaoMaster(db), then call newSession.
 */
package com.brivinex.eke.activity.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the app's database (schema version 1): creates and drops every table and opens
 * DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on databases created at a lower version;
     * with DevOpenHelper, that wipes every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is handed to each DAO unchanged. One call can therefore either require a
        // fresh database (false) or create only the missing tables (true).
        ChatInfoDao.createTable(db, ifNotExists);
        CustomerBeanDao.createTable(db, ifNotExists);
        CustomerChatRecordDao.createTable(db, ifNotExists);
        CustomerRemarkDao.createTable(db, ifNotExists);
        DesignOperationDao.createTable(db, ifNotExists);
        FittingRoomDetailDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        NotifyDetailDao.createTable(db, ifNotExists);
        PrivilegeChangeDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // ifExists is passed to every DAO. With false, the first missing table makes the call
        // throw and skips the remaining drops.
        ChatInfoDao.dropTable(db, ifExists);
        CustomerBeanDao.dropTable(db, ifExists);
        CustomerChatRecordDao.dropTable(db, ifExists);
        CustomerRemarkDao.dropTable(db, ifExists);
        DesignOperationDao.dropTable(db, ifExists);
        FittingRoomDetailDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        NotifyDetailDao.dropTable(db, ifExists);
        PrivilegeChangeDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper leaves onUpgrade to subclasses; only creation is handled
     * here. The version passed up is SCHEMA_VERSION, so raising it makes Android call onUpgrade on
     * existing databases.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses false because onCreate runs only for a new, empty database. A table already
            // present there would make the call throw.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the old version does not stop the
            // upgrade. All rows in all nine tables are lost.
            dropAllTables(db, true);
            // Recreates the empty tables through onCreate; without this step, the upgraded
            // database would have no tables.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for the DAO class and stores it in daoConfigMap.
        // DaoSession looks up all nine by class, so a DAO left out here would make the session
        // constructor fail.
        registerDaoClass(ChatInfoDao.class);
        registerDaoClass(CustomerBeanDao.class);
        registerDaoClass(CustomerChatRecordDao.class);
        registerDaoClass(CustomerRemarkDao.class);
        registerDaoClass(DesignOperationDao.class);
        registerDaoClass(FittingRoomDetailDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(NotifyDetailDao.class);
        registerDaoClass(PrivilegeChangeDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, an entity loaded twice by key within this session comes back as the
        // same object. Each call makes a new session with its own scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
