/*
 * Contract for reporting page views, exposures and clicks; each call carries an event id, a
 * position string and an optional parameter map.
 */
package com.calbedor.plugin.merge.api;

import android.content.Context;

import java.util.Map;

public interface IPluginStatisticsInterface {

    void onEventPV(Context context, String event_id, String eventpos, Map map);

    void onEventShow(Context context, String event_id, String eventpos, Map map);

    void onEventClick(Context context, String event_id, String eventpos, Map map);
}
