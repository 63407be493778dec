package com.calbedor.usedcar.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Click and show events with their page and parameters, sent to the analytics SDK. */
public class AnalyticsUtil {
    public static final String KEY_PAGE = "page";

    /** A click: the event id with the page it happened on and the caller's parameters. */
    public static void onEvent(Context context, String eventId, String page, Map<String, String> params) {
        Map<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        all.put(KEY_PAGE, page);
        MobclickAgent.onEvent(context, eventId, all);
    }

    /** A view being shown, reported the same way as a click. */
    public static void onShow(Context context, String eventId, String page, Map<String, String> params) {
        onEvent(context, eventId, page, params);
    }

    private static Map<String, String> market(String marketName, int marketId) {
        Map<String, String> params = new HashMap<>();
        params.put("marketname", marketName);
        params.put("marketid", String.valueOf(marketId));
        return params;
    }

    public static void onMarketZoneShow(Context context, String marketName, int marketId) {
        onShow(context, "onMarketZoneShow", "MarketZoneView", market(marketName, marketId));
    }

    public static void onMarketZoneClick(Context context, String marketName, int marketId) {
        onEvent(context, "onMarketZoneClick", "MarketZoneView", market(marketName, marketId));
    }

    public static void onMarketZoneCarClick(Context context, int infoId, String marketName, int marketId) {
        Map<String, String> params = market(marketName, marketId);
        params.put("infoid", String.valueOf(infoId));
        onEvent(context, "onMarketZoneCarClick", "MarketZoneView", params);
    }
}
