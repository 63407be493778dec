/*
 * Keeps process-wide static state: the Application given to init, a context taken from it, and an
 * optional image-loader listener that callers set and read.
 */
package com.calbedor.ahkit;

import android.app.Application;
import android.content.Context;

public class AHkit {

	private static Application mApplication;
	private static Context mApplicationContext;
	private static ImageLoaderRequestListener mImageLoaderRequestListener;

	public static void init(Application context) {
		mApplication = context;
		mApplication.getApplicationContext();
	}

	public static Application getApplication() {
		return mApplication;
	}

	/**
	 * Re-reads the context from the stored Application on each call; before init it returns null.
	 */
	public static Context getApplicationContext() {
		if (mApplication != null) {
			mApplicationContext = mApplication.getApplicationContext();
		}
		return mApplicationContext;
	}

	public static ImageLoaderRequestListener getImageLoaderRequestListener() {
		return mImageLoaderRequestListener;
	}

	/**
	 * A null listener is stored as is.
	 */
	public static void setImageLoaderRequestListener(ImageLoaderRequestListener listener) {
		mImageLoaderRequestListener = listener;
	}


	public interface ImageLoaderRequestListener {
		String https2HttpUrl(String url);

		void errorAnalytics(String errorStr);
	}
}
