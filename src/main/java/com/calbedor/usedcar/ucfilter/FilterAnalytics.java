/*
 * Static helpers that log buy-car page interactions: quick brand and quick price clicks, the
 * subscription prompt, and stay events for the brand, price and car-age switches. Click events are
 * logged only when a source is given, with a "source" parameter that CarListApi.getSourceName
 * builds from the source and remark. The quick-brand click is also sent to UsedCarEventTracker
 * under its own event id. Each stay method logs through logEventWithSession when time is 0 and
 * through logEventWithRef otherwise.
 */
package com.calbedor.usedcar.ucfilter;

import android.content.Context;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import java.util.HashMap;
import java.util.Map;

public class FilterAnalytics {

    /**
     * Event ids passed to AnalyticsAgent; each stay id is used by both branches of its method.
     */
    private static final String c_quickbrand_click = "c_app_2sc_buycar_quickbrand";
    private static final String c_quickprice_click = "c_app_2sc_buycar_quickprice";
    private static final String c_subscriptionprompt_click = "c_app_2sc_buycar_subscriptionprompt";//订阅弹窗

    private static final String stay_quickbrand = "stay_app_2sc_buycar_quickbrand";//在切换品牌停留时长
    private static final String stay_quickprice = "stay_app_2sc_buycar_quickprice";//在切换价格停留时长
    private static final String stay_quickcarage = "stay_app_2sc_buycar_quickcarage";//在切换车龄停留的时长

    /**
     * 快速选价格
     */
    public static void trackQuickPrice(Context context, String pageId, CarListViewFragment.SourceEnum source, String remark) {
        // A null source logs nothing at all.
        if (source != null) {
            Map<String, String> map = new HashMap<>();
            map.put("source", CarListApi.getSourceName(source, remark));
            AnalyticsAgent.logEventWithParams(context, c_quickprice_click, 1, pageId, map);
        }
    }

    /**
     * 快速选品牌
     */
    public static void trackQuickBrand(Context context, String pageId, CarListViewFragment.SourceEnum source, String remark) {
        if (source != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("source", CarListApi.getSourceName(source, remark));
            AnalyticsAgent.logEventWithParams(context, c_quickbrand_click, 1, pageId, map);
            // The second tracker receives the same map, so both systems record an identical
            // "source" value.
            UsedCarEventTracker.trackEventWithParams(context,"usc_app_2sc_buycar_quickbrand_click",pageId,map);
        }
    }

    public static void trackSubscriptionPrompt(Context context, String pageId) {
        // Logged without a source check or parameters.
        AnalyticsAgent.logEvent(context, c_subscriptionprompt_click, 1, pageId);
    }

    /**
     * 统计切换品牌的停留时长
     */
    public static final void trackStayQuickBrand(Context context, String pageId, int time) {
        // time acts only as a switch: 0 takes the session variant, and any other value, including
        // a negative one, takes the ref variant. The value itself is never sent.
        if (time == 0) {
            AnalyticsAgent.logEventWithSession(context, stay_quickbrand, 0, pageId, null);
        } else {
            AnalyticsAgent.logEventWithRef(context, stay_quickbrand, 0, pageId, null);
        }
    }

    /**
     * 统计切换价格的停留时长
     */
    public static final void trackStayQuickPrice(Context context, String pageId, int time) {
        // Same switch on time as the quick-brand stay event.
        if (time == 0) {
            AnalyticsAgent.logEventWithSession(context, stay_quickprice, 0, pageId, null);
        } else {
            AnalyticsAgent.logEventWithRef(context, stay_quickprice, 0, pageId, null);
        }
    }

    /**
     * 统计切换车龄的停留时长
     */
    public static final void trackStayQuickCarage(Context context, String pageId, int time) {
        // Same switch on time as the other stay events; the car-age id is used in both branches.
        if (time == 0) {
            AnalyticsAgent.logEventWithSession(context, stay_quickcarage, 0, pageId, null);
        } else {
            AnalyticsAgent.logEventWithRef(context, stay_quickcarage, 0, pageId, null);
        }
    }
}
