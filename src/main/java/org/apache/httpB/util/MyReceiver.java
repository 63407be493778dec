/*
 * Broadcast receiver that passes each received intent and its context to
 * AHMonitorQueue.initNetInfo.
 */
package org.apache.httpB.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AHMonitorQueue.initNetInfo(context, intent);
	}
}
