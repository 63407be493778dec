/*
 * Launches an external navigation app and handles an expired login. naviToAddress checks
 * connectivity, then tries Baidu Map and falls back to Amap. Each judge method returns true only
 * after it has started the app's activity, so the fallback and the download toast run only when
 * the earlier attempt launched nothing. authInvalid signs the user out and, for login type 2,
 * opens the login screen.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.net.URISyntaxException;

/**
 * 车主的工具类，提供一些功能
 * 
 */
public class UserCarUtil {

	/**
	 * 导航到目标地址，优先使用百度地图，其次高德地图
	 */
	public static void naviToAddress(String desAddress, double desLat, double desLng, double srcLat, double srcLng, String srcAddress, Context context) {

		/**
		 * 当前网络是否连接
		 */
		if (!ConnUtil.isNetworkAvailable(context)) {
			// When offline, neither map app is tried.
			CustomToast.showToast(context, context.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
		} else {
			// Short-circuit order: Amap is probed only when the Baidu attempt returned false.
			if (!judgeBmapUseful(desAddress, desLat, desLng, context, srcAddress, srcLat, srcLng)) {
				if (!judgeAmapUseful(desAddress, desLat, desLng, context, srcAddress, srcLat, srcLng)) {
					// 两种地图都不可用时提示下载
					Toast.makeText(context, "请下载百度地图进行导航", Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * @Description 百度地图 是否符合条件
	 * @param desAddress
	 */
	@SuppressWarnings("deprecation")
	public static boolean judgeBmapUseful(String desAddress, double desLat, double desLng, Context context, String curAddressName, double latitude, double longtitude) {
		boolean isSuitable = false;
		// A launch requires the package to be installed and versionCode >= 320. A lower version
		// returns false, so the caller falls back to Amap.
		if (CommonUtil.isInstallByread("com.baidu.BaiduMap")) {
			try {
				if (context.getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0).versionCode >= 320) {

					// 将uri 转换为intent，并启动意图
					Intent intent = Intent.getIntent("intent://map/direction?" + "origin=latlng:" + latitude + "," + longtitude + "|name:" // 起点
							+ Uri.encode(curAddressName) + // 起点名称
							"&destination=" + "latlng:" + desLat + "," + desLng + // 终点坐标
							"|name:" + Uri.encode(desAddress) + // 终点名称
							"&mode=driving&" + // 导航路线方式
							"coord_type=gcj02&" + // 坐标类型
							"referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					// The URI asks for driving mode in gcj02 coordinates. Both place names are
					// URI-encoded so that '|' or '&' in a name cannot split the parameters.
					LogUtil.d(UserCarUtil.class, "百度URI :  " + intent.getDataString());
					context.startActivity(intent);
					// Set only after startActivity returns. A URI parse or package lookup
					// exception leaves it false.
					isSuitable = true;

				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
		return isSuitable;
	}

	/**
	 * @Description 高德地图 是否符合条件
	 * @param desAddress
	 */
	@SuppressWarnings("deprecation")
	public static boolean judgeAmapUseful(String desAddress, double desLat, double desLng, Context context, String srcAddress, double srcLat, double srcLng) {
		boolean isSuitable = false;
		if (CommonUtil.isInstallByread("com.autonavi.minimap")) {
			try {
				String versionName = context.getPackageManager().getPackageInfo("com.autonavi.minimap", 0).versionName;
				int versionCode = context.getPackageManager().getPackageInfo("com.autonavi.minimap", 0).versionCode;
				LogUtil.d(UserCarUtil.class, "高德versionName : " + versionName + "  VersionCode" + versionCode);
				// Version gate: 153–160 use the path scheme, and 161 and above, except exactly
				// 320, use route with showType=1. For example, 160 goes to path, 161 to route, and
				// 320 or anything below 153 to neither, returning false.
				if (versionCode >= 153 && versionCode < 161) {// 旧版本使用 path 接口驾车导航

					// 将uri 转换为intent，并启动意图
					Intent intent = Intent.getIntent("androidamap://path?sourceApplication=GasStation" + "&sid=BGVIS1&slat=" + srcLat + "&slon=" + srcLng + "&sname=" + Uri.encode(srcAddress) // 起点名称
							+ "&did=BGVIS2&dlat=" + desLat + "&dlon=" + desLng + "&dname=" + Uri.encode(desAddress) + // 终点名称
							"&dev=0&m=0&t=0");
					context.startActivity(intent);
					isSuitable = true;
				} else if (versionCode >= 161 && versionCode != 320) {// 新版本使用 route 路径规划，排除版本号 320

					// 将uri 转换为intent，并启动意图
					Intent intent = Intent.getIntent("androidamap://route?sourceApplication=GasStation" + "&sid=BGVIS1&slat=" + srcLat + "&slon=" + srcLng + "&sname=" + Uri.encode(srcAddress) // 起点名称
							+ "&did=BGVIS2&dlat=" + desLat + "&dlon=" + desLng + "&dname=" + Uri.encode(desAddress) + // 终点名称
							"&dev=0&m=0&t=0&showType=1");
					context.startActivity(intent);
					isSuitable = true;
				}

			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}

		// Exceptions are only printed, so they also yield false and let the caller show the
		// download toast.
		return isSuitable;
	}

	/**
	 * @Description 登录状态失效时退出登录
	 */
	public static void authInvalid(Context context) {
		// 当前登陆状态
		int stateLogin = PersonCenterUtil.getLoginType();
		// 退出登陆
		PersonCenterUtil.signOut();
		// 登录类型为 2 时跳到登陆页面
		if (stateLogin == 2) {
			// The login type is read before signOut, so the state before sign-out decides. Any
			// other type just signs out without navigating.
			Intent toUserCar = new Intent(context, FragmentRootActivity.class);
			toUserCar.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPerson);
			// The transition call below casts context to Activity, so a caller passing a
			// non-Activity context gets a ClassCastException after the login screen is started.
			context.startActivity(toUserCar);
			((Activity) context).overridePendingTransition(R.anim.activity_vertical_enter, R.anim.activity_nomove);
		}
	}

}
