package com.calbedor.usedcar.ucfilter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.funcmodule.filtermodule.FilterDBManager;

/**
 * The local filter database (filter.db, seeded from R.raw.filter by FilterDBManager) as
 * FilterDatabase reads it: getDatabase opens it, release closes it again.
 */
public class FilterDbHelper {

    private static FilterDbHelper instance;

    private final FilterDBManager manager;

    private FilterDbHelper(Context context) {
        manager = FilterDBManager.getInstance(context);
    }

    public static synchronized FilterDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FilterDbHelper(context);
        }
        return instance;
    }

    /** The opened database, or null when it can't be copied or opened. */
    public SQLiteDatabase getDatabase() {
        return manager.openDatabase();
    }

    public void release() {
        manager.closeDb();
    }
}
