/*
 * Stores the user's favourite cars in the local SQLite table collect, using the helper that BaseDb
 * provides. Every method locks on the stored context, opens the database, runs one statement and
 * closes it in finally, so instances holding the same context take turns. Rows are written from
 * bean.CarInfo and read back into model.CarInfo, newest first by _id. getInstance returns one
 * shared instance kept in a static field.
 */
package com.calbedor.usedcar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.util.LogUtil;

import java.util.ArrayList;

/**
 * 收藏表
 */
public class CollectDb extends BaseDb {
    /**
     * Used as the lock object by every method, so all work through instances built with the same
     * context is serialized.
     */
    private final Context mContext;
    private static CollectDb myCollectDb = null;

    public CollectDb(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 单例
     * 
     * @param context
     * @return
     */
    public synchronized static CollectDb getInstance(Context context) {
        // Only the first context passed is kept; later arguments are ignored once the instance
        // exists.
        if (myCollectDb == null) {
            myCollectDb = new CollectDb(context);
        }
        return myCollectDb;
    }

    /**
     * 增加
     * 
     * @param info
     */
    public void add(CarInfo info) {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            try {
                // Twelve columns and twelve placeholders; the array below must keep the same
                // order. Numeric fields are turned into strings with + "".
                String sql = "insert into collect(infoid,name,price,image,mileage,registrationdate,source,publishDate,seriesid,leveid,isnewcar,expandedrepair)"
                        + " values(?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(
                        sql,
                        new String[] { info.getCarId() + "",
                                info.getCarName(), info.getBookPrice(),
                                info.getThumbImageUrls(),
                                info.getDriveMileage(),
                                info.getFirstRegtime(),
                                info.getCarBelong() + "",
                                info.getCarPubTimeDes(),
                                info.getSeriesId() + "",
                                info.getLevelId() + "",
                                info.getIsNewcar() + "",
                                info.getExtendedrepair() + "" });
            } catch (Exception e) {
                // Failures are only logged, so a caller cannot tell that the insert did not
                // happen.
                LogUtil.e(getClass(), e.getMessage());
            } finally {
                db.close();
            }
        }
    }

    /**
     * 全部删除
     */
    public synchronized void delete() {
        // No catch here, so a failing delete throws to the caller after the database is closed.
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            try {
                String sql = "delete from collect";
                db.execSQL(sql);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 删
     * 
     * @param infoId
     */
    public void deleteById(long infoId) {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            try {
                String sql = "delete from collect where infoid=?";
                db.execSQL(sql, new String[] { infoId + "" });
            } finally {
                db.close();
            }
        }
    }

    /**
     * 得到当前用户的所有数据
     * 
     * @return
     */
    public ArrayList<com.calbedor.usedcar.model.CarInfo> getCurDbversionList() {
        // Opens a writable database even though it only reads.
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            ArrayList<com.calbedor.usedcar.model.CarInfo> listinfo = new ArrayList<com.calbedor.usedcar.model.CarInfo>();
            try {
                String sql = "select infoid,name,price,image,mileage,registrationdate,source,publishDate,seriesid,leveid,isnewcar,expandedrepair from collect order by _id desc";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    com.calbedor.usedcar.model.CarInfo entity = new com.calbedor.usedcar.model.CarInfo();
                    entity.setCarId(cursor.getInt(0));
                    entity.setCarName(cursor.getString(1));
                    entity.setBookPrice(cursor.getString(2));
                    entity.setThumbImageUrls(cursor.getString(3));
                    entity.setDriveMileage(cursor.getString(4));
                    entity.setFirstRegtime(cursor.getString(5));
                    // The source column may hold either of two text labels, mapped to 1 and 2, or
                    // a number. Any other value makes Integer.valueOf throw, which ends the loop;
                    // the list then holds only the rows read before it.
                    String carbelong = cursor.getString(6);
                    if ("商家".equals(carbelong)) {
                        carbelong = "1";
                    } else if ("个人".equals(carbelong)) {
                        carbelong = "2";
                    }
                    entity.setCarBelong(Integer.valueOf(carbelong));
                    entity.setCarPubTimeDes(cursor.getString(7));
                    entity.setSeriesId(cursor.getInt(8));
                    String levelid = cursor.getString(9);
                    // A null level leaves the entity's level at its default instead of throwing in
                    // Long.valueOf.
                    if (null != levelid) {
                        entity.setLevelId(Long.valueOf(levelid));
                    }
                    entity.setIsNewcar(cursor.getInt(10));
                    entity.setExtendedrepair(cursor.getInt(11));
                    listinfo.add(entity);
                }
                cursor.close();
            } catch (Exception e) {
                LogUtil.e(getClass(), e.getMessage());
            } finally {
                db.close();
            }
            return listinfo;
        }
    }

    /**
     * 得到当前用户收藏的所有车辆id，逗号分隔
     * 
     * @return
     */
    public String getCurDbversionCarIds() {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            // Builds the ids newest first: rows 5 and 3 give "5,3," and the trailing comma is cut
            // to "5,3". An empty table, or a failure before any row, returns an empty string.
            String carIds = "";
            try {
                String sql = "select infoid from collect order by _id desc";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    carIds += cursor.getInt(0) + ",";
                }
                cursor.close();
            } catch (Exception e) {
                LogUtil.e(getClass(), e.getMessage());
            } finally {
                db.close();
            }
            if (carIds.length() > 0) {
                carIds = carIds.substring(0, carIds.length() - 1);
            }
            return carIds;
        }
    }

    /**
     * 是否已经收藏
     * 
     * @param infoId
     * @return
     */
    public synchronized boolean isExist(long infoId) {
        synchronized (mContext) {
            // Any matching row sets the flag; false also comes back when the query fails.
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            boolean flag = false;
            Cursor cursor = null;
            try {
                String sql = "select infoid from collect where infoId=?";
                cursor = db.rawQuery(sql, new String[] { infoId + "" });
                while (cursor.moveToNext()) {
                    flag = true;
                }
            } catch (Exception e) {
                LogUtil.e(getClass(), e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return flag;
        }
    }

    /**
     * 得到最后一条记录的车系id
     * 
     * @return
     */
    public int getLastRecord() {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            int seriesid = 0;
            try {
                // Limit 0, 1 takes only the newest row; 0 is returned when the table is empty or
                // the query fails.
                String sql = "SELECT seriesid FROM collect ORDER BY _id DESC Limit 0, 1";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    seriesid = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                LogUtil.e(getClass(), e.getMessage());
            } finally {
                db.close();
            }
            return seriesid;
        }
    }
}
