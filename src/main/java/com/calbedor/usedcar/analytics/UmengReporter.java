/*
 * Reports each analytics event twice. First, if AnalyticLog.enabled is set, it makes a POST
 * through the inherited request helper, with the event name appended to the base path. Then it
 * always reports the event to Umeng through MobclickAgent.
 */
package com.calbedor.usedcar.analytics;

import android.content.Context;

import com.calbedor.ahanalytics.storage.AnalyticLog;
import com.calbedor.ahkit.BaseRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengReporter extends BaseRequest{

    private static final String BASE_URL="http://logs.example/umeng/";

    public static void reportEvent(Context ctx,final String label) {
        // This plain variant passes null params.
        sendLog(ctx,label,null);
        MobclickAgent.onEvent(ctx, label);
    }

    public static void reportEventWithParams(Context ctx,String event, Map<String,String> params){
        sendLog(ctx,event,params);
        MobclickAgent.onEvent(ctx, event, params);
    }

    private static void sendLog(Context ctx,String label,Map<String,String> params){
        if(AnalyticLog.enabled) {
            request(ctx, "POST", BASE_URL + label, params, null);
        }
    }
}
