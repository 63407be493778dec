/*
 * Static analytics hooks for pause, resume, network errors, user id and device id; every method
 * body is empty, so each call does nothing.
 */
package com.calbedor.plugin.usedcarhome.ahanalytics;

import android.content.Context;

public class CollectAgent {
    public static void reportNetwrokError(Context context, String errorMsg) {

    }

    public static void onPause(Context context) {

    }

    public static void onResume(Context context) {

    }

    public static void setUserId(int supplierId){

    }

    public static void setCompanyDeviceid(String dealerId){

    }
}
