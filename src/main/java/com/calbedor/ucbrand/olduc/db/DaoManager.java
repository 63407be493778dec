/*
 * Process-wide holder for a single lazily opened greenDAO master and session on the brand
 * database. init must supply the Application before the first getDaoMaster or getDaoSession,
 * because the open helper is built on a GreenDaoContextWrapper around it. Through the wrapper,
 * opening the database runs its file placement and copy check.
 */
package com.calbedor.ucbrand.olduc.db;

import android.app.Application;

import com.calbedor.ucbrand.olduc.db.greendao.DaoMaster;
import com.calbedor.ucbrand.olduc.db.greendao.DaoSession;

public class DaoManager
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private volatile static DaoManager manager = new DaoManager();
	private DaoMaster.DevOpenHelper mHelper;
	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;
	private Application mApplication;

	private DaoManager()
	{
	}

	public static DaoManager getInstance()
	{
		return manager;
	}

	public void init(Application application)
	{
		this.mApplication = application;
	}

	/**
	 * The session's cached entities are cleared and mDaoMaster is dropped with the helper, so a
	 * later getDaoSession reopens the database and opens a new session on a new master.
	 */
	public void closeConnection()
	{
		closeHelper();
		closeDaoSession();
	}

	public void closeHelper()
	{
		if (mHelper != null)
		{
			mHelper.close();
			mHelper = null;
			mDaoMaster = null;
		}
	}

	public void closeDaoSession()
	{
		if (mDaoSession != null)
		{
			mDaoSession.clear();
			mDaoSession = null;
		}
	}

	public DaoMaster getDaoMaster()
	{
		if (mDaoMaster == null)
		{
			mHelper = new DaoMaster.DevOpenHelper(new GreenDaoContextWrapper(
					mApplication), GreenDaoContextWrapper.DB_NAME, null);

			// Calling getWritableDatabase here opens the file on the first get, which is when the
			// wrapper copies in the bundled database if needed.
			mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
		}
		return mDaoMaster;
	}

	public DaoSession getDaoSession()
	{
		if (mDaoSession == null)
		{
			if (mDaoMaster == null)
			{
				mDaoMaster = getDaoMaster();
			}
			mDaoSession = mDaoMaster.newSession();
		}
		return mDaoSession;
	}

	public Application getApplicationContext()
	{
		return this.mApplication;
	}
}
