/*
 * Creates and upgrades the app's own SQLite file, which has four tables: collect and contrast hold
 * car listings, user holds per-user car figures, and saleperson holds sales contacts.
 * SQLiteOpenHelper calls onCreate on a new file and onUpgrade when the stored version is below
 * DB_VERSION. onUpgrade adds columns to tables that already exist, then reruns onCreate so that
 * any table still missing is created. tabbleIsExist and addColumnIfMissing check what is present
 * before the ALTER statements run.
 */
package com.calbedor.usedcar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.usedcar.util.LogUtil;

public class DbOpenHelper extends SQLiteOpenHelper{
	private final static String DB_FILE_NAME = "ahome_club.db";

	/**
	 * SQLiteOpenHelper also passes this value to onUpgrade as newVersion, so it decides which
	 * switch case runs there; it equals DB_VERSION_3_4.
	 */
	private final static int DB_VERSION = 9;
	/**老版本数据库 */
	public final static int DB_VERSION_3_0 = 6;
	public final static int DB_VERSION_3_1 = 7;
	/**3.3的数据库版本 */
	public final static int DB_VERSION_3_3 = 8;
	/**3.4数据库版本 */
	public final static int DB_VERSION_3_4 = 9;

	/**用户表 */
	public static final String USER_TABLE = "user";
	/**销售人员表 */
	public static final String SALEPERSON_TABLE = "saleperson";

	public DbOpenHelper(Context context) {
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}

	/**
	 * Counts sqlite_master rows of type table that have the trimmed name, and returns true only
	 * when the count is above zero. It returns false for a null name, and also when the query
	 * throws, after logging the exception.
	 */
	public boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if(tableName == null){
			return false;
		}
		try {
			// With a null db the helper opens its own readable database, so a caller outside the
			// open-helper callbacks may pass null.
			if(db == null){
				db = this.getReadableDatabase();
			}
			// The table name is bound as a parameter, so it needs no quoting or escaping.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			LogUtil.e(this.getClass(), e.getMessage());
		}
		return result;
	}

	/**
	 * Every statement uses IF NOT EXISTS, so onUpgrade can call this on an existing file: only
	 * missing tables are created, and existing ones keep their rows and columns.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		// collect and contrast share the same ten listing columns, from infoid to leveid, and both
		// end with isnewcar and expandedrepair; contrast adds detail columns in between.
		String sql = "create table IF NOT EXISTS collect  (_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "infoid varchar(50) not null , \n"
				+ "name varchar(100) , \n"
				+ "price varchar(50) , \n"
				+ "image varchar(200) , \n"
				+ "mileage varchar(50) , \n"
				+ "registrationdate varchar(50) , \n"
				+ "source varchar(20) , \n"
				+ "publishDate varchar(50) , \n"
				+ "seriesid varchar(50) , \n"
				+ "leveid varchar(50), \n"
				+ "isnewcar varchar(20), \n"
				+ "expandedrepair varchar(20) \n);";
		db.execSQL(sql);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + USER_TABLE + "(userId INTEGER PRIMARY KEY, userKey VARCHAR(200),userName VARCHAR(200),carSaleing INTEGER,carSaled INTEGER,carChecking INTEGER,carNotPassed INTEGER,carInvalid INTEGER,carDoing INTEGER)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + SALEPERSON_TABLE + "(salesId INTEGER PRIMARY KEY, salesName VARCHAR(100),salesPhone VARCHAR(10),salesQQ VARCHAR(10),salesImageUrl VARCHAR(100),salesType VARCHAR(60))");
		
		sql = "create table IF NOT EXISTS contrast (_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n"
				+ "infoid varchar(50) not null , \n"
				+ "name varchar(100) , \n"
				+ "price varchar(50) , \n"
				+ "image varchar(200) , \n"
				+ "mileage varchar(50) , \n"
				+ "registrationdate varchar(50) , \n"
				+ "source varchar(20) , \n"
				+ "publishDate varchar(50) , \n"
				+ "seriesid varchar(50) , \n"
				+ "leveid varchar(50) , \n"
				+ "isIncludeTransferfee varchar(50) , \n"
				+ "provinceId varchar(50) , \n"
				+ "cityId varchar(50) , \n"
				+ "colorId varchar(50) , \n"
				+ "firstRegtime varchar(50) , \n"
				+ "verifyTime varchar(50) , \n"
				+ "vericalTaxTime varchar(50) , \n"
				+ "insuranceDate varchar(50) , \n"
				+ "drivingPermit varchar(50) , \n"
				+ "registration varchar(50) , \n"
				+ "invoice varchar(50) , \n"
				+ "configs TEXT , \n"
				+ "userComment TEXT ,\n"
				+ "purposeId INTEGER , \n"
				+ "displacement varchar(50) , \n"
				+ "gearbox varchar(50) ,\n"
				+ "brandName varchar(50) , \n"
				+ "seriesName varchar(50), \n"
				+ "isnewcar varchar(20), \n"
				+ "expandedrepair varchar(20) \n);";
		db.execSQL(sql);

	}

	/**
	 * Chooses work by the target version, not oldVersion, and ends by calling onCreate. Because
	 * this helper is built with DB_VERSION 9, newVersion is 9 whenever it is opened through this
	 * constructor, and only the DB_VERSION_3_4 case is reached.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (newVersion) {
		case DB_VERSION_3_0:// 是在3.0升级
			if (tabbleIsExist(db, "collect")) {
				db.execSQL("ALTER TABLE collect ADD COLUMN leveid varchar(50)");
				db.execSQL("ALTER TABLE collect ADD COLUMN isnewcar varchar(20)");
				db.execSQL("ALTER TABLE collect ADD COLUMN expandedrepair varchar(20)");
			}
			break;
		case DB_VERSION_3_1:// 3.1升级
			if (tabbleIsExist(db, "collect")) {
				db.execSQL("ALTER TABLE collect ADD COLUMN isnewcar varchar(20)");
				db.execSQL("ALTER TABLE collect ADD COLUMN expandedrepair varchar(20)");
			}
			break;
		case DB_VERSION_3_3:// 3.3升级
			if (tabbleIsExist(db, "collect")) {
				db.execSQL("ALTER TABLE collect ADD COLUMN isnewcar varchar(20)");
				db.execSQL("ALTER TABLE collect ADD COLUMN expandedrepair varchar(20)");
			}
			if (tabbleIsExist(db, "contrast")) {
				db.execSQL("ALTER TABLE contrast ADD COLUMN isnewcar varchar(20)");
				db.execSQL("ALTER TABLE contrast ADD COLUMN expandedrepair varchar(20)");
			}
			break;
		// Uses addColumnIfMissing because ALTER TABLE ADD COLUMN fails on a duplicate column name.
		// For example, a collect table made by onCreate already has leveid, isnewcar and
		// expandedrepair, so nothing is altered.
		case DB_VERSION_3_4:// 3.4升级
			if (tabbleIsExist(db, "collect")) {
				addColumnIfMissing(db, "collect", "leveid", "varchar(50)");
				addColumnIfMissing(db, "collect", "isnewcar", "varchar(20)");
				addColumnIfMissing(db, "collect", "expandedrepair", "varchar(20)");
			}
			if (tabbleIsExist(db, "contrast")) {
				addColumnIfMissing(db, "contrast", "leveid", "varchar(50)");
				addColumnIfMissing(db, "contrast", "isnewcar", "varchar(20)");
				addColumnIfMissing(db, "contrast", "expandedrepair", "varchar(20)");
			}
			break;
		default:
			break;
		}
		// Runs after the column changes, so any table the old file lacks is created with the full
		// current schema, new columns included.
		this.onCreate(db);
	}

	private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
					return;
				}
			}
		} finally {
			// The finally block closes the cursor both on the early return and before the ALTER
			// runs.
			cursor.close();
		}
		db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
	}
}
