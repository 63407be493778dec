/*
 * Sends page views and element events to UmsAnalytics. pvBegin starts a page view with three fixed
 * id parameters and pvEnd closes it by the same page name, so calls should come in begin/end
 * pairs. Show and click events both go through postEvent, which drops any event whose key is
 * empty.
 */
package com.calbedor.plugin.usedcarhome.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.merge.api.IPluginStatisticsInterface;

import java.util.HashMap;
import java.util.Map;

public class AHStatistics implements IPluginStatisticsInterface {


    /**
     * 进入页面时调用
     */
    public void pvBegin(String page) {
        // The three ids are constants, so every page view sent by this class carries the same
        // values whatever the page.
        UmsParams params = new UmsParams();
        // 模块号；
        params.put("site_id", "1211123");
        // 频道号；
        params.put("category_id", "1363");
        // 目录号；
        params.put("sub_category_id", "14224");
        UmsAnalytics.pvBegin(page,params);
    }

    /**
     * 离开页面时调用
     */
    public void pvEnd(String page) {
        UmsAnalytics.pvEnd(page);
    }

    /**
     * PV事件
     */
    @Override
    public void onEventPV(Context context, String pageName, String eventKey, Map map) {

    }

    /**
     * 元素曝光 
     */
    @Override
    public void onEventShow(Context context, String eventKey, String eventName, Map map) {
        postEvent(context, eventKey, eventName, map);
    }

    /**
     * 元素点击
     */
    @Override
    public void onEventClick(Context context, String eventKey, String eventName, Map map) {
        postEvent(context, eventKey, eventName, map);
    }


    private void postEvent(Context context, String eventKey, String eventName, Map<String, String> map) {
        if (!TextUtils.isEmpty(eventKey)) {
            // The caller's map is copied into a new HashMap, so UmsAnalytics never gets the
            // caller's own map object, and a null map becomes an empty one.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            if (map != null) hashMap.putAll(map);
            log(eventKey, eventName, map);
            UmsAnalytics.postEvent(context, eventKey, eventName, hashMap);
        }
    }

    private void log(String eventKey, String eventName, Map<String, String> map) {
    }


}
