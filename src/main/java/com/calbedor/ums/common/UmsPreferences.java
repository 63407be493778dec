/*
 * Static accessors over several private SharedPreferences files: server config, a blacklist flag,
 * device and session identifiers, session and client-data timestamps, and online settings such as
 * channel and report policy. Each method opens its file by name on every call. Most setters write
 * with commit, which finishes the disk write before returning. The session, UUID and timestamp
 * setters and setReportPolicy use apply, which updates memory at once and writes in the
 * background. getPrefsMap and savePrefsMap work as a pair on files named per name and recordTime:
 * one fills them, the other drains them.
 */
package com.calbedor.ums.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * sdk 封装采用 私有属性
 */
public class UmsPreferences {
    /**
     * A file of its own for the blacklist flag, read by isBlack and written by setBlack.
     */
    private static final String blackListFile = "UMS_BlackList_Check";
    private static final String isBlackKey = "isBlack";

    /**
     * These five config keys all live in configFile, next to one another.
     */
    private static final String configIntervalKey = "SERVER_Manager_Config_Interval";
    private static final String locationIntervalKey = "SERVER_Manager_location_Interval";
    private static final String configFile = "SERVER_Manager_Config_File";
    private static final String configTimeKey = "SERVER_Manager_Config_Time";
    private static final String configRealTimeKey = "SERVER_Manager_Config_Real_Time";
    private static final String configVersionKey = "SERVER_Manager_Config_Version";

    public final static String autoIdFile = "UMS_Auto_ID";
    public final static String oaidFile = "UMS_OAID";
    public final static String vaidFile = "UMS_VAID";
    public final static String aaidFile = "UMS_AAID";
    /**
     * The device ID and the sub-device ID are two separate keys in this one file.
     */
    private static final String deviceIdFile = "UMS_Device_ID";
    private static final String deviceIdKey = "deviceId";
    private static final String autoIdKey = "autoId";
    private static final String subDeviceIdKey = "subDeviceId";

    private static final String sessionIdFile = "UMS_Session_ID";
    private static final String sessionIdKey = "sessionId";

    private static final String uuidFile = "UMS_UUID";
    private static final String uuidKey = "mUUID";

    /**
     * The session save time and the session save number share this file.
     */
    private static final String sessionSaveTimeFile = "UMS_Session_ID_Save_Time";
    private static final String sessionSaveTimeKey = "sessionSaveTime";
    private static final String sessionSaveNumberKey = "sessionSaveNumber";
    private static final String clientDataSaveTimeFile = "UMS_Client_data_Save_Time";
    private static final String clientDataSaveTimeKey = "clientDataSaveTime";

    /**
     * Holds the channel, identifier, uvars, outRef and autoPlan strings, plus the int report
     * policy.
     */
    private static final String onlineSettingFile = "UMS_Online_Setting";
    private static final String reportPolicyKey = "reportPolicy";
    private static final String gzipCacheKey = "gzipCache";

    /**
     * The string getters for these keys default to "0", not to the empty string that the ID
     * getters use.
     */
    private static final String channelKey = "channel";
    private static final String identifierKey = "identifier";
    private static final String uvarsKey = "uvars";
    private static final String outRefKey = "outRef";
    private static final String autoPlanKey = "autoPlan";

    public static Object lock = new Object();


    /**
     * 保存配置版本号
     */
    public static void setConfigVersion(Context appContext, int value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(configFile, Context.MODE_PRIVATE).edit();
        editor.putInt(configVersionKey, value);
        // commit writes to disk before it returns, so this call blocks the caller for the length
        // of the file write.
        editor.commit();
    }

    /**
     * 获取配置版本号
     */
    public static int getConfigVersion(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE);
        // Returns 0 when no version has been stored yet.
        return prefs.getInt(configVersionKey, 0);
    }

    /**
     * 保存上报时间间隔
     */
    public static void setConfigInterval(Context appContext, Long interval) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE).edit();
        // interval is a boxed Long, so a null argument throws NullPointerException on unboxing
        // before anything is written.
        editor.putLong(configIntervalKey, interval);
        editor.commit();
    }

    /**
     * 获取上传时间间隔
     */
    public static Long getConfigInterval(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored; the result is boxed on return.
        return prefs.getLong(configIntervalKey, 0L);
    }

    /**
     * 保存定位时间间隔
     */
    public static void setLocationInterval(Context appContext, Long interval) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE).edit();
        editor.putLong(locationIntervalKey, interval);
        editor.commit();
    }

    /**
     * 获取定位时间间隔
     */
    public static Long getLocationInterval(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE);
        return prefs.getLong(locationIntervalKey, 0L);
    }

    /**
     * 保存服务器时间
     */
    public static void setConfigRealTime(Context appContext, String ServerTime) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE).edit();
        editor.putString(configRealTimeKey, ServerTime);
        editor.commit();
    }

    /**
     * 获取服务器时间
     */
    public static String getConfigRealTime(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE);
        // Stores the server time as the string the caller passed; the default is the empty string.
        return prefs.getString(configRealTimeKey, "");
    }

    /**
     * 获取配置请求时间
     */
    public static long getConfigTime(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE);
        // Returns 0 until setConfigTime has stored a value.
        return prefs.getLong(configTimeKey, 0L);
    }


    /**
     * 保存配置请求时间
     */
    public static void setConfigTime(Context appContext, long time) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                configFile, Context.MODE_PRIVATE).edit();
        editor.putLong(configTimeKey, time);
        editor.commit();
    }

    /**
     * 判断是否为黑名单
     */
    public static boolean isBlack(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                blackListFile, Context.MODE_PRIVATE);
        // False unless setBlack has stored true.
        return prefs.getBoolean(isBlackKey, false);
    }

    /**
     * 设置黑名单
     */
    public static void setBlack(Context appContext, boolean value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                blackListFile, Context.MODE_PRIVATE).edit();
        editor.putBoolean(isBlackKey, value);
        editor.commit();
    }


    public static String getAutoId(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                autoIdFile, Context.MODE_PRIVATE);
        // Returns the empty string until setAutoId stores a value.
        return prefs.getString(autoIdKey, "");
    }

    public static void setAutoId(Context appContext, String autoId) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(autoIdFile,
                Context.MODE_PRIVATE).edit();
        editor.putString(autoIdKey, autoId);
        editor.commit();
    }


    public static String getDeviceId(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                deviceIdFile, Context.MODE_PRIVATE);

        return prefs.getString(deviceIdKey, "");
    }

    public static void setDeviceId(Context appContext, String deviceId) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                deviceIdFile, Context.MODE_PRIVATE).edit();
        editor.putString(deviceIdKey, deviceId);
        editor.commit();
    }


    public static String getSubDeviceId(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                deviceIdFile, Context.MODE_PRIVATE);
        // Shares deviceIdFile with getDeviceId but uses its own key, so the two values are
        // independent.
        return prefs.getString(subDeviceIdKey, "");
    }

    public static void setSubDeviceId(Context appContext, String subDeviceId) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                deviceIdFile, Context.MODE_PRIVATE).edit();
        editor.putString(subDeviceIdKey, subDeviceId);
        editor.commit();
    }

    public static String getSessionId(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                sessionIdFile, Context.MODE_PRIVATE);
        return prefs.getString(sessionIdKey, "");
    }

    public static void setSessionId(Context appContext, String sessionId) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                sessionIdFile, Context.MODE_PRIVATE).edit();
        editor.putString(sessionIdKey, sessionId);
        // apply updates the in-memory copy at once, so getSessionId in this process sees the new
        // value right away while the disk write finishes later.
        editor.apply();
    }

    public static String getUuid(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                uuidFile, Context.MODE_PRIVATE);
        return prefs.getString(uuidKey, "");
    }

    public static void setUuid(Context appContext, String uuid) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                uuidFile, Context.MODE_PRIVATE).edit();
        editor.putString(uuidKey, uuid);
        editor.apply();
    }

    public static long getSessionSaveTime(Context appContext, long defaultTime) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                sessionSaveTimeFile, Context.MODE_PRIVATE);
        // The caller supplies the default that is returned when no save time is stored.
        return prefs.getLong(sessionSaveTimeKey, defaultTime);
    }

    public static void setSessionSaveTime(Context appContext, long time) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(sessionSaveTimeFile,
                Context.MODE_PRIVATE).edit();
        editor.putLong(sessionSaveTimeKey, time);
        editor.apply();
    }

    public static long getSessionSaveNumber(Context appContext, long defaultNumber) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                sessionSaveTimeFile, Context.MODE_PRIVATE);
        // Uses the same file as the save time; defaultNumber is returned when the key is absent.
        return prefs.getLong(sessionSaveNumberKey, defaultNumber);
    }

    public static void setSessionSaveNumber(Context appContext, long sessionSaveNumber) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(sessionSaveTimeFile,
                Context.MODE_PRIVATE).edit();
        editor.putLong(sessionSaveNumberKey, sessionSaveNumber);
        editor.apply();
    }

    public static long getClientDataSaveTime(Context appContext, long defaultTime) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                clientDataSaveTimeFile, Context.MODE_PRIVATE);
        return prefs.getLong(clientDataSaveTimeKey, defaultTime);
    }

    public static void setClientDataSaveTime(Context appContext, long time) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                clientDataSaveTimeFile, Context.MODE_PRIVATE).edit();
        editor.putLong(clientDataSaveTimeKey, time);
        editor.apply();
    }

    /******
     * ums配置文件
     ****/
    public static String getChannel(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        // Returns "0" when no channel has been stored.
        return prefs.getString(channelKey, "0");
    }

    public static String setChannel(Context appContext, String channel) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        // commit completes before the read below, so the return value is what the file now holds:
        // setChannel(ctx, "abc") returns "abc". The other setters in this group follow the same
        // write-then-read pattern.
        prefs.edit().putString(channelKey, channel).commit();
        return prefs.getString(channelKey, "0");
    }

    public static String getAutoPlan(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        return prefs.getString(autoPlanKey, "0");
    }

    public static String setAutoPlan(Context appContext, String autoPlan) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        prefs.edit().putString(autoPlanKey, autoPlan).commit();
        return prefs.getString(autoPlanKey, "0");
    }

    public static String getIdentifier(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        return prefs.getString(identifierKey, "0");
    }

    public static String setIdentifier(Context appContext, String identifier) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        prefs.edit().putString(identifierKey, identifier).commit();
        return prefs.getString(identifierKey, "0");
    }

    public static String getUvars(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        return prefs.getString(uvarsKey, "0");
    }

    public static String setUvars(Context appContext, String uvars) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        prefs.edit().putString(uvarsKey, uvars).commit();
        return prefs.getString(uvarsKey, "0");
    }

    public static String getOutRef(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        return prefs.getString(outRefKey, "0");
    }

    public static String setOutRef(Context appContext, String outRef) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                onlineSettingFile, Context.MODE_PRIVATE);
        prefs.edit().putString(outRefKey, outRef).commit();
        return prefs.getString(outRefKey, "0");
    }

    /**
     * 读取文件中保存的全部数据，然后清空该文件
     *
     * @param name       文件名称
     * @param recordTime 时间字符串
     */
    public static HashMap<String, String> getPrefsMap(Context context, String name, String recordTime) {
        // The file name joins the prefix, name and recordTime: name "abc" with recordTime "123"
        // opens "UMS_abc123".
        SharedPreferences prefs = context.getSharedPreferences("UMS_" + name + recordTime, Context.MODE_PRIVATE);

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The unchecked cast expects every stored value to be a String, which is how savePrefsMap
        // writes them.
        @SuppressWarnings("unchecked")
        HashMap<String, String> retPrefsMap = (HashMap<String, String>) prefs
                .getAll();

        // The file is cleared after it is read, so each saved batch is returned once; a second
        // call before the next save gets an empty map.
        prefs.edit().clear().commit(); // 提交恢复全文件初始化值
        return retPrefsMap;
    }

    /**
     * 保存开始时间和接口数据到文件中
     *
     * @param name        文件名称
     * @param recordTime  时间字符串
     * @param currentTime 当前时间字符串
     * @param paramsMap   接口参数
     */
    public static void savePrefsMap(Context context, String name, String recordTime,
                                    String currentTime, HashMap<String, String> paramsMap) {
        SharedPreferences prefs = context.getSharedPreferences("UMS_" + name + recordTime,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // starttime#0 is put first, so a paramsMap entry with the same key replaces it, because on
        // one editor the later put wins.
        editor.putString("starttime#0", currentTime);
        // A null or empty paramsMap still saves the start time on its own.
        if (paramsMap != null && paramsMap.size() > 0) {
            Set set = paramsMap.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                editor.putString((String) entry.getKey(), (String) entry.getValue());
            }

        }
        // Entries are merged into what the file already holds; keys absent from this batch are
        // kept.
        editor.commit();
    }

    /**
     * Save key value to preferences.
     *
     * @param prefName Preferences name
     * @param key      Key
     * @param value    value
     */
    public static void putPrefValue(Context context, String prefName, String key, String value) {
        // Writes one string into any named file with a synchronous commit.
        SharedPreferences.Editor editor = getPrefsEditor(context, prefName);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Get value from preferences.
     *
     * @param prefName     Preferences name
     * @param key          Key
     * @param defaultValue Default value
     */
    public static String getPrefValue(Context context, String prefName, String key, String defaultValue) {
        SharedPreferences pref = getPrefsByName(context, prefName);
        // A file or key that holds nothing yet yields defaultValue.
        return pref.getString(key, defaultValue);
    }


    private static SharedPreferences.Editor getPrefsEditor(Context context, String prefName) {
        return getPrefsByName(context, prefName).edit();
    }

    private static SharedPreferences getPrefsByName(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }



    /** The old SDK generation's report policy: 1 posts each record at once, 0 keeps it in the cache. */
    public static void setReportPolicy(Context appContext, int mode) {
        // Uses apply, so getReportPolicy in this process sees the new mode at once, even before it
        // reaches disk.
        appContext.getSharedPreferences(onlineSettingFile, Context.MODE_PRIVATE).edit().putInt(reportPolicyKey, mode).apply();
    }

    public static int getReportPolicy(Context appContext) {
        // Returns 0 when no policy has been stored.
        return appContext.getSharedPreferences(onlineSettingFile, Context.MODE_PRIVATE).getInt(reportPolicyKey, 0);
    }
}
