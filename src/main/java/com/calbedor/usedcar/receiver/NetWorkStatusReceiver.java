/*
 * Watches connectivity broadcasts and calls DeviceUtils.resetUniqueId whenever the mobile or Wi-Fi
 * connected state differs from the last recorded state. The constructor captures a baseline into
 * the prev fields. Each CONNECTIVITY_ACTION broadcast reads the current state into the other pair
 * and compares the two; on a change it copies current into prev, so the next broadcast compares
 * against the new state.
 */
package com.calbedor.usedcar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.usedcar.util.DeviceUtils;

public class NetWorkStatusReceiver extends BroadcastReceiver {
    //保存网络变化前的状态
    private boolean prevMobileConnected = false;
    private boolean prevWifiConnected = false;

    //当前的网络连接情况
    private boolean mobileConnected = false;
    private boolean wifiConnected = false;

    /**
     * Takes the baseline at construction, so the first broadcast resets the id only if the state
     * changed since the receiver was created.
     */
    public NetWorkStatusReceiver(Context context){
        refreshConnectionState(context,true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            refreshConnectionState(context,false);
            if((mobileConnected != prevMobileConnected) || (wifiConnected != prevWifiConnected)){
                DeviceUtils.resetUniqueId();
                prevMobileConnected = mobileConnected;
                prevWifiConnected = wifiConnected;
            }
        }
    }

    private void refreshConnectionState(Context mContext,boolean isPrev){
        if(mContext == null){
            return;
        }
        // Any exception leaves the fields unchanged, so a failed read looks like no change; a
        // missing mobile network counts as disconnected.
        try{
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if(isPrev){
                prevMobileConnected = mobileInfo != null && mobileInfo.isConnected();
                prevWifiConnected = wifiInfo.isConnected();
            }else{
                mobileConnected = mobileInfo != null && mobileInfo.isConnected();
                wifiConnected = wifiInfo.isConnected();
            }
        }catch(Exception ignored){

        }
    }

}
