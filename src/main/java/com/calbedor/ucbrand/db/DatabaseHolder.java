/*
 * Wraps one ClubDbHelper built from the context and returns it from a synchronized getter.
 */
package com.calbedor.ucbrand.db;

import android.content.Context;

public class DatabaseHolder {
    private ClubDbHelper dbHelper;

    public DatabaseHolder(Context context) {
        dbHelper = new ClubDbHelper(context);
    }

    public synchronized ClubDbHelper getDbHelper() {
        return dbHelper;
    }
}
