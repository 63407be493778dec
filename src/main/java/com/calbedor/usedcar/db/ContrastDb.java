/*
 * Keeps the cars picked for side-by-side comparison in the SQLite table contrast, which has thirty
 * columns. It follows the same pattern as the favourites table: one shared instance in a static
 * field, and each method locking on the context and opening the helper database. Each then runs
 * one statement and closes the database in finally. add turns a bean.CarInfo into strings, storing
 * the transfer-fee flag as one of two text labels. getCarInfoBySql reverses that when getList or
 * getCarInfo read rows back, newest first by _id. getCount reports how many cars are stored.
 */
package com.calbedor.usedcar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.util.LogUtil;

import java.util.ArrayList;

/**
 * 车辆比较表
 */
public class ContrastDb extends BaseDb {

    /**
     * Lock object for every method; instances built from the same context share it and run one at
     * a time.
     */
    private Context mContext;
    private static ContrastDb myContrastDb = null;

    public ContrastDb(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 单例
     * 
     * @param context
     * @return
     */
    public synchronized static ContrastDb getInstance(Context context) {
        // The first context passed is the one kept; later calls return the existing instance.
        if (myContrastDb == null) {
            myContrastDb = new ContrastDb(context);
        }
        return myContrastDb;
    }

    /**
     * 增加
     * 
     * @param carInfo
     */
    public void add(CarInfo carInfo) {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            try {
                // Thirty columns and thirty placeholders; the array below must follow this order
                // exactly. getFirstRegtime fills both registrationdate and firstRegtime.
                String sql = "insert into contrast(infoid,name,price,image,mileage,registrationdate,source,publishDate,seriesid,leveid,isIncludeTransferfee,provinceId,cityId,colorId,"
                        + "firstRegtime,verifyTime,vericalTaxTime,insuranceDate,drivingPermit,registration,invoice,configs,userComment,purposeId,"
                        + "displacement,gearbox,brandName,seriesName,isnewcar,expandedrepair) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // The boolean is stored as one of two text labels, which getCarInfoBySql turns
                // back into true or false.
                String isIncludeTransferfee = "";
                if (carInfo.isIncludeTransferfee()) {
                    isIncludeTransferfee = "包含";
                } else {
                    isIncludeTransferfee = "不包含";
                }
                db.execSQL(
                        sql,
                        new String[] { carInfo.getCarId() + "",
                                carInfo.getCarName(), carInfo.getBookPrice(),
                                carInfo.getThumbImageUrls(),
                                carInfo.getDriveMileage(), carInfo.getFirstRegtime(),
                                carInfo.getCarBelong() + "", carInfo.getCarPubTimeDes(),
                                carInfo.getSeriesId() + "", carInfo.getLevelId() + "",
                                isIncludeTransferfee, carInfo.getProvinceId() + "",
                                carInfo.getCityId() + "",
                                carInfo.getColorId() + "",
                                carInfo.getFirstRegtime(), carInfo.getVerifyTime(),
                                carInfo.getVericalTaxTime(),
                                carInfo.getInsuranceDate(),
                                carInfo.getDrivingPermit() + "",
                                carInfo.getRegistration() + "",
                                carInfo.getInvoice() + "", carInfo.getConfigs(),
                                carInfo.getUserComment(), carInfo.getPurposeId() + "",
                                carInfo.getDisplacement(), carInfo.getGearbox(),
                                carInfo.getBrandName(), carInfo.getSeriesName(),
                                carInfo.getIsNewcar() + "",
                                carInfo.getExtendedrepair() + "" });
            } catch (Exception e) {
                // Errors are logged and swallowed, so the caller is not told that the car was not
                // added.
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
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            try {
                // Without a catch, a failing delete reaches the caller after the database is
                // closed.
                db.execSQL("delete from contrast");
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
                // The id is bound as a string argument rather than joined into the SQL text.
                db.execSQL("delete from contrast where infoid=?",
                        new String[] { infoId + "" });
            } finally {
                db.close();
            }
        }
    }

    /**
     * 得到记录条数
     * 
     * @return
     */
    public int getCount() {
        synchronized (mContext) {
            int num = 0;
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            try {
                // count(*) returns a single row, so the loop runs once. A failing query throws to
                // the caller because there is no catch.
                String sql = "select count(*) from contrast";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    num = cursor.getInt(0);
                }
                cursor.close();
            } finally {
                db.close();
            }
            return num;
        }
    }

    /**
     * 得到表单的所有数据
     * 
     * @return
     */
    public ArrayList<CarInfo> getList() {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            ArrayList<CarInfo> listinfo = new ArrayList<CarInfo>();
            try {
                // The column order here fixes the positions 0..29 that getCarInfoBySql reads.
                String sql = "select infoid,name,price,image,mileage,registrationdate,source,publishDate,seriesid,leveid "
                        + ",isIncludeTransferfee,provinceId,cityId,colorId,"
                        + "firstRegtime,verifyTime,vericalTaxTime,insuranceDate,drivingPermit,registration,invoice,configs,userComment,purposeId "
                        + ",displacement,gearbox,brandName,seriesName,isnewcar,expandedrepair from contrast order by _id desc";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    CarInfo carInfo = getCarInfoBySql(cursor, sql);
                    listinfo.add(carInfo);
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
     * 从游标的当前行读取一条车辆数据
     * 
     * @param cursor
     * @return
     */
    private CarInfo getCarInfoBySql(Cursor cursor, String sql) {
        // Reads the cursor's current row by position, so the select must list columns in the order
        // used here. Text columns that hold numbers are parsed only when not null, leaving the
        // default on null. A non-numeric value makes valueOf throw out of this method to the
        // caller's catch.
        CarInfo carInfo = new CarInfo();
        carInfo.setCarId(cursor.getInt(0));
        carInfo.setCarName(cursor.getString(1));
        carInfo.setBookPrice(cursor.getString(2));
        carInfo.setThumbImageUrls(cursor.getString(3));
        carInfo.setDriveMileage(cursor.getString(4));
        carInfo.setFirstRegtime(cursor.getString(5));
        String carbelong = cursor.getString(6);
        // Either of the two source labels becomes 1 or 2; anything else must already be a number
        // for Integer.valueOf.
        if ("商家".equals(carbelong)) {
            carbelong = "1";
        } else if ("个人".equals(carbelong)) {
            carbelong = "2";
        }
        carInfo.setCarBelong(Integer.valueOf(carbelong));
        carInfo.setCarPubTimeDes(cursor.getString(7));
        carInfo.setSeriesId(cursor.getInt(8));
        String leveid = cursor.getString(9);
        if (leveid != null) {
            carInfo.setLevelId(Long.valueOf(leveid));
        }
        String isIncludeTransferfee = cursor.getString(10);
        // A label other than the two written by add leaves the transfer-fee flag at its default.
        if ("包含".equals(isIncludeTransferfee)) {
            carInfo.setIncludeTransferfee(true);
        } else if ("不包含".equals(isIncludeTransferfee)) {
            carInfo.setIncludeTransferfee(false);
        }
        String provinceId = cursor.getString(11);
        String cityId = cursor.getString(12);
        String colorId = cursor.getString(13);
        if (provinceId != null) {
            carInfo.setProvinceId(Long.valueOf(provinceId));
        }
        if (cityId != null) {
            carInfo.setCityId(Long.valueOf(cityId));
        }
        if (colorId != null) {
            carInfo.setColorId(Integer.valueOf(colorId));
        }
        // Overwrites the value taken from column 5; add writes both columns from the same getter,
        // so they normally agree.
        carInfo.setFirstRegtime(cursor.getString(14));
        carInfo.setVerifyTime(cursor.getString(15));
        carInfo.setVericalTaxTime(cursor.getString(16));
        carInfo.setInsuranceDate(cursor.getString(17));
        carInfo.setDrivingPermit(cursor.getInt(18));
        String registration = cursor.getString(19);
        if (registration != null) {
            carInfo.setRegistration(Integer.valueOf(registration));
        }
        String invoice = cursor.getString(20);
        if (invoice != null) {
            carInfo.setInvoice(Integer.valueOf(invoice));
        }
        carInfo.setConfigs(cursor.getString(21));
        carInfo.setUserComment(cursor.getString(22));
        carInfo.setPurposeId(cursor.getInt(23));
        carInfo.setDisplacement(cursor.getString(24));
        carInfo.setGearbox(cursor.getString(25));
        carInfo.setBrandName(cursor.getString(26));
        carInfo.setSeriesName(cursor.getString(27));
        carInfo.setIsNewcar(cursor.getInt(28));
        carInfo.setExtendedrepair(cursor.getInt(29));
        return carInfo;
    }

    /**
     * 根据infoId得到车辆数据
     * 
     * @param infoId
     * @return
     */
    public CarInfo getCarInfo(String infoId) {
        synchronized (mContext) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            CarInfo carInfo = null;
            try {
                String sql = "select infoid,name,price,image,mileage,registrationdate,source,publishDate,seriesid,leveid "
                        + ",isIncludeTransferfee,provinceId,cityId,colorId,"
                        + "firstRegtime,verifyTime,vericalTaxTime,insuranceDate,drivingPermit,registration,invoice,configs,userComment,purposeId "
                        + ",displacement,gearbox,brandName,seriesName,isnewcar,expandedrepair from contrast where infoid=?"
                        + " order by _id desc";
                // infoId is passed as a string bound argument.
                Cursor cursor = db.rawQuery(sql, new String[] { infoId });
                // If several rows share the id, the loop keeps the last one read, which is the
                // oldest because of order by _id desc. null is returned when none match or the
                // read fails.
                while (cursor.moveToNext()) {
                    carInfo = getCarInfoBySql(cursor, sql);
                }
                cursor.close();
            } catch (Exception e) {
                LogUtil.e(getClass(), e.getMessage());
            } finally {
                db.close();
            }
            return carInfo;
        }
    }

    /**
     * 是否已经加入对比
     * 
     * @param infoId
     * @return
     */
    public synchronized boolean isExist(long infoId) {
        synchronized (mContext) {
            // A readable database is enough here since nothing is written.
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            boolean flag = false;
            Cursor cursor = null;
            try {
                String sql = "select infoid from contrast where infoId=?";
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
                // Only the newest row is read; seriesid stays 0 when the table is empty or the
                // query fails.
                String sql = "SELECT seriesid FROM contrast ORDER BY _id DESC Limit 0, 1";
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
