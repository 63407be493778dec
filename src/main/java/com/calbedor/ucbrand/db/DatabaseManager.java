package com.calbedor.ucbrand.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Opens the car catalogue database (CarBrand, CarSeries, CarSpec). It is built on first use, in the
 * app's database folder, from the SQL script "cars.sql" shipped in the assets, and later grows by
 * {@link CarCatalogDao#importCatalog}. Each {@link #openDatabase()} gives a fresh connection;
 * {@link #close()} closes the last one handed out if the caller has not already.
 */
public class DatabaseManager {

    public static final String DB_NAME = "cars.db";
    private static final String SCRIPT = "cars.sql";

    private static DatabaseManager instance;

    private final Context context;
    private SQLiteDatabase current;

    private DatabaseManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /** A writable connection to the catalogue, or null when it can't be opened or built. */
    public synchronized SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        try {
            if (!file.exists()) {
                build(file);
            }
            current = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            return current;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void close() {
        if (current != null && current.isOpen()) {
            current.close();
        }
        current = null;
    }

    private void build(File file) throws Exception {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        tmp.delete();
        InputStream in = context.getAssets().open(SCRIPT);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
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
            db.endTransaction();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
            in.close();
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("can't move " + tmp + " to " + file);
        }
    }
}
