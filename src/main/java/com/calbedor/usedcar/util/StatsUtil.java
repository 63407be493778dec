package com.calbedor.usedcar.util;

import android.content.Context;

import com.calbedor.usedcar.util.statistics.UMengAgent;

/**
 * Reports a plain click or show event (no parameters) to the analytics SDK.
 */
public class StatsUtil {

    public static void onEvent(Context context, String eventId) {
        UMengAgent.onEvent(context, eventId);
    }
}
