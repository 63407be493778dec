/*
 * Copies a prebuilt SQLite database, shipped as a raw resource, into the app's database directory
 * and opens it. The copy is redone when the app's version code is above the one recorded in shared
 * preferences under "<name>.ver", so after an update the file is replaced by the bundled one. Each
 * openDatabase call closes the handle from the previous call and returns a new one, or null if any
 * step throws.
 */
package com.calbedor.usedcar.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.RawRes;

import com.calbedor.ahkit.filemanager.AHDir;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.FileUtils;

import java.io.File;

public abstract class UsedDBManager
{
    private String mDBPath = null;

    private SQLiteDatabase db = null;

    private Context mContext;

    private SharedPreferences mPreferences = null;

    /**
     * Holds values such as "cars.db.ver" for CarDBManager. All subclasses share one preference
     * file named after this class, so their keys differ only by database name.
     */
    private String PrefsKey_DBVer = "";
    
    @RawRes 
    private int mRawResId;

    /**
     * 基本构造函数
     * 
     * @param context
     *            : 当前app的上下文
     * @param DBName
     *            : 数据库的名称
     * @param id
     *            : 数据库文件的raw资源
     */
    public UsedDBManager(Context context, String DBName,@RawRes int id)
    {
        mContext = context;
        mRawResId = id;
        PrefsKey_DBVer = DBName + ".ver";
        // The path is AHDir's database directory plus the file name.
        mDBPath = AHDir.getInstance(context).getDataBase() + "/" + DBName;
        mPreferences = context.getSharedPreferences(UsedDBManager.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase()
    {
        SQLiteDatabase database = null;
        try
        {
            File file = new File(mDBPath);
            if (file.exists())
            {
                // Example: the file exists, saved version 40, app version code 41. Since 40 < 41,
                // the file is deleted, refilled through FileUtils.copyRaw, and 41 is saved. A
                // saved 41 skips the copy, and a missing key reads as 0.
                int ver = CommonUtil.getAppVersionCode(mContext);
                int verSaved = mPreferences.getInt(PrefsKey_DBVer, 0);
                // 判断是否需要重新拷贝数据库
                if (verSaved < ver)
                {
                    if (file.exists())
                    {
                        // 删除老的数据库
                        file.delete();
                        // 创建个空的数据库
                        file.createNewFile();

                        // 拷贝db数据
                        FileUtils.copyRaw(mContext, mDBPath,mRawResId);
                    }
                    // 修改版本信息
                    mPreferences.edit().putInt(PrefsKey_DBVer, ver).commit();
                }
            }
            else
            {
                // On first run it copies the bundled file, then records the current version code
                // so the next call does not copy again.
                FileUtils.copyRaw(mContext, mDBPath,mRawResId);
                // 修改版本信息
                mPreferences.edit().putInt(PrefsKey_DBVer, CommonUtil.getAppVersionCode(mContext)).commit();
            }

            // 先关闭之前的db
            closeDb();
            // Opens the file read/write, creating it if absent. The handle is kept in db so that
            // closeDb and the next openDatabase can close it.
            db = SQLiteDatabase.openOrCreateDatabase(mDBPath, null);
            database = db;
        }
        catch (Exception e)
        {
            // Any failure, including during the copy, is only printed, and the method returns
            // null.
            e.printStackTrace();
        }
        return database;
    }

    /**
     * 关闭数据库
     * 
     */
    public void closeDb()
    {
        // Closes the handle from the most recent openDatabase, if there is one.
        if (db != null)
            db.close();
    }
}
