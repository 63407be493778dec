/*
 * Keeps a cached list of CarInfo records through CarInfoCache, with a separate cache for each
 * login type. Every operation resolves the cache name from the current login type, loads the whole
 * list, changes it in memory and writes the whole list back. Entries written under one login type
 * are therefore not seen under another. The list is kept newest first: additions go to index 0 and
 * replace any entry with the same carId.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.content.Context;

import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按照不同类型，取出不同的车辆缓存文件
 */
public class CarInfoDao {
    private static String getCarInfoDir(Context mContext) {

        // Login types 0 and 3 share one cache and type 2 uses another; any other type yields an
        // empty name, which is used as it is.
        int userType = PersonCenterUtil.getLoginType();
        String carInfoDir = "";
        switch (userType) {
            case 0:
            case 3:
                carInfoDir = "/person_car_info";
                break;
            case 2:
                carInfoDir = "/phone_car_info";
                break;
            default:
                break;
        }
        return carInfoDir;
    }

    /**
     * 取出车辆信息
     *
     * @param context
     * @return
     */
    public static List<CarInfo> getListCarInfo(Context context) {
        String carInfoDir = getCarInfoDir(context);
        CarInfoCache dataFileCache = new CarInfoCache(carInfoDir, context);
        return dataFileCache.get(carInfoDir);
    }

    /**
     * 存入车辆信息
     *
     * @param context
     * @param carInfoList
     */
    public static void putListCarInfo(Context context, List<CarInfo> carInfoList) {
        String carInfoDir = getCarInfoDir(context);
        CarInfoCache dataFileCache = new CarInfoCache(carInfoDir, context);
        dataFileCache.put(carInfoDir, carInfoList);
    }

    /**
     * 对车辆照片地址进行更改
     *
     * @param context
     */
    public static void modifyCarInfoUrl(Context context) {
        // A stored flag gates this rewrite so it runs once. The flag is cleared after the list is
        // written back, whether or not there were any entries.
        if (SharedPreferencesData.isCarModifyUrl()) {
            List<CarInfo> listCarInfo = getListCarInfo(context);
            if (listCarInfo != null && listCarInfo.size() > 0) {
                for (int i = 0; i < listCarInfo.size(); i++) {
                    CarInfo carInfo = listCarInfo.get(i);
                    // 车辆的图片地址修改
                    carInfo.setBigImgUrls(httpPathFormatReverse(carInfo.getBigImgUrls()));
                    carInfo.setBuyCarBailBigImg(httpPathFormatReverse(carInfo.getBuyCarBailBigImg()));
                    carInfo.setDctionImg(httpPathFormatReverse(carInfo.getDctionImg()));
                    carInfo.setDriveLicenseBigImg(httpPathFormatReverse(carInfo.getDriveLicenseBigImg()));
                    carInfo.setRegisterCarBigImg(httpPathFormatReverse(carInfo.getRegisterCarBigImg()));
                    carInfo.setThumbImageUrls(httpPathFormatReverse(carInfo.getThumbImageUrls()));
                }
            }
            putListCarInfo(context, listCarInfo);
            SharedPreferencesData.saveCarModifyUrl(false);
        }
    }

    private static String httpPathFormatReverse(String httpPath) {
        String httpPathReturn = CommonUtil.httpPathFormatReverse(httpPath);
        if (httpPath != null) {
            httpPathReturn = httpPath.replace("+", ":").replace("-", "/");
        }
        return httpPathReturn;
    }

    /**
     * 删除车辆信息，
     *
     * @param context
     * @param position 在缓存list中删除此车辆, 0为第1辆车, 1为第2辆车
     */
    public static void delCarInfo(Context context, int position) {
        // A null list, or a position at or past the end, leaves the cache untouched; a negative
        // position makes remove throw. Because a long overload also exists, this one must be
        // called with an int to delete by position.
        String carInfoDir = getCarInfoDir(context);
        CarInfoCache dataFileCache = new CarInfoCache(carInfoDir, context);
        List<CarInfo> listCarInfo = dataFileCache.get(carInfoDir);
        if (listCarInfo == null) {
            return;
        }

        if (listCarInfo.size() > position) {
            listCarInfo.remove(position);
            putListCarInfo(context, listCarInfo);
        }
    }

    /**
     * 删除车辆信息，
     *
     * @param context
     * @param carId
     */
    public static void delCarInfo(Context context, long carId) {
        // Only the first entry with a matching carId is removed. The list is written back even
        // when nothing matched.
        String carInfoDir = getCarInfoDir(context);
        CarInfoCache dataFileCache = new CarInfoCache(carInfoDir, context);
        List<CarInfo> listCarInfo = dataFileCache.get(carInfoDir);
        if (listCarInfo == null)
            return;
        for (int i = 0; i < listCarInfo.size(); i++) {
            if (carId == listCarInfo.get(i).getCarId()) {
                listCarInfo.remove(i);
                break;
            }
        }
        putListCarInfo(context, listCarInfo);
    }

    /**
     * 在缓存中添加新的车辆信息, 或者在现有的车辆信息中更新
     */
    public static void addCarInfoToCache(Context context, CarInfo addCarInfo) {
        String carInfoDir = getCarInfoDir(context);
        CarInfoCache dataFileCache = new CarInfoCache(carInfoDir, context);
        List<CarInfo> listCarInfo = dataFileCache.get(carInfoDir);

        //如果没有
        if (listCarInfo == null || listCarInfo.size() == 0) {
            // With no cached list, or an empty one, the new list holds just this car.
            listCarInfo = new ArrayList<>();
            listCarInfo.add(0, addCarInfo);
            dataFileCache.put(carInfoDir, listCarInfo);
            return;
        }

        //有的话 ，筛选carId一样的，移除
        for (int i = 0; i < listCarInfo.size(); i++) {
            CarInfo carInfo = listCarInfo.get(i);
            if (addCarInfo.getCarId() == carInfo.getCarId()) {
                listCarInfo.remove(carInfo);
                break;
            }
        }

        // The added car always goes to the front, so re-adding an existing carId moves it to the
        // top: [A(1), B(2)] plus a new B(2) gives [B, A].
        listCarInfo.add(0, addCarInfo);
        dataFileCache.put(carInfoDir, listCarInfo);
    }
}
