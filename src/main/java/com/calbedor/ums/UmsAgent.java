/*
 * Exposes a static facade that an app calls to record analytics: page views, clicks, timed events,
 * H5 web-view hits and per-screen durations, which end up as task objects submitted to the
 * TaskManager singleton. initSDK must run first, because it stores the application context in
 * appContext, which the timers, the network listener, reportImei, getDebugInfo and onKillProcess
 * read. Shared state lives in static fields here (sessionId, abFlag, grayFlag, h5Params) and in
 * UmsContents maps, which begin calls fill and end calls consume, so each begin expects a matching
 * end with the same key. Repeating timers and a network listener trigger flushes and refresh the
 * flags in the background, while onKillProcess writes unfinished pages, views and events to cache
 * through doCache instead of submitting them.
 */
package com.calbedor.ums;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ums.oaid.OaidCallback;
import com.calbedor.ums.oaid.OaidFetcher;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.Callback2;
import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.common.JsonUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.NetworkMonitor;
import com.calbedor.ums.common.ResettableTimer;
import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.common.UmsContents;
import com.calbedor.ums.common.UmsPreferences;
import com.calbedor.ums.common.UrlParser;
import com.calbedor.ums.common.http.BaseTask;
import com.calbedor.ums.common.http.NetworkUtils;
import com.calbedor.ums.task.AbstractTask;
import com.calbedor.ums.task.BaseInfoTask;
import com.calbedor.ums.task.ClickRealTimeTask;
import com.calbedor.ums.task.ClickTask;
import com.calbedor.ums.task.ClientDataTask;
import com.calbedor.ums.task.DurationTask;
import com.calbedor.ums.task.ExtendBaseInfoTask;
import com.calbedor.ums.task.FlushTask;
import com.calbedor.ums.task.PageViewTask;
import com.calbedor.ums.task.RealTimeTask;
import com.calbedor.ums.task.RefreshBaseInfoTask;
import com.calbedor.ums.task.TracPageTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一埋点系统Agent类，外部模块调用数据上报接口{@link UmsAgent}
 * {@link UmsAgent#postEvent(Context, String, String, HashMap, HashMap)}
 */
public class UmsAgent {

    /**
     * Keys of the info maps built in postPageViewBeginCommon and postEventBegin; onKillProcess
     * reads KEY_ACTIVITY and KEY_EVENT_ID back from those maps, so changing a value here changes
     * what those lookups find.
     */
    public static final String KEY_INFO_ID = "infoId";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_ACTIVITY = "activity";
    public static final String KEY_CONTENT_ID = "contentId";
    public static final String KEY_LOG_TYPE = "logtype";
    /**
     * Holds the begin timestamp from TimeUtils.getTimeString in page and event records.
     */
    public static final String KEY_START_TIME = "startTime#0";

    public static final int TYPE_APP = 4;
    public static final int TYPE_H5 = 5;
    private static final String TAG = "UMS_Agent";
    /**
     * Period of the beat timer that submits a FlushTask: 30 * 1000 ms, so a flush every 30
     * seconds.
     */
    private static final long UPLOAD_INTERVAL = 30 * 1000;
    /**
     * Periods are in milliseconds: 5 minutes here, 30 for abFlag and 60 for grayFlag; startTimers
     * passes their values once, so a change only counts if made before initSDK.
     */
    public static long BASE_INFO_INTERVAL = 5 * 60 * 1000;
    public static long ABFLAG_INTERVAL = 30 * 60 * 1000;
    public static long GRAY_INTERVAL = 60 * 60 * 1000;
    /**
     * Set only by initSDK and null before it, so every use of it below needs initSDK to have run;
     * only the beat timer checks it for null.
     */
    public static Context appContext;
    public static ResettableTimer beatTimer;
    /**
     * abFlag and grayFlag start as "1" and are reset to "1" whenever a refresh throws;
     * postRealTimeEvent treats abFlag "1" as the real-time path.
     */
    public static String abFlag = "1";
    public static String grayFlag = "1";
    /**
     * Id stamped on page-view records; replaced with a new UUID by initSDK, refreshSessionId and
     * every postPageViewEnd, and created lazily by getSessionId if still empty.
     */
    private static String sessionId = "";
    /**
     * Query parameters of the H5 page currently open, kept so the next H5 page view or native
     * postPageViewBegin can close it under its "cur" value; null until the first H5 page view.
     */
    public static HashMap<String, String> h5Params;
    /** The old generation's flag: records were cached while offline and the cache waits to be posted. */
    public static boolean isPostFile = false;

    static {
        // Seeds every reference key with an empty string, so the copies made in
        // postPageViewBeginCommon and postEventBegin get "" before any page or click has been
        // recorded; postClientData repeats this reset.
        UmsContents.curPvInfo.put(UmsContents.refPvEventIdKey, "");
        UmsContents.curPvInfo.put(UmsContents.refPvContentIdKey, "");
        UmsContents.curPvInfo.put(UmsContents.refPvMessIdKey, "");
        UmsContents.curPvInfo.put(UmsContents.curPvEventIdKey, "");
        UmsContents.curPvInfo.put(UmsContents.curPvContentIdKey, "");
        UmsContents.curPvInfo.put(UmsContents.curPvMessIdKey, "");
        UmsContents.refClickInfo.put(UmsContents.refClickEventIdKey, "");
        UmsContents.refClickInfo.put(UmsContents.refClickContentIdKey, "");
        UmsContents.refClickInfo.put(UmsContents.refClickMessIdKey, "");
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private UmsAgent() {
    }

    /**
     * Order matters: appContext is set before startTimers and startNetworkMonitor, whose callbacks
     * read it; a second call makes a new sessionId and starts another set of timers.
     */
    public static void initSDK(Context context) {
        appContext = context;
        LogUtil.info(TAG, "initSDK");
        fetchOaid(context);
        sessionId = CommonUtil.generateUuid();
        BaseInfoTask taskBaseinfo = new BaseInfoTask(context);
        TaskManager.getInstance().submit(taskBaseinfo);
        startTimers();
        startNetworkMonitor();
        CommonUtil.loadLocalConfig(context);
    }

    public static void fetchOaid(final Context context) {
        new OaidFetcher().fetch(context, new OaidCallback() {
            @Override
            public void onResult(String oaid, boolean isSupport) {
                // The result arrives in the callback, possibly later; a null or empty id is
                // dropped so any stored value stays, otherwise it is saved under UMS_Auto_ID /
                // UMS_OAID.
                if (oaid == null || TextUtils.isEmpty(oaid)) {
                    return;
                }
                UmsPreferences.putPrefValue(context, "UMS_Auto_ID", "UMS_OAID", oaid);
            }
        });
    }

    // 网络监听
    private static void startNetworkMonitor() {
        // Every network change submits a FlushTask, so cached records get another upload attempt
        // when connectivity changes; onKillProcess unregisters this listener.
        NetworkMonitor.register(appContext, new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkChanged() {
                LogUtil.info("onNetworkChanged","onNetworkChanged");
                postCachedData(appContext);
            }
        });
    }

    private static void startTimers() {
        //上传埋点数据定时器
        beatTimer = new ResettableTimer();
        beatTimer.startRepeating(UPLOAD_INTERVAL, new ResettableTimer.TimerCallback() {
            @Override
            public void onTick() {
                LogUtil.info(TAG, "upload cache beat");
                if (appContext != null) {
                    postCachedData(appContext);
                }
            }
        });
        //上传配置定时器
        ResettableTimer baseInfoTimer = new ResettableTimer();
        baseInfoTimer.startRepeating(BASE_INFO_INTERVAL, new ResettableTimer.TimerCallback() {
            @Override
            public void onTick() {
                LogUtil.info(TAG, "refresh base info beat");
                // The base-info refresh is skipped while the shared flushing flag is set, and
                // tried again on the next 5-minute tick.
                if (!UmsContents.flushing.get()) {
                    LogUtil.info(TAG, "app runing foreground");
                    RefreshBaseInfoTask refreshBaseInfoTask = new RefreshBaseInfoTask(appContext);
                    TaskManager.getInstance().submit(refreshBaseInfoTask);
                }
            }
        });

        ResettableTimer abflagTimer = new ResettableTimer();
        abflagTimer.startRepeating(ABFLAG_INTERVAL, new ResettableTimer.TimerCallback() {
            @Override
            public void onTick() {
                LogUtil.info(TAG, "refresh abflag beat");
                //需要刷新abflag
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            abFlag = NetworkUtils.getAbFlag();
                        } catch (Exception e) {
                            abFlag = "1";
                        }
                    }
                }).start();
            }
        });
        //获取灰度标
        refreshGrayFlag();
        ResettableTimer grayFlagTimer = new ResettableTimer();
        grayFlagTimer.startRepeating(GRAY_INTERVAL, new ResettableTimer.TimerCallback() {
            @Override
            public void onTick() {
                LogUtil.info(TAG, "REFRESH_GRAY_INTERVAL");
                refreshGrayFlag();
            }
        });
    }

    public static void refreshGrayFlag() {
        // The call returns before grayFlag changes; the thread writes the fetched value, or "1" on
        // any exception.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    grayFlag = NetworkUtils.getGrayFlag();
                } catch (Exception e) {
                    grayFlag = "1";
                }
            }
        }).start();
    }

    public static void setDebugMode(boolean isDebug) {
        UmsConstants.setDebugMode(isDebug);
    }

    public static void enableSpecialFlag(boolean enabled) {
        // Only switches the crash report flag on; passing false leaves its current value as it
        // was.
        if (enabled) {
            UmsConstants.crashReportEnabled = true;
        }
    }

    /**
     * 获取SDK当前的InfoId
     *
     * @return SDK当前sessionId
     */
    public static String getInfoId(Context context) {
        // Delegates to CommonUtil.getSessionId and does not read this class's sessionId field.
        return CommonUtil.getSessionId(context);
    }

    public static void postCustomData(Context context, String eventId, HashMap<String, String> params) {
        // Each call gets a fresh UUID request id and is submitted as a RealTimeTask with the
        // application context.
        String reqId = CommonUtil.generateUuid();
        RealTimeTask realTimeTask = new RealTimeTask(context.getApplicationContext(), reqId, eventId, params);
        TaskManager.getInstance().submit(realTimeTask);
    }

    public static String bindUserIdentifier(Context context, String id) {
        // Binds without member fields, passing null as the member map.
        return bindUserIdentifier(context, id, null);
    }

    /**
     * 绑定用户标识
     */
    public static String bindUserIdentifier(Context context, String id, HashMap<String, String> member) {
        // Returns "0" for a null context or a null or empty id, before anything is stored.
        if (context == null) {
            return "0";
        }
        if (id == null || "".equals(id)) {
            return "0";
        }
        JSONObject memberJson = new JSONObject();
        if (member != null && member.size() > 0) {
            for (Map.Entry<String, String> entry : member.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    memberJson.put(key, value);
                } catch (JSONException e) {
                    // A key that JSONObject rejects is logged and skipped, so the remaining
                    // entries are still added.
                    LogUtil.error("UmsAgent_bindUserIdentifier", "params json error");
                }
            }
        }
        // For any id other than "0" the in-memory uuid becomes "u_" plus the id, e.g. id "42"
        // gives "u_42", while the raw id "42" is saved in preferences.
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            CommonUtil.uuid = "u_" + id;
            UmsPreferences.setUuid(context, id);
        }
        // The member JSON is passed even when the map was null or empty, as "{}".
        CommonUtil.getPrefString(context, memberJson.toString());
        return CommonUtil.getStoredValue(context, id);
    }

    public static String getDeviceSession(Context context, String Key) {
        // Returns "0" for a null context or a null or empty key, the same sentinel
        // bindUserIdentifier uses.
        if (context == null) {
            return "0";
        }
        if (Key == null || "".equals(Key)) {
            return "0";
        }
        return CommonUtil.getPrefValue(context, Key);
    }

    public static String getServerValue(Context context, String Key) {
        if (context == null) {
            return "0";
        }
        if (Key == null || "".equals(Key)) {
            return "0";
        }
        return CommonUtil.getStoredProperty(context, Key);
    }

    public static String getEncryptedValue(Context context, String Key) {
        // The key is passed on without the null and empty checks the two methods above make.
        return CommonUtil.getStoredValueOf(context, Key);
    }

    public static String getSessionId(Context context) {
        // Creates the id lazily, so callers before initSDK still get a non-empty value.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = CommonUtil.generateUuid();
        }
        return sessionId;
    }

    public static void refreshSessionId() {
        sessionId = CommonUtil.generateUuid();
    }

    /**
     * post未上报的数据
     */
    public static void postCachedData(Context context) {
        // The application context is handed to the task, so an Activity passed in is not the
        // context the task holds.
        FlushTask submitTask = new FlushTask(context.getApplicationContext());
        TaskManager.getInstance().submit(submitTask);
    }

    /**
     * 网页开始
     */
    public static void postPageViewBegin(Context context, String refPage, String curPage, HashMap<String, String> refParams, HashMap<String, String> params) {
        // An open H5 page is closed first: its stored "cur" value, or "" when absent, is the key
        // postPageViewEnd looks up, with "WebView" as the page name.
        if (h5Params != null && h5Params.size() > 0) {
            postPageViewEnd(context, h5Params.containsKey("cur") ? h5Params.get("cur") : "", "WebView");
            h5Params.clear();
        }
        LogUtil.info(TAG, "postPVBegin: " + curPage + " ** " + refPage);
        // Native pages are recorded with logType "app".
        postPageViewBeginCommon(context, refPage, curPage, refParams, params, "app");
    }

    /**
     * 打opv数据,curPage:webview等页面,refPage页面名
     */
    private static void postPageViewBeginCommon(Context context, String refPage, String curPage, HashMap<String, String> refParams, HashMap<String, String> params, String logType) {
        // refParams becomes the content id JSON for the page; params are merged last and so
        // override a built-in key of the same name, e.g. a params entry "logtype" replaces "app".
        String curParam = JsonUtil.mapToJson(refParams);
        UmsContents.updatePvInfo(refPage, curParam, sessionId);
        HashMap<String, String> curClick = new HashMap<>();
        curClick.put(UmsAgent.KEY_INFO_ID, sessionId);
        curClick.put(UmsAgent.KEY_ACTIVITY, curPage);
        curClick.put(UmsAgent.KEY_CONTENT_ID, curParam);
        curClick.put(UmsAgent.KEY_LOG_TYPE, logType);
        curClick.put(UmsAgent.KEY_START_TIME, TimeUtils.getTimeString());
        curClick.put(UmsContents.refPvEventIdKey, UmsContents.curPvInfo.get(UmsContents.refPvEventIdKey));
        curClick.put(UmsContents.refPvContentIdKey, UmsContents.curPvInfo.get(UmsContents.refPvContentIdKey));
        curClick.put(UmsContents.refPvMessIdKey, UmsContents.curPvInfo.get(UmsContents.refPvMessIdKey));
        curClick.put(UmsContents.refClickEventIdKey, UmsContents.refClickInfo.get(UmsContents.refClickEventIdKey));
        curClick.put(UmsContents.refClickContentIdKey, UmsContents.refClickInfo.get(UmsContents.refClickContentIdKey));
        curClick.put(UmsContents.refClickMessIdKey, UmsContents.refClickInfo.get(UmsContents.refClickMessIdKey));
        if (params != null && params.size() > 0) {
            curClick.putAll(params);
        }
        // Clearing before the put keeps at most one open page view; a begin without an end drops
        // the earlier page without reporting it.
        UmsContents.pageInfoMap.clear();
        UmsContents.pageInfoMap.put(refPage, curClick);

        // These updates run after curClick was built, so they affect only later records.
        UmsContents.updateClickRef("", "", "");
        UmsContents.updateRefClicksInfo(refPage);
        LogUtil.info(TAG, "postPVBeginCommon" + refPage + "---" + UmsContents.pageInfoMap.toString());
    }

    /**
     * 网页结束
     */
    public static void postPageViewEnd(Context context, String refPage, String curPage) {
        LogUtil.info(TAG, "postPVEnd: " + curPage + " ** " + refPage);
        // A new id is made on every page end, before the match check, so the next begin records a
        // different id whether or not a task is sent.
        sessionId = CommonUtil.generateUuid();
        // Only a page still open under the same refPage key produces a PageViewTask; an end with
        // no matching begin sends nothing, and the entry is removed either way.
        if (UmsContents.pageInfoMap != null && UmsContents.pageInfoMap.containsKey(refPage)) {
            LogUtil.info(TAG, "mEventId一致");
            PageViewTask pageViewTask = new PageViewTask(context, refPage, curPage);
            TaskManager.getInstance().submit(pageViewTask);
        }
        if (UmsContents.pageInfoMap != null) {
            UmsContents.pageInfoMap.remove(refPage);
        }
    }

    public static void postEvent(Context context, String eventId, String eventName) {
        // Passes null for both maps.
        postEvent(context, eventId, eventName, null, null);
    }

    public static void postEvent(Context context, String eventId, String eventName, HashMap<String, String> params) {
        // The single map is sent as params, with eventParam null.
        postEvent(context, eventId, eventName, null, params);
    }

    /**
     * 点击事件
     */
    public static void postEvent(Context context, String eventId, String eventName, HashMap<String, String> eventParam, HashMap<String, String> params) {
        LogUtil.info(TAG, "postEvent: " + eventName + " ** " + eventId);
        // Submitted as an ordinary ClickTask with logType "app".
        ClickTask clickTask = new ClickTask(context, eventId, eventName, eventParam, params, "app");
        TaskManager.getInstance().submit(clickTask);
    }

    /**
     * 点击事件(实时)
     */
    public static void postRealTimeEvent(Context context, String eventId, String eventName, HashMap<String, String> eventParam, HashMap<String, String> params) {
        LogUtil.info(TAG, "postRTEvent: " + eventName + " ** " + eventId);
        LogUtil.info(TAG, "postRTEvent mABFlag: " + abFlag);
        // abFlag "1", the default and the value after a failed refresh, uses ClickRealTimeTask;
        // any other value takes the postEvent path.
        if ("1".equals(abFlag)) {//实时
            ClickRealTimeTask clickRealTimeTask = new ClickRealTimeTask(context, eventId, eventName, eventParam, params, "app");
            TaskManager.getInstance().submit(clickRealTimeTask);
        } else {
            //非实时
            postEvent(context, eventId, eventName, eventParam, params);
        }
    }

    public static void postEventWithType(Context context, String eventId, String eventName, HashMap<String, String> eventParam, HashMap<String, String> params, String evenType, String subCode) {
        // Unlike postEvent, the caller chooses the event type and sub-code, and the application
        // context is passed to the task.
        ClickTask clickTask = new ClickTask(context.getApplicationContext(), eventId, eventName, eventParam, params, evenType, subCode);
        TaskManager.getInstance().submit(clickTask);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }


    /**
     * 开始点击事件
     */
    public static void postEventBegin(Context context, String eventId, String eventName, HashMap<String, String> eventParam, HashMap<String, String> params) {
        LogUtil.info(TAG, "postEventBegin:" + eventName + " ** " + eventId);
        // Each begin gets a fresh UUID infoId; the refPv fields take the current page's cur*
        // values, linking the event to the page open when it starts.
        String infoId = CommonUtil.generateUuid();
        String contentId = JsonUtil.mapToJson(eventParam);
        HashMap<String, String> clickTimeAndIdMap = new HashMap<>();
        clickTimeAndIdMap.put(UmsAgent.KEY_INFO_ID, infoId);
        clickTimeAndIdMap.put(UmsAgent.KEY_EVENT_ID, eventId);
        clickTimeAndIdMap.put(UmsAgent.KEY_ACTIVITY, eventName);
        clickTimeAndIdMap.put(UmsAgent.KEY_CONTENT_ID, contentId);
        clickTimeAndIdMap.put(UmsAgent.KEY_START_TIME, TimeUtils.getTimeString());
        clickTimeAndIdMap.put(UmsContents.refPvEventIdKey, UmsContents.curPvInfo.get(UmsContents.curPvEventIdKey));
        clickTimeAndIdMap.put(UmsContents.refPvContentIdKey, UmsContents.curPvInfo.get(UmsContents.curPvContentIdKey));
        clickTimeAndIdMap.put(UmsContents.refPvMessIdKey, UmsContents.curPvInfo.get(UmsContents.curPvMessIdKey));
        if (params != null && params.size() > 0) {
            clickTimeAndIdMap.putAll(params);
        }
        // Key is "UMS_" + name + "_" + id, e.g. name "play" and id "7" give "UMS_play_7"; a second
        // begin with the same pair replaces the first and its start time.
        String mapKey = buildEventKey(eventName, eventId);
        UmsContents.eventInfoMap.put(mapKey, clickTimeAndIdMap);
    }


    /**
     * 结束点击事件
     */
    public static void postEventEnd(Context context, String eventId, String eventName) {
        LogUtil.info(TAG, "postEventEnd: " + eventName + " ** " + eventId);
        String mkey = buildEventKey(eventName, eventId);
        // Only a begun event produces a DurationTask, which is given the map key; the entry is
        // removed after submission, and an end with no begin only removes nothing.
        if (UmsContents.eventInfoMap.containsKey(mkey)) {
            DurationTask eventEndTask = new DurationTask(context.getApplicationContext(), eventId, eventName, mkey);
            TaskManager.getInstance().submit(eventEndTask);
        }
        UmsContents.eventInfoMap.remove(mkey);
    }

    private static String buildEventKey(String eventName, String eventId) {
        return "UMS_" + eventName + "_" + eventId;
    }


    /**
     * 打h5点击事件,包含h5的浏览事件
     */
    public static void postH5Event(Context context, String url) {
        try {
            // URLs containing "altype=pv" are page views; any other URL is a click and needs a
            // reqType parameter to be sent.
            if (url.contains("altype=pv")) {
                // The H5 page already open is closed before the new one begins, keyed by its "cur"
                // value.
                if (h5Params != null && h5Params.size() > 0) {
                    postPageViewEnd(context, h5Params.containsKey("cur") ? h5Params.get("cur") : "", "WebView");
                    h5Params.clear();
                }
                HashMap<String, String> params = UrlParser.parse(url);
                // Without a "cur" parameter no page is opened.
                if (params != null && params.containsKey("cur")) {
                    String refPage = params.get("cur");
                    // The "cur" value is the page key and "WebView" the page name; all URL
                    // parameters are merged into the record with logType "h5".
                    postPageViewBeginCommon(context, refPage, "WebView", null, params, "h5");
                    // h5Params is reused or created and then filled with this page's parameters,
                    // so the next page view can close this one.
                    if (h5Params != null) {
                        h5Params.clear();
                    } else {
                        h5Params = new HashMap<>();
                    }
                    h5Params.putAll(params);
                }

            } else {
                HashMap<String, String> params = UrlParser.parse(url);
                if (params != null && params.containsKey("reqType")) {
                    String openType = params.get("reqType");
                    // reqType serves as the event id and "webview" as the event name.
                    ClickTask h5ClickTask = new ClickTask(context, openType, "webview", null, params, "h5");
                    TaskManager.getInstance().submit(h5ClickTask);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null url, is logged here rather than thrown to
            // the caller.
            LogUtil.error("UmsAgent_postEventH5", "Exception: " + e.getMessage());
        }
    }

    /**
     * 统计页面智能识别的调用位置为该方法的onResume方法中，
     * 统计页面智能识别的前置条件依赖SDK的SessionTime来保持值的更新，以保证活跃用户的识别
     * 该方法是会话时间是否更新的设置方法
     */
    public static void onResume(Context context) {
        // The elapsed time is measured only for the log; a null context returns before any work.
        long start = System.currentTimeMillis();
        if (context == null) {
            return;
        }
        LogUtil.info(TAG, "onResume is begin! " + context.getClass().getSimpleName());
        String pageName = context.getClass().getSimpleName();
        // The session check runs before postClientData asks whether client data is due, then page
        // timing starts for this Context's class name.
        CommonUtil.refreshSessionIfExpired(context);
        //上报手机基础信息
        postClientData(context.getApplicationContext());
        //页面计时
        startTracPage(context.getApplicationContext(), pageName);
        long end = System.currentTimeMillis();
        LogUtil.info(TAG, "onResume using time =====" + String.valueOf((end - start)));
    }

    public static void postClientData(Context context) {
        // When client data is due, the pending counters and every reference key are reset, so
        // later records carry no references to pages or clicks recorded earlier.
        if (CommonUtil.isNeedPostClientData(context)) {
            UmsConstants.pendingCount = 1;
            UmsConstants.pendingFlushInfo = "";
            UmsContents.curPvInfo.put(UmsContents.refPvEventIdKey, "");
            UmsContents.curPvInfo.put(UmsContents.refPvContentIdKey, "");
            UmsContents.curPvInfo.put(UmsContents.refPvMessIdKey, "");
            UmsContents.curPvInfo.put(UmsContents.curPvEventIdKey, "");
            UmsContents.curPvInfo.put(UmsContents.curPvContentIdKey, "");
            UmsContents.curPvInfo.put(UmsContents.curPvMessIdKey, "");
            UmsContents.refClickInfo.put(UmsContents.refClickEventIdKey, "");
            UmsContents.refClickInfo.put(UmsContents.refClickContentIdKey, "");
            UmsContents.refClickInfo.put(UmsContents.refClickMessIdKey, "");
            //上报手机基础信息
            ClientDataTask postMachineInfoTask = new ClientDataTask(context);
            TaskManager.getInstance().submit(postMachineInfoTask);
            //post config 配置
            LogUtil.info(TAG, "postClientData");
            // Also requests the "config" server data with no content and no callback.
            requestServerData(context, UmsConstants.channelPrefix, "config", (HashMap) null, (BaseTask.RequestCallback) null);
        }
    }

    /**
     * 统计页面智能识别的调用位置为该方法的onPause方法中，
     * 统计页面智能识别的前置条件依赖SDK的SessionTime来保持值的更新，以保证活跃用户的识别
     * 该方法是会话时间是否更新的设置方法
     */
    public static void onPause(Context context) {
        if (context == null) {
            return;
        }
        // The page name is the Context's simple class name, so it matches onResume's startTracPage
        // entry only when the same class is passed to both, e.g. MainActivity.
        String pageName = context.getClass().getSimpleName();
        LogUtil.info(TAG, "onPause is begin!" + pageName);
        long start = System.currentTimeMillis();
        // 每次暂停的适合都会保存最新的上次暂停时间，供下一次每运行统计使用
        CommonUtil.saveSessionTime(context.getApplicationContext(), start);

        CommonUtil.saveLongValue(context.getApplicationContext(),start);

        endTracPage(context.getApplicationContext(), pageName);
        long end = System.currentTimeMillis();
        LogUtil.info(TAG, "onPause  using time =====" + String.valueOf((end - start)));
    }

    public static void startTracPage(Context context, String pageName) {
        LogUtil.info(TAG, "startTracPage" + pageName);
        // A second start for the same name overwrites the begin time, so only the latest start is
        // reported.
        UmsContents.sessionCache.put(pageName, TimeUtils.getTimeString());
    }

    public static void endTracPage(Context context, String pageName) {
        LogUtil.info(TAG, "endTracPage" + pageName);
        // Submits a TracPageTask with the saved begin time and drops the entry; an end without a
        // start does nothing.
        if (UmsContents.sessionCache.containsKey(pageName)) {
            String begin = UmsContents.sessionCache.get(pageName);
            TracPageTask tracPageTask = new TracPageTask(context, pageName, begin);
            TaskManager.getInstance().submit(tracPageTask);
            UmsContents.sessionCache.remove(pageName);
        }
    }

    /**
     * 进程被杀掉时调用该方法
     */

    public static void onKillProcess(Context context) {
        LogUtil.info(TAG, "onKillProcess");
        // The shared online flag is set to false first; the loops below then call doCache on each
        // task directly instead of submitting it.
        AbstractTask.online = false;
        ////////////////////////////////////////////////处理session
        if (UmsContents.sessionCache != null) {
            // Open page timers are cached with their begin times, and sessionCache is cleared
            // afterwards.
            Set<Map.Entry<String, String>> sessionSet = UmsContents.sessionCache.entrySet();
            for (Map.Entry<String, String> entry : sessionSet) {
                TracPageTask tracPageTask = new TracPageTask(context, entry.getKey(), entry.getValue());
                tracPageTask.doCache();
            }
            UmsContents.sessionCache.clear();
        }
        ////////////////////////////////////////////////浏览。
        if (UmsContents.pageInfoMap != null && UmsContents.pageInfoMap.size() > 0) {
            LogUtil.info(TAG, "mPVTimeAndParams is not null");
            Set<String> keySets = UmsContents.pageInfoMap.keySet();
            for (String pageName : keySets) {
                HashMap<String, String> pvInfo = UmsContents.pageInfoMap.get(pageName);
                String curpage = pvInfo.get(UmsAgent.KEY_ACTIVITY);
                PageViewTask pageViewTask = new PageViewTask(context.getApplicationContext(), pageName, curpage);
                pageViewTask.doCache();
            }
        }

        if (UmsContents.eventInfoMap != null && UmsContents.eventInfoMap.size() > 0) {
            LogUtil.info(TAG, "mEventTimeAndParams is not null");
            Collection<HashMap<String, String>> clickInfos = UmsContents.eventInfoMap.values();
            for (HashMap<String, String> eventInfo : clickInfos) {

                String mEventId = eventInfo.get(UmsAgent.KEY_EVENT_ID);
                String mEventName = eventInfo.get(UmsAgent.KEY_ACTIVITY);
                // The map key is rebuilt from the stored name and id, giving the same value
                // postEventBegin used, e.g. "UMS_play_7".
                String mapKey = buildEventKey(eventInfo.get(UmsAgent.KEY_ACTIVITY), eventInfo.get(UmsAgent.KEY_EVENT_ID));
                DurationTask durationTask = new DurationTask(context.getApplicationContext(), mEventId, mEventName, mapKey);
                durationTask.doCache();
            }
        }
        if (h5Params != null) {
            h5Params.clear();
        }
        // Stops the network listener registered by initSDK.
        NetworkMonitor.unregister(appContext);

    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        return CommonUtil.getUuid(context);
    }

    /**
     * 获取服务下发的数据
     */
    public static void requestServerData(Context context, String channelPrefix, String type, HashMap<String, String> content, BaseTask.RequestCallback callback) {
        LogUtil.info(TAG, "getServerData");
        CommonUtil.requestServerData(context, channelPrefix, type, content, callback);
    }

    /**
     * 设置回调
     */
    public static void setCallback(Callback2 callback) {
        // Stored in UmsContents as the shared callback.
        UmsContents.sdkInstance = callback;
    }


    public static void reportImei(boolean isReport) {
        // Does nothing unless isReport is true and a non-empty IMEI is returned; the IMEI is then
        // sent as a normal click event with the fixed ids below.
        if (isReport) {
            String imei = ImeiUtil.getImei(appContext);
            if (!TextUtils.isEmpty(imei)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("imei", imei);
                postEvent(appContext, "device_id_relationship_special", "device_id_relationship", null, params);
            }
        }
    }

    public static String getDebugInfo(){
        // Five fields joined by "||" in the order shown; debugInfo is assigned only after the
        // whole concatenation succeeds, so any exception leaves it as "".
        String debugInfo = "";
        try {
            //deviceId||session||sdk_version||platform||EventSequence
            debugInfo = CommonUtil.getDeviceId(appContext) + "||"
                    + CommonUtil.getSessionId(appContext) + "||"
                    + CommonUtil.getSdkVersion(appContext) + "||"
                    + CommonUtil.platformCode + "||"
                    + UmsConstants.getEventSequence();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return debugInfo;
    }


    public static void postAppInfo(Context context){
        // Submits an ExtendBaseInfoTask with the application context.
        AbstractTask extendBaseInfoTask = new ExtendBaseInfoTask(context.getApplicationContext());
        TaskManager.getInstance().submit(extendBaseInfoTask);
    }

    /** The old generation's report policy: 1 posts records at once, 0 caches them (any other mode is ignored). */
    public static void setDefaultReportPolicy(Context context, int mode) {
        TaskManager.getInstance().submit(new com.calbedor.ums.tasks.ReportPolicyTask(context, mode));
    }
}
