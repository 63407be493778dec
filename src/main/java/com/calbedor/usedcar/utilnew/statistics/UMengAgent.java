/*
 * Reports an analytics event by passing its ID, and optionally a parameter map, first to postData
 * and then to MobclickAgent.onEvent.
 */
package com.calbedor.usedcar.utilnew.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMengAgent {

    private static final String URL_BASE = "http://stats.example/umeng/";

    public static void onEvent(Context context, String event) {
        // The parameterless form gives postData a null map.
        postData(context, event, null);
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        postData(context, event, params);
        MobclickAgent.onEvent(context, event, params);
    }

    private static void postData(Context context, String event, Map<String, String> params) {
    }

}
