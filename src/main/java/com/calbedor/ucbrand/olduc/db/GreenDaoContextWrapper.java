/*
 * Sends database file lookups to the app's own database directory and seeds that file from the
 * bundled raw resource. The first lookup copies the file in; a later lookup after the app's
 * version code has risen deletes it and copies it again. The last seeded version code is kept in
 * private shared preferences. Both openOrCreateDatabase overloads open the path from
 * getDatabasePath directly, ignoring mode and error handler, so every open goes through this
 * check.
 */
package com.calbedor.ucbrand.olduc.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.ahkit.filemanager.AHDir;
import com.calbedor.ahkit.utils.FileUtil;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.olduc.model.BrandModel;

import java.io.File;

/**
 * 在此我们需要注意的是：greenDao获得数据库是通过 super(context)的实现类中的openOrCreateDatabase（）获取数据库的，
 * 所以我们必须要去实现这个类并且重写这个方法，并执行拷贝数据的操作后再创建数据库
 * 
 * 代理拷贝数据路径
 */
public class GreenDaoContextWrapper extends ContextWrapper
{
	public final static String DB_NAME = "cars.db"; // 查询的数据库名 没有数据库则会拷贝进去

	private int mRawResId = R.raw.cars; // 原始数据库资源
	private String mDBPath = null;
	private SharedPreferences mPreferences = null;
	/**
	 * Preference key under which the last seeded version code is stored.
	 */
	private String PrefsKey_DBVer = "";
	private Context mContext;

	public GreenDaoContextWrapper(Context base)
	{
		super(base);

		mContext = base;

		mPreferences = base.getSharedPreferences(
				GreenDaoContextWrapper.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * 重存放数据库路径
	 */
	@Override
	public File getDatabasePath(String name)
	{
		int version = 0;

		// 判断及复制数据库
		mDBPath = AHDir.getInstance(mContext).getDataBase() + "/" + DB_NAME;

		try
		{

			File fileDB = new File(mDBPath);

			if (fileDB.exists())
			{
				version = com.calbedor.ahkit.utils.AppInfoUtil.getVersionCode(mContext);
				int lastVer = mPreferences.getInt(PrefsKey_DBVer, 0);

				// Example: stored 0 (nothing saved yet) and version code 12 replaces the file;
				// stored 12 and version code 12 keeps it.
				if (lastVer < version)
				{
					if (fileDB.exists())
					{
						fileDB.delete();
						fileDB.createNewFile();// 数据库文件

						FileUtil.copyRawResource(mContext, mDBPath, mRawResId);
					}

					// commit writes synchronously, so the new version is stored before the
					// database is opened.
					mPreferences.edit().putInt(PrefsKey_DBVer, version)
							.commit();
				}
			}
			else
			{
				// A first-time copy saves the version once the copy succeeds.
				FileUtil.copyRawResource(mContext, mDBPath, mRawResId);
				version = com.calbedor.ahkit.utils.AppInfoUtil.getVersionCode(mContext);
				mPreferences.edit().putInt(PrefsKey_DBVer, version)
						.commit();
			}

			return fileDB;

		}
		catch (Exception e)
		{
			// On any failure the error is reported and the base context's default path for the
			// name is returned instead.
			BrandModel.statisticsUsedCarErrorEvent(mContext, "打开品牌数据库失败", e.toString());
			e.printStackTrace();
		}
		return super.getDatabasePath(name);
	}

	/**
	 * 重写父类方法，并新建数据库
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory)
	{
		// The mode argument is dropped; only the resolved file and the factory are used.
		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), factory);
		return result;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler)
	{

		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

}
