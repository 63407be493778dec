package com.calbedor.ums.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.ums.objects.ActivityInfo;

/** Page visits of the old generation: the open time is kept per page until the page's record is built. */
public class ActivityController {

    private static final String PREFS = "ums_activity_start";

    public static void recordStartTime(Context context, String activity, String startTime) {
        prefs(context).edit().putString(activity, startTime).apply();
    }

    /** The open time recorded for the page (null when none), forgotten once taken. */
    public static String takeStartTime(Context context, String activity) {
        SharedPreferences prefs = prefs(context);
        String start = prefs.getString(activity, null);
        prefs.edit().remove(activity).apply();
        return start;
    }

    public static void postActivityInfo(Context context, ActivityInfo info) {
        ClientController.postOrCache(context, info);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
