/*
 * On a network-change broadcast, starts an immediate ping of the IPs cached for the new network;
 * it skips this when the network type or carrier name is unavailable.
 */
package com.calbedor.ahnetwork.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahnetwork.httpdns.resolver.PingScheduler;
import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;
import com.calbedor.ahnetwork.httpdns.util.NetworkUtils;

public class NetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.isEmpty(NetworkUtils.getNetworkType()) || TextUtils.isEmpty(NetworkUtils.getCarrierName())){
            HttpDnsLog.logDebug(NetReceiver.class, "onReceive", "请检查网络");
            return;
        }
        // false means ping now instead of waiting for the timer.
        PingScheduler.getInstance().schedulePing(false);
    }
}
