/*
 * Loads AndFix hot patches once per process. init compares the app's versionCode with the one
 * saved in private preferences and wipes all stored patches when they differ. It then saves the
 * current code, initialises and loads the PatchManager, and adds each given patch file. A static
 * flag turns later calls into no-ops after a successful run.
 */
package com.calbedor.ahkit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.euler.andfix.patch.PatchManager;

import java.io.IOException;
import java.util.List;

public class AndFixUtil {
	private final static String PREFS_APPVERSION = "AppVersion";
	private static String appVersion = "";
	/**
	 * Cleared only after every patch path is added without an IOException, so a failed run lets
	 * init try again.
	 */
	private static boolean isFrist = true;

	public static void init(Context context, List<PatchAgent.PatchInfo> patchFileArray){
		if (context == null || patchFileArray == null || (patchFileArray.size() < 1) || isFrist == false){
			return;
		}

		appVersion = getAppVersionCode(context);
		PatchManager mPatchManager = new PatchManager(context);
		SharedPreferences mSharedPreferences = context.getSharedPreferences("AndFix_prefs", context.MODE_PRIVATE);
		if (mSharedPreferences.getString(PREFS_APPVERSION, null) != null){
			String mPathVersion = mSharedPreferences.getString(PREFS_APPVERSION, null);
			// With no stored version nothing is removed; stored "12" against current "13" clears
			// every patch before loading.
			if (mPathVersion != null && !mPathVersion.equals(appVersion)){
				//清除补丁状态
				mPatchManager.removeAllPatch();
			}
		}
		mSharedPreferences.edit().putString(PREFS_APPVERSION, appVersion).apply();
		mPatchManager.init(appVersion);
		mPatchManager.loadPatch();

		try {
			for (PatchAgent.PatchInfo mPatchInfo : patchFileArray) {
				if (mPatchInfo != null && mPatchInfo.getPath() != null) {
					mPatchManager.addPatch(mPatchInfo.getPath());
				}
			}
			isFrist = false;

		} catch (IOException e) {
		}
	}

	/**
	 * 获取版本号
	 */
	public static String getAppVersionCode(Context ctx) {
		int version = 0;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns "0" when the package lookup fails.
		return String.valueOf(version);
	}

}
