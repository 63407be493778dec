/*
 * Forwards the plugin's page-view, show and click events to AnalyticsAgent. The three methods
 * differ only in the event-type code they pass (0, 2 and 1 respectively); the caller's page name,
 * event id and parameter map go through unchanged.
 */
package com.calbedor.plugin.usedcarhome.impl;

import android.content.Context;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.plugin.merge.api.IPluginStatisticsInterface;

import java.util.Map;

/**
 * 统计回调类
 */
public class UCPluginStatistics implements IPluginStatisticsInterface {

    @Override
    public void onEventPV(Context context, String pageName, String eventId, Map eventValue) {
        AnalyticsAgent.logEventWithParams(context, pageName, 0, eventId,
                eventValue);
    }

    @Override
    public void onEventShow(Context context, String pageName, String eventId, Map eventValue) {
        AnalyticsAgent.logEventWithParams(context, pageName, 2, eventId,
                eventValue);
    }

    @Override
    public void onEventClick(Context context, String pageName, String eventId, Map eventValue) {
        AnalyticsAgent.logEventWithParams(context, pageName, 1, eventId,
                eventValue);
    }
}
