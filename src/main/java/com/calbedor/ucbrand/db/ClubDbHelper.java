/*
 * Creates and upgrades the local SQLite database ahome_club.db at schema version 9, which holds
 * the collect, user, saleperson and contrast tables. onCreate builds every table with IF NOT
 * EXISTS, which lets onUpgrade reuse it. The upgrade first adds columns to tables that already
 * exist and then calls onCreate to add whole tables that are still missing. tableExists queries
 * sqlite_master, so column changes are tried only on tables present in the file.
 */
package com.calbedor.ucbrand.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClubDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ahome_club.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the stored version
     * as oldVersion.
     */
    private static final int DB_VERSION = 9;
    /**
     * VERSION_6 to VERSION_8 are the stored versions onUpgrade has cases for; VERSION_9 equals
     * DB_VERSION.
     */
    public static final int VERSION_6 = 6;
    public static final int VERSION_7 = 7;
    public static final int VERSION_8 = 8;
    public static final int VERSION_9 = 9;

    public static final String TABLE_USER = "user";
    public static final String TABLE_SALEPERSON = "saleperson";

    public ClubDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column list is the newest collect schema; a new column has to be added both here
        // and as an ALTER TABLE in onUpgrade, since IF NOT EXISTS skips tables that already exist.
        db.execSQL("create table IF NOT EXISTS collect  (_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "infoid varchar(50) not null , \n" +
                "name varchar(100) , \n" +
                "price varchar(50) , \n" +
                "image varchar(200) , \n" +
                "mileage varchar(50) , \n" +
                "registrationdate varchar(50) , \n" +
                "source varchar(20) , \n" +
                "publishDate varchar(50) , \n" +
                "seriesid varchar(50) , \n" +
                "leveid varchar(50), \n" +
                "isnewcar varchar(20), \n" +
                "expandedrepair varchar(20) \n" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS user(userId INTEGER PRIMARY KEY, userKey VARCHAR(200),userName VARCHAR(200),carSaleing INTEGER,carSaled INTEGER,carChecking INTEGER,carNotPassed INTEGER,carInvalid INTEGER,carDoing INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS saleperson(salesId INTEGER PRIMARY KEY, salesName VARCHAR(100),salesPhone VARCHAR(10),salesQQ VARCHAR(10),salesImageUrl VARCHAR(100),salesType VARCHAR(60))");
        db.execSQL("create table IF NOT EXISTS contrast (_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "infoid varchar(50) not null , \n" +
                "name varchar(100) , \n" +
                "price varchar(50) , \n" +
                "image varchar(200) , \n" +
                "mileage varchar(50) , \n" +
                "registrationdate varchar(50) , \n" +
                "source varchar(20) , \n" +
                "publishDate varchar(50) , \n" +
                "seriesid varchar(50) , \n" +
                "leveid varchar(50) , \n" +
                "isIncludeTransferfee varchar(50) , \n" +
                "provinceId varchar(50) , \n" +
                "cityId varchar(50) , \n" +
                "colorId varchar(50) , \n" +
                "firstRegtime varchar(50) , \n" +
                "verifyTime varchar(50) , \n" +
                "vericalTaxTime varchar(50) , \n" +
                "insuranceDate varchar(50) , \n" +
                "drivingPermit varchar(50) , \n" +
                "registration varchar(50) , \n" +
                "invoice varchar(50) , \n" +
                "configs TEXT , \n" +
                "userComment TEXT ,\n" +
                "purposeId INTEGER , \n" +
                "displacement varchar(50) , \n" +
                "gearbox varchar(50) ,\n" +
                "brandName varchar(50) , \n" +
                "seriesName varchar(50), \n" +
                "isnewcar varchar(20), \n" +
                "expandedrepair varchar(20) \n" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The switch is keyed on oldVersion, the stored version. Each case adds the columns that
        // install still lacks, and the onCreate call below then builds any missing tables.
        switch (oldVersion) {
            // Because each case ends in break, a version 6 store gets leveid, isnewcar and
            // expandedrepair here and nothing from the later cases.
            case VERSION_6:
                if (tableExists(db, "collect")) {
                    db.execSQL("ALTER TABLE collect ADD COLUMN leveid varchar(50)");
                    db.execSQL("ALTER TABLE collect ADD COLUMN isnewcar varchar(20)");
                    db.execSQL("ALTER TABLE collect ADD COLUMN expandedrepair varchar(20)");
                }
                break;
            case VERSION_7:
                if (tableExists(db, "collect")) {
                    db.execSQL("ALTER TABLE collect ADD COLUMN isnewcar varchar(20)");
                    db.execSQL("ALTER TABLE collect ADD COLUMN expandedrepair varchar(20)");
                }
                break;
            // Version 8 is the only case that also alters contrast, adding isnewcar and
            // expandedrepair to it.
            case VERSION_8:
                if (tableExists(db, "collect")) {
                    db.execSQL("ALTER TABLE collect ADD COLUMN isnewcar varchar(20)");
                    db.execSQL("ALTER TABLE collect ADD COLUMN expandedrepair varchar(20)");
                }
                if (tableExists(db, "contrast")) {
                    db.execSQL("ALTER TABLE contrast ADD COLUMN isnewcar varchar(20)");
                    db.execSQL("ALTER TABLE contrast ADD COLUMN expandedrepair varchar(20)");
                }
                break;
        }
        // Runs for every oldVersion, including values with no case such as 5, which then gain only
        // the missing tables and no new columns.
        onCreate(db);
    }

    public boolean tableExists(SQLiteDatabase db, String tableName) {
        // A null name, or any exception during the query, gives false, so callers skip their ALTER
        // statements.
        if (tableName == null) {
            return false;
        }
        boolean result = false;
        try {
            if (db == null) {
                // With a null db the helper opens its own readable database; onUpgrade passes the
                // db it was given.
                db = getReadableDatabase();
            }
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
            // The name is trimmed and bound as a parameter; count(*) returns one row, so a count
            // above zero means the table exists.
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception ex) {

        }
        return result;
    }
}
