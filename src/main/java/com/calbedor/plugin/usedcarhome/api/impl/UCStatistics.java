/*
 * Reports page views and element events by building GET requests to two fixed endpoints. onEventPV
 * reads the optional "cur" entry from the map and calls pvUCRequest, which sends the page name,
 * that value and every map entry. Show and click both go through onUCEvent, which sends the event
 * key, a timestamp and the map entries. The static helpers flatten a list of maps into one info
 * string and pack info and cur into a map for these calls.
 */
package com.calbedor.plugin.usedcarhome.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.IPluginStatisticsInterface;
import com.calbedor.plugin.usedcarhome.network.HttpRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class UCStatistics implements IPluginStatisticsInterface {

    private static final String MAP_KEY_CUR = "cur";
    private static final String MAP_KEY_INFO = "info";
    private static final String GET_URL_PV = "https://usedcarpv.example/pv_m.ashx";
    private static final String GET_URL_EVENT = "https://collectionpv.example/collect/page_event.ashx";

    @Override
    public void onEventPV(Context context, String pageName, String eventKey, Map map) {
        String cur = null;
        // A missing key and a null value both leave cur null; any other value is sent as its
        // toString.
        if (map != null && map.containsKey(MAP_KEY_CUR) && (map.get(MAP_KEY_CUR) != null)) {
            cur = map.get(MAP_KEY_CUR).toString();
        }
        pvUCRequest(pageName, cur, map);
    }
    @Override
    public void onEventShow(Context context, String eventKey, String eventName, Map map) {
        onUCEvent(eventKey, map);
    }

    @Override
    public void onEventClick(Context context, String eventKey, String eventName, Map map) {
        onUCEvent(eventKey, map);
    }

    /**
     * Joins the text of each map, with "|" between maps, and skips maps whose text is empty.
     * Example: [{a=1, b=}, {c=x}] gives "1^-1|x". A null list returns null, and an empty list
     * returns an empty string.
     */
    public static String getInfo(LinkedList<LinkedHashMap<String, String>> list) {
        String str = null;
        if (list != null) {
            int pos = list.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pos; i++) {
                LinkedHashMap<String, String> map = list.get(i);
                str = getInfo(map);
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str);
                    sb.append("|");
                }
            }
            str = sb.toString();
            // Removes the separator left after the last non-empty map.
            if (!TextUtils.isEmpty(str) && str.endsWith("|")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Joins values in the map's insertion order with "^" and writes no keys. Entries with an empty
     * key are skipped. An empty or null value becomes "-1", so each non-empty key still takes one
     * slot.
     */
    private static String getInfo(LinkedHashMap<String, String> map) {
        String info = null;
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    String str = map.get(key);
                    if (TextUtils.isEmpty(str)) {
                        str = "-1";
                    }
                    sb.append(str);
                    sb.append("^");
                }
            }
            info = sb.toString();
            if (!TextUtils.isEmpty(info) && info.endsWith("^")) {
                info = info.substring(0, info.length() - 1);
            }
        }
        return info;
    }

    /**
     * Builds the map for onEventPV, with info first and then cur, leaving out either one when
     * empty; "cur" is the key onEventPV reads back.
     */
    public static Map<String, String> info2mapPV(String cur, String info) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(info)) {
            map.put(MAP_KEY_INFO, info);
        }
        if (!TextUtils.isEmpty(cur)) {
            map.put(MAP_KEY_CUR, cur);
        }
        return map;
    }

    private void pvUCRequest(String cur_page_key, String refer_page_key, Map map) {
        // An empty page name sends nothing.
        if (!TextUtils.isEmpty(cur_page_key)) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("page", cur_page_key);
            // Map entries are added after page and cur, so a "page" or "cur" key in the map
            // overrides these values.
            params.put("cur", refer_page_key);
            if (map != null) {
                params.putAll(map);
            }
            HttpRequest httpRequestPV = new HttpRequest("GET", GET_URL_PV, params);
            httpRequestPV.setHttpRequestListener(new HttpRequest.HttpRequestListener() {

                @Override
                public void onSuccess(HttpRequest request, String result) {

                }

                @Override
                public void onError(HttpRequest request, AHError error) {

                }
            });
            httpRequestPV.start();
        }
    }

    private void onUCEvent(String eventkey, Map map) {
        if (!TextUtils.isEmpty(eventkey)) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("eventkey", eventkey);
            // rm holds the current time in milliseconds, so it differs between calls; map entries
            // added next can override eventkey and rm.
            params.put("rm", String.valueOf(System.currentTimeMillis()));
            if (map != null) {
                params.putAll(map);
            }
            HttpRequest httpRequestEvent = new HttpRequest("GET", GET_URL_EVENT, params);
            httpRequestEvent.setHttpRequestListener(new HttpRequest.HttpRequestListener() {

                @Override
                public void onSuccess(HttpRequest request, String result) {

                }

                @Override
                public void onError(HttpRequest request, AHError error) {

                }
            });
            httpRequestEvent.start();
        }
    }
}
