package com.calbedor.ums.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.objects.EventInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Timed events of the old generation: the start (time and parameters) is kept per event and page until the event ends. */
public class EventController {

    private static final String PREFS = "ums_event_start";

    public static void recordStartTime(Context context, String eventId, String activity, HashMap<String, String> params, String startTime) {
        try {
            JSONObject begin = new JSONObject();
            begin.put(UmsConstants.starttime, startTime);
            if (params != null) {
                begin.put(UmsConstants.eventparams, new JSONObject(params));
            }
            prefs(context).edit().putString(key(eventId, activity), begin.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The recorded start of the event on the page (null when none), forgotten once taken. */
    public static JSONObject takeStart(Context context, String eventId, String activity) {
        SharedPreferences prefs = prefs(context);
        String begin = prefs.getString(key(eventId, activity), null);
        prefs.edit().remove(key(eventId, activity)).apply();
        try {
            return begin == null ? null : new JSONObject(begin);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void postEventInfo(Context context, EventInfo info) {
        ClientController.postOrCache(context, info);
    }

    private static String key(String eventId, String activity) {
        return eventId + "@" + activity;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
