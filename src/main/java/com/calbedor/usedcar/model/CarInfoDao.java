/*
 * Static helpers that keep the current login's list of CarInfo records in a CarInfoCache. The
 * login type picks the directory name, which also serves as the cache key, so each login kind has
 * its own list. Every call builds a fresh CarInfoCache, so changes reach later calls only through
 * the file written by put; the editing methods load the list, change it and store the whole list
 * back.
 */
package com.calbedor.usedcar.model;

import android.content.Context;

import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.PersonCenterUtil;

import java.util.ArrayList;
import java.util.List;

public class CarInfoDao {

	/**
	 * Login types 0 and 3 share one directory and type 2 uses another; any other type leaves the
	 * name empty.
	 */
	private static String getCarInfoDir(Context mContext) {
		int type = PersonCenterUtil.getLoginType(mContext);
		String dirName = "";
		switch (type) {
		case 0:
		case 3:
			dirName = "/person_car_info";
			break;
		case 2:
			dirName = "/phone_car_info";
			break;
		}
		return dirName;
	}
	
	public static List<CarInfo> getListCarInfo(Context context) {
		String CAR_INFO_NAME = getCarInfoDir(context);
		CarInfoCache cache = new CarInfoCache(CAR_INFO_NAME, context);
		// The directory name doubles as the key, so the file inside that directory is named by its
		// hash.
		return cache.get(CAR_INFO_NAME);
	}

	public static void putListCarInfo(Context context, List<CarInfo> list) {
		
		String CAR_INFO_NAME = getCarInfoDir(context);
		CarInfoCache cache = new CarInfoCache(CAR_INFO_NAME, context);
		cache.put(CAR_INFO_NAME, list);
	}
	/**
	 * Runs only while the flag is set: rewrites the image URL fields of each stored car, saves the
	 * list and clears the flag. The save and the flag reset happen even when no list was found.
	 */
	public static void modifyCarInfoUrl(Context context) {
		if(SharedPreferencesData.isCarModifyUrl()){
			List<CarInfo>  list = getListCarInfo(context);
			if(list !=null && list.size()>0){
				for(int i=0; i<list.size(); i++){
					CarInfo carInfo = list.get(i);
					carInfo.setBigImgUrls(httpPathFormatReverse(carInfo.getBigImgUrls()));
					carInfo.setBuyCarBailBigImg(httpPathFormatReverse(carInfo.getBuyCarBailBigImg()));
					carInfo.setDctionImg(httpPathFormatReverse(carInfo.getDctionImg()));
					carInfo.setDriveLicenseBigImg(httpPathFormatReverse(carInfo.getDriveLicenseBigImg()));
					carInfo.setRegisterCarBigImg(httpPathFormatReverse(carInfo.getRegisterCarBigImg()));
					carInfo.setThumbImageUrls(httpPathFormatReverse(carInfo.getThumbImageUrls()));
				}
			}
			putListCarInfo(context, list);
			SharedPreferencesData.saveCarModifyUrl(false);
		}
	}
	/** 返回格式化后的URL */
	private static String httpPathFormatReverse(String url) {
		String path = CommonUtil.httpPathFormatReverse(url);
		if(url !=null){
			path = url.replace("+", ":").replace("-", "/");
		}
		return path;
	}
	/**
	 * Removes by index only when position is below the list size; otherwise nothing is saved.
	 */
	public static void delCarInfo(Context context, int position) {
		
		String CAR_INFO_NAME = getCarInfoDir(context);
		CarInfoCache cache = new CarInfoCache(CAR_INFO_NAME, context);
		List<CarInfo> list = cache.get(CAR_INFO_NAME);
		if(list != null && list.size()>position){
			list.remove(position);
			putListCarInfo(context, list);
		}
	}
	/**
	 * Removes the first car with a matching id and stops. The list is saved even when no id
	 * matched, and nothing happens when no list is stored.
	 */
	public static void delCarInfo(Context context , long carId) {
		String CAR_INFO_NAME = getCarInfoDir(context);
		CarInfoCache cache = new CarInfoCache(CAR_INFO_NAME, context);
		List<CarInfo> list = cache.get(CAR_INFO_NAME);
		int length = 0;
		
		if(list != null){
			length = list.size();
		}else {
			return;
		}
		for(int i=0; i<length; i++){
			CarInfo carInfo = list.get(i);
			if(carId == carInfo.getCarId()){
				list.remove(i);
				break;
			}
		}
		putListCarInfo(context, list);
	}
	
	/**
	 * Puts the car at index 0 after removing any earlier entry with the same id, so each car
	 * appears once with the latest first. With no stored list or an empty one, a new one-element
	 * list is saved.
	 */
	public static void addCarInfoToCache(Context context , CarInfo carInfo){
		String CAR_INFO_NAME = getCarInfoDir(context);
		CarInfoCache cache = new CarInfoCache(CAR_INFO_NAME, context);
		List<CarInfo> list = cache.get(CAR_INFO_NAME);
	    if (list==null||list.size()==0) {
	    	list = new ArrayList<CarInfo>();
	    	list.add(0, carInfo);
	    	cache.put(CAR_INFO_NAME, list);
	    	return;
		} else {
			int length = list.size();
	    	for (int i = 0; i < length ; i++) {
	    		CarInfo mCar =  list.get(i);
	    		if(carInfo.getCarId() == mCar.getCarId()){
	    			// Breaking right after the removal keeps the loop from reading past the
	    			// shortened list.
	    			list.remove(mCar);
	    			break;
	    		}
	    	}
			list.add(0, carInfo);
			cache.put(CAR_INFO_NAME, list);
		}
	}
}
