/*
 * Opens a prebuilt SQLite file that ships as a raw resource, copying it to the storage root
 * directory first. The copy is replaced whenever the app version code is higher than the one
 * stored in preferences under versionKey, so an app update brings the bundled data back.
 */
package com.calbedor.ucbrand.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.RawRes;

import com.calbedor.ahkit.storage.StorageManager;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.FileUtil;

import java.io.File;

public abstract class UsedDbManager {

    private Context appContext;
    private String dbPath = null;
    private SQLiteDatabase database = null;
    private SharedPreferences prefs = null;
    private String versionKey = ""; // 判断App升级后版本key
    private @RawRes
    int rawResId;

    public UsedDbManager(Context context, String dbName, @RawRes int rawResId) {
        super();
        this.appContext = context.getApplicationContext();
        this.rawResId = rawResId;
        // For a dbName of "area.db" the key is "area.db.ver", so each database tracks its own
        // version.
        this.versionKey = dbName + ".ver";
        StorageManager storageManager = StorageManager.getInstance(context);
        this.dbPath = storageManager.getRootDir() + "/" + dbName;
        if (context == null) {
            throw new NullPointerException("UsedDBManager Context is null");
        }
        prefs = context.getSharedPreferences(UsedDbManager.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase() {
        try {
            File file = new File(dbPath);
            if (file.exists()) {
                // 判断App是否升级
                int appVersionCode = AppInfoUtil.getVersionCode(appContext);
                int dbVersionCode = prefs.getInt(versionKey, 0);
                // The version key is written only on this branch; after a first copy through the
                // else branch it stays 0, so the next open with a positive app version code copies
                // the file once more.
                if (dbVersionCode < appVersionCode) { // App版本升级，删除数据库
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                        // 重新拷贝数据库
                        FileUtil.copyRawResource(appContext, dbPath, rawResId);
                    }
                    // 更新数据库版本号
                    prefs.edit().putInt(versionKey, appVersionCode).commit();
                }
            } else {
                FileUtil.copyRawResource(appContext, dbPath, rawResId);
            }
            // Closes any previous handle before replacing it, since database holds only the latest
            // one.
            this.close();
            this.database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }
}
