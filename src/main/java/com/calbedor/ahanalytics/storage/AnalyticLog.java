/*
 * Sends messages to Android's Log at five levels under one fixed tag, but only while the shared
 * enabled flag is set.
 */
package com.calbedor.ahanalytics.storage;

import android.util.Log;

public class   AnalyticLog {

	/**
	 * Starts false, so every call is silent until some caller sets it.
	 */
	public  static boolean enabled = false;
	private static final String TAG = "Analytic_UsedCar";

	public static void debug(String message) {
		if (enabled) Log.d(TAG, message);
	}

	public static void verbose(String message) {
		if (enabled) Log.v(TAG, message);
	}

	public static void info(String message) {
		if (enabled) Log.i(TAG, message);
	}

	public static void warn(String message) {
		if (enabled) Log.w(TAG, message);
	}

	public static void error(String message) {
		if (enabled) Log.e(TAG, message);
	}

}
