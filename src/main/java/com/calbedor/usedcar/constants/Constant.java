/*
 * Holds app-wide keys, server roots and asset file names, and lazily builds one shared
 * AssetsManager that stores downloaded config under the app's cache directory. Static
 * initialization reads the application context's cache directory, so the class can only load once
 * that context exists. The manager's listener reports errors and config-fetch results to analytics
 * and upgrades patches when the patch list file arrives.
 */
package com.calbedor.usedcar.constants;

import android.content.Context;

import com.calbedor.ahkit.assets.AssetsManager;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.funcmodule.tinker.PatchManager;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.util.statistics.UMengAgent;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	public static final int INT_INDEX_BUYCAR = 0;
	public static final int INT_INDEX_SALECAR = 1;

	public static final String INT_HOME_INDEX = "int_home_index";

	/**
	 * Preference key
	 */
	public static final String DB_ANDROID_APP = "android_app.txt";
	public static final String HOME_FILTER_MAP = "Home_FilterKeyValues";
	public static final String FILTER_FILTERRECORDDATA = "Filter_FilterRecordKey";
	public static final String GETNEWCARCOUNT_RESPONSE = "GetNewCarCount_response";
	public static final String MY_INVITEFRIENDS_ADD_PARAM = "my_invitefriends_add_param";
	public static final String SEARCH_MAP = "searchMap";
	public static final String SETTING_RECOMENDAPP = "Setting_RecomendApp";
	public static final String SOURCE = "SOURCE";

	/**
	 * 私有消息_推送来源
	 */
	public static final String SOURCE_LOCAL_PUSH = "source_local_push";

	/**
	 * 服务器配置
	 */
	public static final String SERVER_ADRESS_APP = "https://appapi.usedcar.example";
	public static final String SERVER_ADRESS_APPS = "https://appsapi.usedcar.example";
	public static final String M_SERVER = "https://app.usedcar.example/";
	public static final String HAO_AUTH_ICON = "https://img.usedcar.example/2scimg/m/website/20150807/jrz.png";
	public static final String HAO_ICON = "https://img.usedcar.example/2scapp/common/jjhcicon.png";
	public static final String ASSETS_CARDETAIL_ZIP = "detail.data";// 车辆详情的Zip
	public static final String ASSETS_SALECAR_ZIP = "salecar.data";// 卖车的Zip
	public static final String ASSETS_SERVICEHALL_ZIP = "servicehall.data";// 商家服务大厅的Zip

	public static final String appId = "YOUR_APP_ID";
	public static final String appkey = "YOUR_APP_KEY";
	/**
	 * Evaluated once during class initialization; AssetsManager_StoragePath is derived from it as
	 * that cache path plus /htmlConfig.
	 */
	public static final String CACHE_ROOT_DIRPATH = UsedCarApplication.getContext().getCacheDir().getAbsolutePath() ;
	/**
	 * 配置文件的本地存放路径
	 */
	public static String AssetsManager_StoragePath = CACHE_ROOT_DIRPATH + "/htmlConfig" ;
	private static String AssetsManager_BundleDir = "dynamic";
	/**
	 * Passed to the AssetsManager constructor after the context in the order remote root, storage
	 * path, bundle dir.
	 */
	private static String AssetsManager_DirUrl = "https://app.usedcar.example/2sc/config/Android/v562";

	/**
	 * Assigned once under the lock; volatile lets the unlocked first check in getAssetsManager see
	 * a fully built instance.
	 */
	private static volatile AssetsManager mAssetsManager;
	/**
	 * Returns the single shared manager, creating it on the first call; the listener keeps that
	 * first caller's context for analytics events, and contexts passed on later calls are ignored.
	 */
	public static AssetsManager getAssetsManager(final Context context) {
		if (mAssetsManager == null) {
			synchronized (AssetsManager.class) {
				if (mAssetsManager == null) {
					mAssetsManager = new AssetsManager(context
							, AssetsManager_DirUrl
							, AssetsManager_StoragePath
							, AssetsManager_BundleDir
							, new AssetsManager.AssetsManagerListener() {
								@Override
								public void onErrorDataReady (String reason) {
									AnalyticAgent.reportAssetsManagerError(reason);
								}

								@Override
								public void onGetConfigStatus (boolean getConfigResult) {
									Map<String, String> params = new HashMap<String, String>();
									// Maps the boolean result to status 1 or 0 for the
									// dev_assetsmanager_getconfig event.
									if (getConfigResult) {
										params.put("status", "1");
									}
									else {
										params.put("status", "0");
									}
									UMengAgent.onEvent(context, "dev_assetsmanager_getconfig", params);
								}

								@Override
								public void onDataUpdateStatus (String updateFileName, boolean getFileResult) {
									// Only a successful fetch of patchs/patchinfos.cnf triggers a
									// patch upgrade; other files and failed fetches are ignored.
									if ("patchs/patchinfos.cnf".equals(updateFileName) && getFileResult) {
										// Skips the upgrade if the callback runs before the
										// constructor has returned and the field has been
										// assigned.
										if(mAssetsManager != null) {
											PatchManager.UpgradePatch(mAssetsManager);
										}
									}
								}
							}
					);
				}
			}
		}
		return mAssetsManager;
	}
}
