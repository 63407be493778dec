/*
 * Holds one DbOpenHelper, built in the constructor for the given context and returned by a
 * synchronized getter.
 */
package com.calbedor.usedcar.db;

import android.content.Context;

public class BaseDb{
	
	private DbOpenHelper dbHelper;
	public BaseDb(Context context){
		dbHelper = new DbOpenHelper(context);
	}
	
	public synchronized DbOpenHelper getDbHelper() {
        return dbHelper;
    }
}
