package com.calbedor.ahcity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the area databases (provinces, cities, hot areas) shipped with the app and keeps each one
 * open for the life of the process. A database named "X.db" is built on first use, in the app's
 * database folder, from the SQL script "X.sql" in the assets.
 */
public class AreaDatabaseManager {

    public static final String AREA_NAME = "ChinaCountry.db";

    private static AreaDatabaseManager mInstance;

    private final Context mContext;
    private final Map<String, SQLiteDatabase> mDatabases = new HashMap<>();

    private AreaDatabaseManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Creates the shared manager once; later calls keep the first context. */
    public static synchronized void initManager(Context context) {
        if (mInstance == null) {
            mInstance = new AreaDatabaseManager(context);
        }
    }

    /** The manager made by {@link #initManager}, or null before it. */
    public static AreaDatabaseManager getManager() {
        return mInstance;
    }

    /** The open database of this name, built from its asset script the first time; null if neither exists. */
    public synchronized SQLiteDatabase getDatabase(String dbName) {
        SQLiteDatabase db = mDatabases.get(dbName);
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = mContext.getDatabasePath(dbName);
        try {
            if (!file.exists()) {
                buildFromAsset(file, dbName.replaceAll("\\.db$", "") + ".sql");
            }
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        mDatabases.put(dbName, db);
        return db;
    }

    /** Closes every database this manager opened. */
    public synchronized void closeAllDatabase() {
        for (SQLiteDatabase db : mDatabases.values()) {
            if (db.isOpen()) {
                db.close();
            }
        }
        mDatabases.clear();
    }

    private void buildFromAsset(File file, String script) throws IOException {
        file.getParentFile().mkdirs();
        InputStream in = mContext.getAssets().open(script);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder statement = new StringBuilder();
            String line;
            db.beginTransaction();
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.trim().startsWith("--")) {
                    continue;
                }
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
            in.close();
        }
    }
}
