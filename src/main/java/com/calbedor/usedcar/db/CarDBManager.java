/*
 * Gives the app one shared UsedDBManager for the bundled cars database, with the file name and the
 * raw resource R.raw.cars fixed here.
 */
package com.calbedor.usedcar.db;

import android.content.Context;

import com.calbedor.usedcar.R;

public class CarDBManager extends UsedDBManager
{

    // 数据库名称。此名称可随意定义，但是擅自修改值会导致数据库移动失败
    private static final String DB_NAME = "cars.db";

    private static CarDBManager mDatabaseManager = null;

    /**
     * 基本构造函数
     * 
     * @param context
     *            : 当前app的上下文
     */
    public CarDBManager(Context context)
    {
        super(context, DB_NAME, R.raw.cars);
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards; only the
     * context from the first call is kept, and later contexts are ignored.
     */
    public static synchronized CarDBManager getInstance(Context context)
    {
        if (null == mDatabaseManager)
        {
            mDatabaseManager = new CarDBManager(context);
        }
        return mDatabaseManager;
    }

}
