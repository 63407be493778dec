package org.apache.httpB.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the network state last seen by MyReceiver, for monitors that tag their records with it.
 */
public final class AHMonitorQueue {

	private static volatile boolean sConnected;
	private static volatile String sNetType = "";

	private AHMonitorQueue() {
	}

	/** Reads the active network when a connectivity broadcast arrives. */
	public static void initNetInfo(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		sConnected = info != null && info.isConnected();
		sNetType = info == null ? "" : info.getTypeName();
	}

	public static boolean isConnected() {
		return sConnected;
	}

	public static String getNetType() {
		return sNetType;
	}
}
