/*
 * Ties the three DAO classes to one database at schema version 1. The constructor registers each
 * DAO class, and newSession hands their configs to a DaoSession. The nested helpers open the
 * database: onCreate calls createAllTables, and DevOpenHelper's onUpgrade calls dropAllTables and
 * then onCreate. newDevSession chains helper, writable database, master and session into one call.
 */
package com.calbedor.ucbrand.olduc.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every helper and to the base class; a database stored with an older version goes
     * through onUpgrade when opened.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
    }
    
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Runs after dropAllTables, so setup goes through the same createAllTables path as a
            // fresh database.
            onCreate(db);
        }
    }

    /**
     * Wraps the raw android database in greenDAO's Database type and delegates to the constructor
     * below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets an entry in daoConfigMap, and DaoSession looks each one up by
        // class when it builds its DAOs.
        registerDaoClass(CarBrandDao.class);
        registerDaoClass(CarSeriesDao.class);
        registerDaoClass(CarSpecDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so repeated loads of one key return the same
        // object within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Builds a new DevOpenHelper and opens a writable database on every call, so each call yields
     * a separate master and session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        DaoMaster.DevOpenHelper helper = new DaoMaster
                .DevOpenHelper(context, name);
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        DaoSession daoSession = new DaoMaster(db).newSession();
        return daoSession;
    }
}
