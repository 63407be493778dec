package com.calbedor.ahnetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

/**
 * 描述 : 监听网络状态改变的广播
 */

public class NetworkStateReceiver extends BroadcastReceiver {
	private final String logTag = "NetworkStateReceiver"; // 日志标签
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(logTag, "网络状态发生变化... API level:"+ Build.VERSION.SDK_INT);
		if (context == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return;
		}
		// getAllNetworks needs API 21, so older devices query by network type.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			@SuppressWarnings("deprecation")
			NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			@SuppressWarnings("deprecation")
			NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// One notification whenever at least one network is connected; with both disconnected
			// nothing is sent. A null lookup counts as not connected, so the other network alone
			// decides.
			if((wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
					|| (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) { // wifi连接 || 移动网络连接
				handleNetworkChange();
			}
		} else {
			Network[] networks = cm.getAllNetworks();
			if (networks == null) {
				return;
			}
			// Each connected network triggers its own notification, so one broadcast can notify
			// several times, or not at all when nothing is connected.
			for(Network network : networks){
				NetworkInfo networkInfo = cm.getNetworkInfo(network);
				if(networkInfo != null && networkInfo.isConnected()) {
					handleNetworkChange();
				}
			}
		}
	}
	/**
	 * 处理网络变化通知事件
	 */
	private void handleNetworkChange() {
		NetworkStateNotifier.getInstance().onNetworkChanged();
	}
}
