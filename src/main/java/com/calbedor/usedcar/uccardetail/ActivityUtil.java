package com.calbedor.usedcar.uccardetail;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the stacked car-detail, dealer-store and collect-list pages in check: each type keeps at
 * most {@link #MAX_PER_TYPE} open activities, the earliest ones are finished first.
 */
public class ActivityUtil {
    static final int MAX_PER_TYPE = 3;

    public enum ManagerType {
        CARDETAIL,//车辆详情
        WEBSTORE,//经销商主页
        COLLECTLIST_CARDETAIL//收藏列表
    }

    private static ArrayList<KeyValue> activities;

    /**
     * Appends the activity under its type; when that type then holds more than 3 live entries,
     * the oldest of them are finished and dropped. Finished or destroyed entries are dropped too.
     */
    public static void addActivity(ManagerType type, Activity activity) {
        if (type == null || activity == null) {
            return;
        }
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(new KeyValue(type, activity));
        int count = 0;
        for (Iterator<KeyValue> it = activities.iterator(); it.hasNext(); ) {
            KeyValue kv = it.next();
            if (kv.activity.isFinishing() || kv.activity.isDestroyed()) {
                it.remove();
            } else if (kv.type == type) {
                count++;
            }
        }
        for (Iterator<KeyValue> it = activities.iterator(); it.hasNext() && count > MAX_PER_TYPE; ) {
            KeyValue kv = it.next();
            if (kv.type == type) {
                kv.activity.finish();
                it.remove();
                count--;
            }
        }
    }

    /**
     * Drops all held references (the main tab is going away); no activity is finished here.
     */
    public static void release() {
        if (activities != null) {
            activities.clear();
            activities = null;
        }
    }

    static class KeyValue {
        final ManagerType type;
        final Activity activity;

        KeyValue(ManagerType type, Activity activity) {
            this.type = type;
            this.activity = activity;
        }
    }
}
