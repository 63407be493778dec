/*
 * Reports home-page click events: each public method packs its extra values into an ordered map
 * and passes the event id and pvid to the statistics handler from HomeUtils. Events are dropped
 * silently when no handler is registered.
 */
package com.calbedor.plugin.usedcarhome;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.merge.api.HomeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UCPluginHomeStatistics {
    /**
     * 选择城市点击次数
     */
    public static void usc_2sc_sy_area_click(Context context, String leaveTime, String pvid) {
        // An empty or null leaveTime skips the event entirely; otherwise it is sent under the key
        // "name".
        if (TextUtils.isEmpty(leaveTime)) {
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("name", leaveTime);
        onEventClick(context, "usc_2sc_sy_area_click", pvid, map);
    }

    public static void usc_2sc_sy_right_click(Context context, String pvid) {
        onEventClick(context, "usc_2sc_sy_right_click", pvid, null);
    }

    public static void usc_2sc_sy_dingyue_click(Context context, int typeid, String pvid) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("typeid", String.valueOf(typeid));
        onEventClick(context, "usc_2sc_sy_dingyue_click", pvid, map);
    }

    /**
     * HomeUtils.getStatistics is checked for null before use.
     */
    private static void onEventClick(Context context, String eventid, String pvid, Map map) {
        if (HomeUtils.getStatistics() == null) {
            return;
        }
        HomeUtils.getStatistics().onEventClick(context, eventid, pvid, map);
    }
}
