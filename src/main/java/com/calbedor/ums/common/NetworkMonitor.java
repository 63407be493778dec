/*
 * A single broadcast receiver that forwards connectivity-change broadcasts to one static listener,
 * but only while ImeiUtil reports the internet as available. register stores the listener and
 * re-registers the receiver on the application context. A later call replaces the earlier
 * listener. unregister clears the listener and removes the receiver.
 */
package com.calbedor.ums.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkMonitor extends BroadcastReceiver {
	
	private static final String TAG="UMS_Agent_NetworkMonitor";
	private static NetworkListener listener;
	/**
	 * One shared instance, so unregister removes the same object that register added.
	 */
	private static NetworkMonitor instance=new NetworkMonitor();
	
	private NetworkMonitor(){}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
			LogUtil.d(TAG,"network changed");
			LogUtil.d(TAG,"network type:"+ImeiUtil.getNetworkType(context));
			// Changes that leave the device offline are logged and not passed on.
			if(!ImeiUtil.isInternetAvailable(context)){
				LogUtil.w(TAG,"network not available");
				return;
			}
			if(listener==null){
				return;
			}
			LogUtil.d(TAG,"notify");
			listener.onNetworkChanged();
		}
	}
	
	public static void register(Context context,NetworkListener listener){
		LogUtil.d(TAG,"register");
		if(context==null){
			LogUtil.w(TAG,"context null");
			return;
		}
		NetworkMonitor.listener=listener;
		try{
			// Unregisters first so repeated register calls leave only one registration. The error
			// thrown when it was not yet registered is ignored.
			context.getApplicationContext().unregisterReceiver(instance);
		}catch(Exception e){
		}
		try{
			context.getApplicationContext().registerReceiver(instance,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}catch(Exception e){
			LogUtil.e(TAG,null,e);
		}
	}
	
	public static void unregister(Context context){
		LogUtil.d(TAG,"unregister");
		if(context==null){
			LogUtil.w(TAG,"context null");
			return;
		}
		listener=null;
		try{
			context.getApplicationContext().unregisterReceiver(instance);
		}catch(Exception e){
			LogUtil.e(TAG,null,e);
		}
	}
	
	public interface NetworkListener{
		public void onNetworkChanged();
	}
}
