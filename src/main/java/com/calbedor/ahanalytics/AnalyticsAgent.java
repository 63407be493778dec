/*
 * Static entry point for app analytics. Each log method builds a record through LogBeanFactory,
 * serializes it and queues it in the LogManager under a type key: log_start, log_flow, log_event
 * or log_error, the same keys used in the upload URL map. Every log method returns at once while
 * enabled is false or the context is null. onResume and onPause2 share the activities set,
 * sFirstOpen and sOnBackground. On a fresh start or a return from background they open a new
 * session, send saved logs and record a start. On an exit or a move to background they record a
 * start with source 3 and release the LogManager. The shared serializer turns a batch of records
 * into one JSON array body.
 */
package com.calbedor.ahanalytics;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.ahanalytics.bean.BrowseBean;
import com.calbedor.ahanalytics.bean.LogErrorBean;
import com.calbedor.ahanalytics.bean.LogEventBean;
import com.calbedor.ahanalytics.bean.LogStartBean;
import com.calbedor.ahanalytics.storage.AnalyticLog;
import com.calbedor.ahanalytics.storage.DeviceInfo;
import com.calbedor.ahanalytics.storage.JsonUtils;
import com.calbedor.ahanalytics.storage.LogBeanFactory;
import com.calbedor.ahanalytics.storage.LogUploader;
import com.calbedor.ahanalytics.storage.MlogFile;
import com.calbedor.ahanalytics.storage.SessionIdProvider;
import com.calbedor.ahanalytics.storage.StrategyStore;
import com.calbedor.ahnetwork.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyticsAgent {

    private static final String TAG = "MobileAgent";

    private static long sessionTimeout;

    private static String channel;

    /**
     * Activities that were resumed and not yet paused; this set is also the lock object for
     * onResume and onPause2.
     */
    private static Set<Activity> activities = new HashSet<Activity>();

    /**
     * True until the first resume of a run, and set back to true when the last activity finishes,
     * so the next resume starts a new session.
     */
    private static boolean sFirstOpen = true;

    private static long flushInterval = 30 * 1000L;

    /**
     * Set by onPause2 when the process is no longer in the foreground; the next onResume then
     * starts a new session with source 2.
     */
    private static boolean sOnBackground;

    /**
     * When set, the start record from onResume uses source 1 instead of 0 or 2.
     */
    private static boolean forceStart = false;

    /**
     * Master switch checked by the log methods and by the setters that forward to the LogManager.
     */
    private static boolean enabled = true;

    /**
     * Set on every onResume, even while disabled, and cleared only when the last activity
     * finishes.
     */
    private static boolean resumed;

    /**
     * The value is passed to LogBeanFactory.setAppId.
     */
    public static void setSessionId(String sessionId) {
        LogBeanFactory.setAppId(sessionId);
    }

    private static final String UCLOG_PREFIX = "http://uclog.example/usedcar/";

    /**
     * Runs only while AnalyticLog.enabled is set. It sends the event parameters as JSON under a
     * single form key in a POST whose path ends with the event name.
     */
    private static void postDebugLog(Context context, String event, Map params) {
        if (AnalyticLog.enabled) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("参数", JsonUtils.toJson(params));
            HttpRequest request = new HttpRequest("POST", UCLOG_PREFIX + event,
                    data);
            request.start();
        }
    }

    /**
     * Has an effect only while AnalyticLog.enabled is false. It stores the flag, switches the
     * uploader on and fetches the strategy, and the fetch does nothing when the flag was set to
     * false.
     */
    public static void setEnabled(Context context, boolean enable) {
        if (!AnalyticLog.enabled) {
            enabled = enable;
            LogUploader.setEnabled(true);
            fetchStrategy(context);
        }
    }

    public static long getSessionTimeout() {
        return sessionTimeout;
    }

    public static void setSessionTimeout(long timeout) {
        sessionTimeout = timeout;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        AnalyticsAgent.channel = channel;
    }

    /**
     * Sets the serializer, then requests the strategy on a new thread. A non-empty reply is saved
     * first, and the stored strategy is applied either way, so an empty reply still applies what
     * was saved earlier.
     */
    private static void fetchStrategy(Context context) {
        if (!enabled) {
            return;
        }
        setSerializer(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUploader.uploadParams(
                        "https://collect.example/App/strategy.ashx", "YOUR_APP_ID",
                        new LogUploader.UploadCallback() {
                            @Override
                            public void onResult(String result) {
                                if (context == null) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    StrategyStore.saveStrategy(context, result);
                                }
                                StrategyStore.applyStrategy(context);
                            }
                        });
            }
        }).start();

    }


    /**
     * The source value is recorded in the start record. onResume passes 0, 1 or 2, and onAppExit
     * goes through logStartDefault with 3.
     */
    public static void logStart(Context context, int source) {
        if (!enabled)
            return;
        if (context == null) {
            return;
        }
        LogStartBean bean = LogBeanFactory.newStartLog(context, source);
        LogManager.getInstance(context).addLog2("log_start", bean.serialize());
    }

    public static void logStartDefault(Context context) {
        if (!enabled)
            return;
        if (context == null) {
            return;
        }
        LogStartBean bean = LogBeanFactory.newStartLog(context, 3);
        LogManager.getInstance(context).addLog2("log_start", bean.serialize());
    }

    /**
     * The session id goes in the third argument of newFlowLog with an empty fourth;
     * logPageReferrer swaps the two.
     */
    public static void logPageView(Context context, String page) {
        if (!enabled)
            return;
        if (context == null)
            return;
        BrowseBean bean = LogBeanFactory.newFlowLog(context, page,
                SessionIdProvider.getSessionId(), "");
        LogManager.getInstance(context).addLog2("log_flow", bean.serialize());
    }

    public static void logPageReferrer(Context context, String Referrer) {
        if (!enabled)
            return;
        if (context == null)
            return;
        BrowseBean bean = LogBeanFactory.newFlowLog(context, Referrer, "",
                SessionIdProvider.getSessionId());
        LogManager.getInstance(context).addLog2("log_flow", bean.serialize());
    }

    public static void logEvent(Context context, String eventType, int interval, String sourceId) {
        if (!enabled)
            return;
        if (context == null)
            return;
        // The data map is always empty here, so both the record and the debug post carry no custom
        // parameters.
        String sessionId = SessionIdProvider.getSessionId();
        Map<String, Object> data = new HashMap<String, Object>();
        LogEventBean bean = LogBeanFactory.newEventLog(context, eventType,
                interval, sourceId, sessionId, "", data);
        LogManager.getInstance(context).addLog2("log_event", bean.serialize());
        postDebugLog(context, eventType, data);
    }

    /**
     * Same as logEventWithPage with an empty page.
     */
    public static void logEventWithParams(Context context, String eventType,
                                          int interval, String sourceId, Map data) {
        logEventWithPage(context, "", eventType, interval, sourceId, data);
    }

    public static void logEventWithPage(Context context, String page, String eventType,
                                        int interval, String sourceId, Map data) {
        if (!enabled) {
            return;
        }

        if (context == null) {
            return;
        }

        // A null map is replaced, so the record and the debug post always receive a map.
        if (null == data)
            data = new HashMap<String, Object>();
        String sessionId = SessionIdProvider.getSessionId();
        LogEventBean bean = LogBeanFactory.newEventLogFull(context, page, eventType, interval,
                sourceId, sessionId, "", data);
        LogManager.getInstance(context).addLog2("log_event", bean.serialize());

        postDebugLog(context, eventType, data);
    }

    /**
     * Like logEventWithPage but without a page and without the debug post.
     */
    public static void logEventWithSession(Context context, String eventType, int interval, String sourceId, Map<String, Object> data) {
        if (!enabled)
            return;
        if (context == null)
            return;
        if (null == data)
            data = new HashMap<String, Object>();
        String sessionId = SessionIdProvider.getSessionId();
        LogEventBean bean = LogBeanFactory.newEventLog(context, eventType, interval,
                sourceId, sessionId, "", data);
        LogManager.getInstance(context).addLog2("log_event", bean.serialize());
    }

    public static void logEventWithRef(Context context, String eventType,
                                       int interval, String sourceId, Map<String, Object> addData) {
        if (!enabled)
            return;
        if (context == null)
            return;
        if (null == addData)
            addData = new HashMap<String, Object>();
        String sessionId = SessionIdProvider.getSessionId();
        // The session id goes in the position after the empty string, the reverse of
        // logEventWithSession.
        LogEventBean bean = LogBeanFactory.newEventLog(context, eventType, interval, sourceId, "", sessionId, addData);
        LogManager.getInstance(context).addLog2("log_event", bean.serialize());
    }

    /**
     * Logged as error type 10 with a fixed label; an empty trace is dropped.
     */
    public static void logNetworkMonitor(Context context, String backtracking) {
        if (context != null && !TextUtils.isEmpty(backtracking)) {
            logError(context, 10, "网络监控",
                    backtracking);
        }
    }

    public static void logError(Context context, int type, String backtracking,
                                String details) {
        if (!enabled) {
            return;
        }

        if (context == null) {
            return;
        }

        LogErrorBean bean = LogBeanFactory.newErrorLog(context, type,
                SessionIdProvider.getSessionId(), backtracking, details);
        LogManager.getInstance(context).addLog2("log_error", bean.serialize());
    }

    public static boolean isResumed() {
        return resumed;
    }

    /**
     * Runs under the activities lock, so it cannot interleave with the removal step in onPause2.
     */
    public static void onResume(final Context context) {
        resumed = true;
        synchronized (activities) {
            if (!enabled)
                return;
            if (context == null)
                return;
            // Source is 0 for a first open, 2 after background, and 1 whenever forceStart is set;
            // it is used only when a new session starts below.
            int source = sOnBackground ? 2 : 0;
            if (forceStart)
                source = 1;
            AnalyticLog.debug("onResume sOnBackground = " + sOnBackground);
            AnalyticLog.debug("onResume sFirstOpen = " + sFirstOpen);
            // Only the first resume of a run, or the first after background, starts a session.
            // Both flags are cleared at once, so later resumes inside the app skip this block.
            if (sOnBackground || sFirstOpen) {
                sOnBackground = false;
                sFirstOpen = false;
                LogBeanFactory.initSession(context);
                setSerializer(context);
                LogManager logManager = LogManager.getInstance(context);
                logManager.postSavedLogs();
                logStart(context, source);
            }

            // Only activities are tracked; a plain context can still start a session but is never
            // counted.
            if (context instanceof Activity) {
                activities.add((Activity) context);
            }
        }
    }

    /**
     * Only an Activity context can mark the app's exit. The no-argument Handler needs a Looper on
     * the calling thread, and the exit check runs on a later message.
     */
    public static void onPause2(final Context context) {
        synchronized (activities) {
            if (!enabled)
                return;
            if (context == null) {
                return;
            }

            // Removes by identity, so every entry that is this same context object is dropped.
            for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
                Activity item = it.next();
                if (item == context) {
                    it.remove();
                }
            }
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An exit needs a finishing activity and no activity left in the set.
                    // Resetting sFirstOpen makes the next resume start a new session with source
                    // 0, or 1 when forceStart is set.
                    if (context instanceof Activity && ((Activity) context).isFinishing() == true && activities.size() == 0) {
                        AnalyticLog.debug("onPause() app退出");
                        onAppExit(context);
                        sFirstOpen = true;
                        sOnBackground = false;
                        resumed = false;

                    } else {
                        // Otherwise the app counts as backgrounded only when its process is no
                        // longer in the foreground (a pause inside the app keeps it there). In
                        // that case a start record is logged and the log manager is released.
                        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(process);
                        sOnBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        AnalyticLog.debug("onPause() app进入后台 onBackground = " + sOnBackground);

                        // app进入后台
                        if (sOnBackground) {
                            onAppExit(context);
                            // sFirstOpen stays false, so the return from background is reported
                            // with source 2.
                            sFirstOpen = false;
                        }
                    }
                }
            });

        }

    }

    /**
     * Adds a final start record with source 3 and only then releases the LogManager.
     */
    private static void onAppExit(Context context) {
        if (!enabled)
            return;
        if (context != null) {
            if (LogManager.getInstance(context) != null) {
                logStartDefault(context);
                LogManager.getInstance(context).release();
                AnalyticLog.debug("应用退出");
            }
        }
    }

    public static void setForceStart(boolean forceStart) {
        AnalyticsAgent.forceStart = forceStart;
    }

    /**
     * This setter and the ones below forward to the LogManager and are ignored while disabled or
     * without a context.
     */
    public static void setUploadThreshold(Context context, int threshold) {
        if (enabled && context != null && LogManager.getInstance(context) != null) {
            LogManager.getInstance(context).setInterval2(threshold);
        }
    }

    //设置userTag
    public static void setUserTag(Context context, String userTag) {
        if (enabled && context != null && LogManager.getInstance(context) != null) {
            LogManager.getInstance(context).setLogDir(userTag);
        }
    }

    public static void setUserProperty(Context context, String prop, String property) {
        if (enabled && context != null && LogManager.getInstance(context) != null) {
            LogManager.getInstance(context).setUrl(prop, property);
        }
    }

    //设置日志上报服务URL
    public static void setServerUrls(Context context, Map<String, String> urls) {
        if (enabled && context != null && LogManager.getInstance(context) != null) {
            LogManager.getInstance(context).setUrls(urls);
        }
    }

    //设置默认上报服务URL
    public static void setDefaultServerUrls(Context context) {
        // The keys match the type strings used by the log methods, plus the strategy endpoint.
        if (enabled && context != null && LogManager.getInstance(context) != null) {
            Map<String, String> urls = new HashMap<String, String>();
            urls.put("log_start",
                    "https://collect.example/App/start_log.ashx");
            urls.put("log_flow",
                    "https://collect.example/App/flow_log.ashx");
            urls.put("log_event",
                    "https://collect.example/App/event_log.ashx");
            urls.put("log_error",
                    "https://api.example/applog/error");
            urls.put("strategy",
                    "https://collect.example/App/strategy.ashx");
            LogManager.getInstance(context).setUrls(urls);
        }
    }

    /**
     * Joins a batch's records, decoded as UTF-8, into one JSON array body; records {a} and {b}
     * give [{a},{b}]. No comma follows an empty record, and a trailing comma left by an empty last
     * record is removed, so {a} followed by an empty record gives [{a}]. With no text at all the
     * body is an empty byte array rather than "[]". Null is returned only for an empty type or
     * null content.
     */
    private static LogEncoder serializer = new LogEncoder() {
        @Override
        public byte[] encode(String type, MlogFile content) {
            if (!TextUtils.isEmpty(type) && content != null) {
                StringBuilder stringBuilder = new StringBuilder();

                List<byte[]> records = content.getRecords();
                if (records != null && records.size() > 0) {
                    int size = records.size();
                    for (int i = 0; i < size; i++) {
                        String item = null;
                        try {
                            item = new String(records.get(i), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            item = new String(records.get(i));
                        }
                        stringBuilder.append(item);
                        if (!TextUtils.isEmpty(item) && i < size - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                String postString = stringBuilder.toString();
                if (!TextUtils.isEmpty(postString)) {
                    int last = postString.lastIndexOf(",");
                    if (last == postString.length() - 1) {
                        postString = postString.substring(0, postString.length() - 1);
                    }
                    postString = "[" + postString + "]";
                }
                byte[] outData = null;
                try {
                    outData = postString.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    outData = postString.getBytes();
                }
                return outData;
            }

            return null;
        }
    };

    /**
     * Called from init, onResume and fetchStrategy to install the shared serializer.
     */
    public static void setSerializer(Context context) {
        if (enabled && context != null && LogManager.getInstance(context) != null) {
            LogManager.getInstance(context).setPostListener(serializer);
        }
    }

    public void setFlushInterval(long flls) {
        flushInterval = flls;
    }

    /**
     * Starts the analytics session for the app: a new session id, the record serializer, and the
     * session kept in AnalyticsManager.
     */
    public static void init(Context context) {
        if (!enabled || context == null) {
            return;
        }
        LogBeanFactory.initSession(context);
        setSerializer(context);
        AnalyticsManager.getInstance(context).setSession(LogBeanFactory.getSessionMd5());
    }

    public static void onEvent(Context context, String eventId, int type, String label) {
        logEvent(context, eventId, type, label);
    }

    public static void onEvent(Context context, String eventId, int type, String label, Map params) {
        logEventWithParams(context, eventId, type, label, params);
    }

    public static void onEventWithParams(Context context, String eventId, int type, String label, Map params) {
        logEventWithParams(context, eventId, type, label, params);
    }

    private static final Map<String, Long> eventStarts = new HashMap<String, Long>();

    /** Marks the start of a timed event; endEvent logs it with its duration. */
    public static void beginEvent(Context context, String eventId, int type, String label, Map params) {
        synchronized (eventStarts) {
            // Keyed by event id and label. A second begin for the same pair overwrites the start
            // time, and type, params and context are not stored.
            eventStarts.put(eventId + "|" + label, System.currentTimeMillis());
        }
    }

    /** Logs a timed event with "duration" (ms) when its start was marked; else nothing. */
    public static void endEvent(Context context, String eventId, int type, String label, Map params) {
        Long start;
        synchronized (eventStarts) {
            start = eventStarts.remove(eventId + "|" + label);
        }
        if (start == null) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        if (params != null) {
            data.putAll(params);
        }
        // Milliseconds since beginEvent; for example, a begin at 1000 and an end at 3500 give
        // 2500. Because the entry is removed above, a second endEvent for the same pair logs
        // nothing. The type is passed on as the interval argument.
        data.put("duration", System.currentTimeMillis() - start);
        logEventWithParams(context, eventId, type, label, data);
    }

    /** A page shown: its flow record. */
    public static void beginPageView(Activity activity, String page) {
        logPageView(activity, page);
    }

    /** A page left: it becomes the referrer of the next page. */
    public static void endPageView(Activity activity, String page) {
        logPageReferrer(activity, page);
    }

    /**
     * The code is used as the error type of the record.
     */
    public static void reportError(Context context, int code, String message, String details) {
        logError(context, code, message, details);
    }
}
