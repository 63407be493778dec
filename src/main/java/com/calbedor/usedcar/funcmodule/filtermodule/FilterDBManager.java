/*
 * Opens filter.db through the UsedDBManager base, passing it the raw resource R.raw.filter, and
 * exposes one shared instance that FilterDb fetches for every query.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.content.Context;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.db.UsedDBManager;

public class FilterDBManager extends UsedDBManager {

	private static final String DB_NAME = "filter.db";

	private static FilterDBManager mDatabaseManager = null;

	public FilterDBManager(Context context) {
		super(context, DB_NAME, R.raw.filter);
	}

	/**
	 * 获取DBManager实例
	 * 
	 * @return
	 */
	public static synchronized FilterDBManager getInstance(Context context) {
		// Only the first call's Context is used; later Context arguments are ignored once the
		// instance exists.
		if (mDatabaseManager == null) {
			mDatabaseManager = new FilterDBManager(context);
		}
		return mDatabaseManager;
	}
	
}
