/*
 * Reports statistics through UmsAnalytics. Shows and clicks share one path that skips empty event
 * ids and copies the parameter map before posting. Page durations are tracked by pairing pvBegin
 * and pvEnd under the same event id.
 */
package com.calbedor.plugin.merge.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.merge.api.IPluginStatisticsInterface;

import java.util.HashMap;
import java.util.Map;

public class AHStatistics implements IPluginStatisticsInterface {
    /**
     * 有些场景的pv统计无法使用 onEventPV，就使用pvBegin和pvEnd
     *
     * @param : 页面名称 唯一表示不能重复
     */
    public void pvBegin(String event_id) {
        // Each page-view start carries the same three fixed site and category parameters.
        final UmsParams params = new UmsParams();
        params.put("site_id", "1211123");
        params.put("category_id", "1363");
        params.put("sub_category_id", "14224");
        UmsAnalytics.pvBegin(event_id, params);
    }

    /**
     * 有些场景的pv统计无法使用 onEventPV，就使用pvBegin和pvEnd
     * @param : 页面名称 唯一表示不能重复
     */
    public void pvEnd(String event_id) {
        UmsAnalytics.pvEnd(event_id);
    }

    @Override
    public void onEventPV(Context context, String event_id, String eventpos, Map map) {

    }

    @Override
    public void onEventShow(Context context, String event_id, String eventpos, Map map) {
        // Shows and clicks are reported identically; only the event id and position tell them
        // apart.
        postEvent(context, event_id, eventpos, map);
    }

    @Override
    public void onEventClick(Context context, String event_id, String eventpos, Map map) {
        postEvent(context, event_id, eventpos, map);
    }

    private void postEvent(Context context,  String event_id,String eventpos,Map<String,String> map){
        if(TextUtils.isEmpty(event_id)){
           return;
        }
        // A fresh map is posted, so a null map becomes an empty one and the caller's map itself is
        // not handed on.
        HashMap<String,String> umsmap = new HashMap<String, String>();
        if(map!=null){
            umsmap.putAll(map);
        }
        log(event_id, eventpos, map);
        UmsAnalytics.postEvent(context,  event_id, eventpos, umsmap);
    }

    private void log(String event_id,String eventpos,Map<String,String> map ){
    }
}
