/*
 * Sends analytics events: the click and page-view wrappers both pass into one private method,
 * which builds a parameter map and hands it to AnalyticsAgent with a numeric type, 1 for clicks
 * and 0 for page views. Common parameters come from a callback that initCommonParams stores in
 * static state, so every later event includes them. Before each send, a serializer is installed on
 * the agent if the LogManager exists but has no post listener yet.
 */
package com.melrilio.atcvideokit.analytic;

import android.content.Context;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahanalytics.LogManager;
import com.melrilio.atclibrary.provider.ContextProvider;
import com.melrilio.atclibrary.utils.ATCEmptyUtil;

import java.util.HashMap;
import java.util.Map;

public class VideoAnalytics {

    public static final String PV_M_CZY_VIDEO_PLAYPAGE = "pv_m_czy_video_playpage";
    public static final String C_APP_CZY_NEWOREDITCAR_VIDEO_PHOTO = "c_app_czy_neworeditcar_video_photo";
    public static final String C_APP_CZY_NEWOREDITCAR_VIDEO_SHOT = "c_app_czy_neworeditcar_video_shot";
    public static final String PV_APP_CZY_NEWORCAREDITORCARDETAILS_EDITVIDEO = "pv_app_czy_neworcareditorcardetails_editvideo";
    public static final String PV_APP_CZY_NEWORCAREDITORCARDETAILS_EDITVIDEO_NEXT = "pv_app_czy_neworcareditorcardetails_editvideo_next";
    public static final String PV_APP_CZY_NEWORCAREDITORCARDETAILS_CREATEVIDEO = "pv_app_czy_neworcareditorcardetails_createvideo";

    protected static final int TYPE_PV = 0;
    protected static final int TYPE_CLICK = 1;

    /**
     * Null until initCommonParams runs, so events sent before then carry only the caller's map.
     */
    private static InitParamCallback sInitParamCallback;

    public static void initCommonParams(InitParamCallback initParamCallback) {
        sInitParamCallback = initParamCallback;
    }

    /**
     * 常规事件，默认采用onEvent方法进行统计
     *
     * @param context
     * @param eventType event的方法类型，比如onEvent，onEventValue
     * @param eventId   展示端设置的统计id
     * @param map       附加的统计参数
     */
    public static void commonClickEvent(Context context, String eventType, String eventId, Map<String, String> map) {
        onEvent(context, eventType, eventId, map, TYPE_CLICK);
    }

    /**
     * 页面事件，默认采用onPV方法进行统计
     *
     * @param context
     * @param eventType event的方法类型，比如onEvent，onEventValue
     * @param eventId   展示端设置的统计id
     * @param map       附加的统计参数
     */
    public static void commonPVEvent(Context context, String eventType, String eventId, Map<String, String> map) {
        onEvent(context, eventType, eventId, map, TYPE_PV);
    }

    private static void onEvent(Context context, String eventType, String eventId, Map<String, String> map, int type) {
        //数据处理
        checkLogManagerListener();
        Map<String, String> params = new HashMap();
        if (sInitParamCallback != null) {
            // Common parameters go in first, so the caller's map, added next, overrides any key
            // both define: a common value A and a call-site value B for the same key sends B.
            params.putAll(sInitParamCallback.getAnalyticCommonParams());
        }
        // A null or empty caller map adds nothing, and the event is still sent with the common
        // parameters alone.
        if (!ATCEmptyUtil.isEmpty(map)) {
            params.putAll(map);
        }
        AnalyticsAgent.logEventWithParams(context, eventId, type, eventType, params);
    }

    private static void checkLogManagerListener() {
        // This check runs on every send, so the serializer is set whenever the listener is missing
        // at that moment, not just once.
        if (LogManager.getInstance(ContextProvider.getContext()) != null && LogManager.getInstance(ContextProvider.getContext()).getPostListener() == null) {
            AnalyticsAgent.setSerializer(ContextProvider.getContext());
        }
    }

    /**
     * 读取业务层需要在统计中上报的参数
     */
    public interface InitParamCallback {
        Map<String, String> getAnalyticCommonParams();
    }
}
