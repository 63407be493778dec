/*
 * Keeps two app launch timestamps through the content provider at UserTableMetaData.CONTENT_URI:
 * the latest start time and the first start time. insertStartData writes the current time as the
 * latest start, and fills the first start only when none is stored, so that value is set once and
 * then kept. getStartTime and getFirstStart read the values back as epoch milliseconds. All three
 * read the last row the provider returns and swallow exceptions.
 */
package com.calbedor.usedcar.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class ProviderManager {
	
	
    public static final String DATABASE_NAME = "usedcar.db";
    /** 数据库版本**/
    public static final int DATABASE_VERSION = 2;
    /** 表名称**/
    public final static String USERS_TABLE_NAME = "appInfo";
    /**
     * CONTENT_URI is built from this string, so it has to match the authority the provider is
     * registered under.
     */
    public static final String AUTHORITY = "com.calbedor.usedcar.UsedCarContentProvider";
    
    /** 用户表信息辅助类*/
    public static final class UserTableMetaData implements BaseColumns {
        /** 表名称**/
        public static final String TABLE_NAME = USERS_TABLE_NAME;
        /** 启动时间字段**/
        public static final String APP_START_TIME = "app_start_time";
        
        /** 首次有效版本启动时间字段**/
        public static final String APP_FIRST_START = "app_first_start";
        /** 提供者的路径**/
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        /** Mime类型**/
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.firstprovider.user";
        /** 单个项目的Mime类型  **/
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.firstprovider.user";
        /** 默认排序*/
        public static final String DEFAULT_SORT_ORDER = "_id desc";
        
        
    }
    //插入开机时间
    public static void insertStartData(Context context){
    	try {
    		ContentValues contentValues = new ContentValues();
    		// Timestamps are stored as the decimal string of System.currentTimeMillis, and the
    		// getters parse them back with Long.parseLong.
    		String time = String.valueOf(System.currentTimeMillis());
			contentValues.put(UserTableMetaData.APP_START_TIME, time);

			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(UserTableMetaData.CONTENT_URI, null, null, null, null);
			String resultTime = "";
			String resultFistStart = "";
			// Reads through to the last row, so when there are several rows the final one decides
			// what happens next.
			while(cursor.moveToNext()) {

				resultTime = cursor.getString(cursor.getColumnIndex(UserTableMetaData.APP_START_TIME));
				resultFistStart = cursor.getString(cursor.getColumnIndex(UserTableMetaData.APP_FIRST_START));

			}
			// The first start is written only when none is stored, so after the first launch it
			// stays fixed while the start time keeps moving.
			if (TextUtils.isEmpty(resultFistStart)){
				contentValues.put(UserTableMetaData.APP_FIRST_START,time);
			}
			// Inserts only when both values are empty; otherwise it updates with a null selection,
			// which changes every row. Example: on the first launch no rows come back, both
			// strings stay empty, and one row is inserted with both columns set to the same time.
			if(TextUtils.isEmpty(resultTime)&&TextUtils.isEmpty(resultFistStart)){
				resolver.insert(UserTableMetaData.CONTENT_URI, contentValues);
			}else{
				resolver.update(UserTableMetaData.CONTENT_URI, contentValues,null,null);
			}
			if(null != cursor){
				cursor.close();  
			}
		} catch (Exception e) {
		}
    }

    //取出开机时间
    public static long getStartTime(Context context){
    	// Stays 0 when the query returns null or no rows, or when the stored text is not a number.
    	// An empty string or null access throws, and the catch swallows it.
    	long result = 0;
    	ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(UserTableMetaData.CONTENT_URI, null, null, null, null);
			String resultTime = "";
			while(cursor.moveToNext()) {
				resultTime = cursor.getString(cursor.getColumnIndex(UserTableMetaData.APP_START_TIME));
			}
			result = Long.parseLong(resultTime);
		} catch (Exception e) {
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
    	return result;
    }

	//取出首次有效版本启动时间
	public static long getFirstStart(Context context){
		// Follows the same pattern as getStartTime for the first-start column, and returns 0 when
		// nothing parseable is stored.
		long result = 0;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(UserTableMetaData.CONTENT_URI, null, null, null, null);
			String resultFirstStart = "";
			while(cursor.moveToNext()) {
				resultFirstStart = cursor.getString(cursor.getColumnIndex(UserTableMetaData.APP_FIRST_START));
			}
			result = Long.parseLong(resultFirstStart);
		} catch (Exception e) {
		}finally{
			if(null != cursor){
				cursor.close();
			}
		}
		return result;
	}

    
}
