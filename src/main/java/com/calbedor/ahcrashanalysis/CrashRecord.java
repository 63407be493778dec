package com.calbedor.ahcrashanalysis;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One crash as it is saved for upload: its type (1: native), the dump file, the crashed thread's
 * stack, the logcat lines around it, when the watch started, its id (crash time), the pages
 * visited, device and app info, and the crash details.
 */
public class CrashRecord {
    public final int type;
    public final String crashFile;
    public final String threadInfo;
    public final String logcat;
    public final long startTime;
    public final long id;
    public final String visitPath;
    public final String deviceInfo;
    public final String appInfo;
    public final Map<String, String> crashInfo;
    public String sessionExtra;

    public CrashRecord(int type, String crashFile, String threadInfo, String logcat, long startTime, long id,
                       String visitPath, String deviceInfo, String appInfo, Map<String, String> crashInfo) {
        this.type = type;
        this.crashFile = crashFile;
        this.threadInfo = threadInfo;
        this.logcat = logcat;
        this.startTime = startTime;
        this.id = id;
        this.visitPath = visitPath;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.crashInfo = crashInfo;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.putOpt("crashfile", crashFile);
            json.putOpt("threadinfo", threadInfo);
            json.putOpt("logcat", logcat);
            json.put("starttime", startTime);
            json.put("id", id);
            json.putOpt("visitpath", visitPath);
            json.putOpt("deviceinfo", deviceInfo);
            json.putOpt("appinfo", appInfo);
            if (crashInfo != null) {
                json.put("crashinfo", new JSONObject(crashInfo));
            }
            json.putOpt("sessionextra", sessionExtra);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
