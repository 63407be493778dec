/*
 * Stores strings, including a location text and its latitude and longitude, in one private
 * SharedPreferences file named by SP_NAME. Each value is written synchronously with commit, and
 * missing keys read back as "". Also computes the great-circle distance in meters between two
 * coordinates and formats a distance as text in meters or kilometers.
 */
package com.calbedor.ahkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;

public class SpUtil {

	private static final String SP_NAME = "sp_data";

	public static void saveString(Context context, String key, String value) {
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(key, value);
		// commit writes to storage before returning, so a get right after sees the value.
		editor.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// A key that was never saved reads as "" rather than null.
		String result = share.getString(key, "");
		return result;
	}

	/** 地理位置 **/
	private static final String KEY_LOCATION = "location";
	private static final String KEY_LOCATION_LAT = "location_latitude";
	private static final String KEY_LOCATION_LNG = "location_longitude";

	/**
	 * The location setters return early and the location getters give "" when context is null,
	 * unlike saveString and getString.
	 */
	public static void saveLocation(Context context, String location) {
		if (context == null) {
			return;
		}
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(KEY_LOCATION, location);
		editor.commit();
	}

	public static void saveLongitude(Context context, String longitude) {
		if (context == null) {
			return;
		}
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(KEY_LOCATION_LNG, longitude);
		editor.commit();
	}

	public static String getLongitude(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String result = share.getString(KEY_LOCATION_LNG, "");
		return result;
	}

	public static void saveLatitude(Context context, String latitude) {
		if (context == null) {
			return;
		}
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(KEY_LOCATION_LAT, latitude);
		editor.commit();
	}

	public static String getLatitude(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String result = share.getString(KEY_LOCATION_LAT, "");
		return result;
	}

	public static String getLocation(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences share = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		String result = share.getString(KEY_LOCATION, "");
		return result;
	}

	private static double DEF_PI = 3.14159265359; // PI
	private static double DEF_2PI = 6.28318530712;// 2*PI
	private static double DEF_PI180 = 0.01745329252; // PI/180.0
	private static double DEF_R = 6370693.5; // radius of earth

	/**
	 * 获取两个经纬度之间的距离
	 */
	public static double getLongDistance(double ew1, double ns1, double ew2,
			double ns2) {

		double distance;
		// Degrees are converted to radians; in the formula below the ew values act as longitudes
		// and the ns values as latitudes.
		ew1 = ew1 * DEF_PI180;
		ns1 = ns1 * DEF_PI180;
		ew2 = ew2 * DEF_PI180;
		ns2 = ns2 * DEF_PI180;
		// 求大圆劣弧与球心所夹的角(弧度)
		distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1)
				* Math.cos(ns2) * Math.cos(ew1 - ew2);
		// 调整到[-1..1]范围内，避免溢出
		if (distance > 1.0) {
			// Rounding can push the cosine slightly past 1 for nearly identical points, which
			// would make Math.acos return NaN.
			distance = 1.0;
		} else if (distance < -1.0) {
			distance = -1.0;
		}
		// 求大圆劣弧长度
		distance = DEF_R * Math.acos(distance);
		// The central angle times DEF_R gives meters; for example, two equator points one degree
		// of longitude apart give 0.01745 rad × 6370693.5 ≈ 111,190 m.
		return distance;
	}

	public static String trans(double distance) {
		// The ".00" pattern keeps exactly two decimals and no leading zero below 1, so 0.5 formats
		// as ".50".
		java.text.DecimalFormat df = new java.text.DecimalFormat(".00");
		// NaN also stays in meters
		if (!(distance >= 1000)) {
			return df.format(distance) + "米";
		}
		// At 1000 or more the value is shown in kilometers, so 1534.2 becomes 1.5342 and formats
		// as "1.53公里", while 850 gives "850.00米".
		distance = distance / 1000;
		return df.format(distance) + "公里";
	}
}
