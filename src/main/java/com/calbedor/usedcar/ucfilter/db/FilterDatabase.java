/*
 * Builds a lookup from the local filter database that maps each filter item's key joined to its
 * value onto its display title. getInstance hands out one lazily created instance. loadFilterMap
 * opens the database through FilterDbHelper and reads rows from both FILTER_ITEM and
 * FILTER_ITEM_CHILD. Its finally block closes the cursor and the database and releases the helper,
 * so every call reopens the database.
 */
package com.calbedor.usedcar.ucfilter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.usedcar.UsedCarApplication;

import java.util.HashMap;
import java.util.Map;

public class FilterDatabase {

    /**
     * Taken from the application when the instance is built, so getInstance needs no context
     * argument.
     */
    private final Context context = UsedCarApplication.getContext();

    private SQLiteDatabase database;

    private static FilterDatabase instance;

    /**
     * Creation runs under the class lock, so concurrent first calls still end up sharing one
     * instance.
     */
    public static synchronized FilterDatabase getInstance() {
        if (instance == null) {
            instance = new FilterDatabase();
        }
        return instance;
    }

    private FilterDatabase() {
    }

    public synchronized Map<String, String> loadFilterMap() {
        synchronized (new Object()) {
            Cursor cursor = null;
            try {
                FilterDbHelper filterDbHelper = FilterDbHelper.getInstance(context);
                database = filterDbHelper.getDatabase();
                // No database gives null; the finally block still releases the helper.
                if (database == null) return null;
                // Rows whose value is 'no_value' are dropped from both tables. Each key joins KEY
                // and value with no separator: KEY 'price' and value '5' give 'price5'.
                String sql = "SELECT KEY ||value, title FROM FILTER_ITEM WHERE Value != 'no_value'\n" +
                        "\tUNION ALL\n" +
                        "  SELECT KEY || value, title FROM FILTER_ITEM_CHILD WHERE Value != 'no_value';";
                cursor = database.rawQuery(sql, null);
                Map<String, String> map = new HashMap<>();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    // Rows with a null or empty key or title are skipped; a repeated key keeps the
                    // title of whichever row is read last.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }

                int size = map.size();
                // An empty map is returned as null, the same as an error, so callers need only a
                // null check.
                if (size > 0) {
                    return map;
                }
            } catch (Exception e) {
                // Any exception is swallowed and the method falls through to return null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                FilterDbHelper.getInstance(context).release();
            }
            return null;
        }
    }
}
