/*
 * Holds the device, app and environment snapshot shared by every payload and turns it into JSON.
 * The constructor reads values once from UmsContents.pvInfoMap, the utility helpers and shared
 * static counters. A subclass constructor then sets its own fields and calls assemble, which runs
 * buildInfo, the subclass fillJson and buildWrapper in that order. The resulting wrapperJson is
 * either sent at once by saveLocal or handed to the cache by post. Every construction advances
 * UmsConstants.startupTime and UmsConstants.sessionCounter and persists the session counter, so
 * creating an instance is never free of side effects.
 */
package com.calbedor.ums.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.TimeUtils;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.common.UmsContents;
import com.calbedor.ums.common.UmsPreferences;
import com.calbedor.ums.common.http.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UMS 消息负载头文件，是发送给服务器 和 存储到本地 的最基本数据结构
 */
public abstract class BasePayload {

    /**
     * Kept so that saveLocal, post and buildWrapper can reach preferences, the cache and the
     * network after construction.
     */
    protected final Context context;                       // 上下文

    protected String deviceId;
    protected String deviceBrand;
    protected String installChannel;
    protected String appKey;
    protected String appSecret;
    protected String channelId;
    protected String brandName;
    protected String modelName;
    protected String networkType;

    protected String cfgSegment;
    protected String cfgSource;
    protected String cfgSlot;
    protected String osName;
    protected String osVersion;

    protected String carrierName;

    protected String cfgTimeZone;
    protected String cfgLocale;
    protected String cfgRegion;
    protected String cfgCountry;
    protected String ipAddress;
    protected String macAddress;
    protected String cfgScreen;
    protected String cfgDensity;
    protected String emptyStrA;
    protected String emptyStrB;

    protected String userId;
    protected String sessionToken;
    protected String cityId;
    protected String emptyStrC;

    protected String sdkVersion;

    protected String increNo;
    protected String faketimeFlag;
    protected String contentRef;

    protected String packageName;
    /**
     * Stored as JSON text, not as an object. Each buildInfo call parses it, adds faketime and
     * antifake, and writes it back, so a later fillJson that re-parses it sees those two fields.
     */
    protected String baseExpandedJson;

    /**
     * Stays null until buildWrapper succeeds. When the wrapper tag is empty, it is the very same
     * object as infoJson.
     */
    protected JSONObject wrapperJson;
    protected String extraTag;

    /**
     * Recreated from scratch on each buildInfo call; subclasses add their own keys to it in
     * fillJson.
     */
    protected JSONObject infoJson;

    /**
     * Values are copied here once, so later changes to pvInfoMap do not reach this payload.
     * Subclass field initializers run only after this constructor returns, which is why assemble
     * is called from the subclass constructors and not from here.
     */
    protected BasePayload(Context context, String msgId) {
        this.context = context;
        this.deviceId = CommonUtil.getStoredCode(context);
        deviceBrand = CommonUtil.getStoredToken(context);
        installChannel = CommonUtil.getDeviceId(context);

        appKey = UmsContents.pvInfoMap.get(UmsConstants.activePlatformKey);
        appSecret = UmsContents.pvInfoMap.get(UmsConstants.activeOsVersionKey);
        channelId = UmsContents.pvInfoMap.get(UmsConstants.activeLanguageKey);
        brandName = UmsContents.pvInfoMap.get(UmsConstants.activeResolutionKey);
        modelName = UmsContents.pvInfoMap.get(UmsConstants.activeDeviceNameKey);
        networkType = ImeiUtil.getNetworkType(context);
        cfgSegment = UmsContents.pvInfoMap.get(UmsConstants.activeIsJailbrokenKey);
        cfgSource = UmsContents.pvInfoMap.get(UmsConstants.activeThirdDeviceIdKey);
        cfgSlot = UmsContents.pvInfoMap.get(UmsConstants.activeMacAddressKey);

        // The OS name and version are read from index 0 and index 1 of the returned array.
        String[] osInfo = ImeiUtil.getOsInfo();
        osName = osInfo[0];
        osVersion = osInfo[1];

        carrierName = UmsContents.pvInfoMap.get(UmsConstants.activeOperatorKey);

        cfgTimeZone = UmsContents.pvInfoMap.get(UmsConstants.activeIdfvKey);
        cfgLocale = UmsContents.pvInfoMap.get(UmsConstants.activeImsiKey);
        cfgRegion = UmsContents.pvInfoMap.get(UmsConstants.activeLocalKey);
        cfgCountry = UmsContents.pvInfoMap.get(UmsConstants.activeBluetoothKey);
        ipAddress = ImeiUtil.getIpAddress();
        macAddress = ImeiUtil.getMacAddress(context);

        cfgScreen = UmsContents.pvInfoMap.get(UmsConstants.activeLandscapeKey);
        cfgDensity = UmsContents.pvInfoMap.get(UmsConstants.activeHeadsetKey);
        emptyStrA = "";
        emptyStrB = "";

        userId = UmsContents.pvInfoMap.get(UmsConstants.activeAppKey);
        sessionToken = UmsContents.pvInfoMap.get(UmsConstants.activeVersionKey);
        cityId = UmsContents.pvInfoMap.get(UmsConstants.activeChannelIdKey);
        emptyStrC = "";

        sdkVersion = "8.9.24";

        packageName = CommonUtil.getSessionId(context);
        // Post-increment: the payload takes the current value and the shared counter moves on. For
        // example, startupTime 5 gives increNo "5" and leaves the counter at 6.
        increNo = String.valueOf(UmsConstants.startupTime++);
        // Defaults to "0", which the subclasses' isValid treats as invalid unless they overwrite
        // it.
        faketimeFlag = "0";
        contentRef = msgId;

        try {
            JSONObject expandedObj = new JSONObject();
            // 添加autoid字段
            expandedObj.putOpt("autoid", UmsContents.pvInfoMap.get(UmsConstants.autoIdKey));

            // 添加uuid字段
            expandedObj.put("uuid", CommonUtil.getUuid(context));
            // 地理定位相关字段固定填 "0"
            expandedObj.put("bdlat", "0");
            expandedObj.put("bdlot", "0");
            expandedObj.put("province_id", "0");
            expandedObj.put("city_id", "0");
            expandedObj.put("district_id", "0");
            expandedObj.put("address", "0");

            Log.e("123", "UmsConstants.umsIncreNo = " + UmsConstants.sessionCounter);
            // The same post-increment pattern applies here. The advanced counter is then written
            // to UmsPreferences straight away.
            expandedObj.put("session_id_number", String.valueOf(UmsConstants.sessionCounter++));
            UmsPreferences.setSessionSaveNumber(context, UmsConstants.sessionCounter);

            String planid = CommonUtil.getPlanId(context);
            expandedObj.put("autoplanid", planid);
            String res = "";
            // When UmsAgent.grayFlag equals "0" the oaid is sent as an empty string; otherwise it
            // comes from CommonUtil.getOaid.
            if ("0".equals(UmsAgent.grayFlag)) {
                res = "";
            } else {
                res = CommonUtil.getOaid(context);
            }

            expandedObj.put("oaid", res);
            expandedObj.put("aaid", "");
            expandedObj.put("vaid", "");
            expandedObj.put("isHarmonyOS", CommonUtil.getHarmonyFlag());
            expandedObj.put("HarmonyOSVersion", CommonUtil.getHarmonyVersion());
            Log.e("123", "oaid = " + res);

            baseExpandedJson = expandedObj.toString();
        } catch (Exception e) {
            // Any failure while building the extras falls back to "{}", so buildInfo always gets
            // parsable JSON to start from.
            baseExpandedJson = "{}";

        }
    }

    /**
     * 直接发送到服务器
     */
    public boolean saveLocal() {
        try {
            // This sends wrapperJson straight to the server rather than storing it. Any exception
            // returns false and is logged, including when assemble failed and wrapperJson was
            // never set.
            boolean res = NetworkUtils.sendClientData(context, wrapperJson.toString(), "");
            return res;
        } catch (Exception e) {
            LogUtil.log("UMS_Agent", "BasePayload saveLocal error: " + e.toString());
            return false;
        }
    }

    /**
     * 交由缓存处理
     */
    public boolean post() {
        // Returns true as soon as saveInfoToCache returns; an exception thrown by that call is not
        // caught here.
        CacheUtil2.saveInfoToCache(context, this);
        return true;
    }

    protected void assemble(String tag, String jsonTag) {
        // Any non-empty tag counts as a click. A null or empty tag makes buildInfo add the
        // "invalid" marker.
        boolean isClick = !TextUtils.isEmpty(tag);

        // The order is required: fillJson writes into the infoJson that buildInfo just created,
        // and buildWrapper wraps infoJson only after fillJson has finished. An exception in any
        // step is logged and skips the later steps, leaving wrapperJson as it was before, which is
        // null on a first call.
        try {
            buildInfo(isClick);
            fillJson();
            buildWrapper(jsonTag);
        } catch (Exception e) {
            LogUtil.logError("UMS_AssembJSONObj_getEventJSONObj", "JSONException: " + e.getMessage(), e);
        }
    }

    protected void buildWrapper(String tag) throws JSONException {
        wrapperJson = new JSONObject();
        // A null or empty tag sends infoJson bare, with no app key or upload-time envelope.
        if (TextUtils.isEmpty(tag)) {
            wrapperJson = infoJson;
        } else {
            wrapperJson.put(UmsConstants.activeAppKey, CommonUtil.getAppKey(context));
            wrapperJson.put(UmsConstants.activeUploadTimeKey, TimeUtils.getTimeString());

            JSONArray jsonArray = new JSONArray();
            // For example, tag "eventInfo" yields a wrapper holding the app key, the upload time
            // and "eventInfo" mapped to a one-element array containing infoJson.
            jsonArray.put(0, infoJson);
            wrapperJson.put(tag, jsonArray);
        }
    }

    /**
     * Writes each snapshot field under its UmsConstants key. With org.json, putting a null value
     * removes the key, so a null field simply does not appear in the output.
     */
    protected void buildInfo(boolean isClick) throws JSONException {
        infoJson = new JSONObject();

        infoJson.put(UmsConstants.activeUserIdKey, deviceId);
        infoJson.put(UmsConstants.activeUvarKey, deviceBrand);
        infoJson.put(UmsConstants.activeDeviceIdKey, installChannel);
        infoJson.put(UmsConstants.activePlatformKey, appKey);
        infoJson.put(UmsConstants.activeOsVersionKey, appSecret);
        infoJson.put(UmsConstants.activeLanguageKey, channelId);
        infoJson.put(UmsConstants.activeResolutionKey, brandName);
        infoJson.put(UmsConstants.activeDeviceNameKey, modelName);
        infoJson.put(UmsConstants.activeNetworkKey, networkType);

        infoJson.put(UmsConstants.activeIsJailbrokenKey, cfgSegment);
        infoJson.put(UmsConstants.activeThirdDeviceIdKey, cfgSource);
        infoJson.put(UmsConstants.activeMacAddressKey, cfgSlot);
        infoJson.put(UmsConstants.activeLatitudeKey, osName);
        infoJson.put(UmsConstants.activeLongitudeKey, osVersion);

        infoJson.put(UmsConstants.activeOperatorKey, carrierName);

        infoJson.put(UmsConstants.activeIdfvKey, cfgTimeZone);
        infoJson.put(UmsConstants.activeImsiKey, cfgLocale);
        infoJson.put(UmsConstants.activeLocalKey, cfgRegion);
        infoJson.put(UmsConstants.activeBluetoothKey, cfgCountry);
        infoJson.put(UmsConstants.activeChargeStatusKey, ipAddress);
        infoJson.put(UmsConstants.activeElectricityKey, macAddress);

        infoJson.put(UmsConstants.activeLandscapeKey, cfgScreen);
        infoJson.put(UmsConstants.activeHeadsetKey, cfgDensity);
        infoJson.put(UmsConstants.activeWifiSsidKey, emptyStrA);
        infoJson.put(UmsConstants.activeWifiBssidKey, emptyStrB);

        infoJson.put(UmsConstants.activeAppKey, userId);
        infoJson.put(UmsConstants.activeVersionKey, sessionToken);
        infoJson.put(UmsConstants.activeChannelIdKey, cityId);
        infoJson.put(UmsConstants.activeNotificationTypeKey, emptyStrC);

        infoJson.put(UmsConstants.activeSdkVersionKey, sdkVersion);
        infoJson.put(UmsConstants.activeNoKey, increNo);
        infoJson.put(UmsConstants.activeStartTimeKey, faketimeFlag);
        infoJson.put(UmsConstants.activeMessageIdKey, contentRef);
        infoJson.put(UmsConstants.activeSessionIdKey, packageName);

        // Both branches add faketime and antifake, which is derived from installChannel and
        // faketimeFlag, and save the result back into baseExpandedJson.
        if (isClick) {
            JSONObject expJson = new JSONObject(baseExpandedJson);
            expJson.put("faketime", faketimeFlag);
            expJson.put("antifake", CommonUtil.generateAntiFakeValue(installChannel, faketimeFlag));
            baseExpandedJson = expJson.toString();

            // 将BaseExpanded扩展字段追加到点击事件中
            infoJson.put(UmsConstants.activeBaseExpandedKey, expJson.toString());
        } else {
            JSONObject expJson = new JSONObject(baseExpandedJson);
            expJson.put("faketime", faketimeFlag);
            expJson.put("antifake", CommonUtil.generateAntiFakeValue(installChannel, faketimeFlag));
            baseExpandedJson = expJson.toString();

            // The marker is added after the string has been saved, so "invalid":"1" reaches only
            // this infoJson copy and never baseExpandedJson. For example, an empty event id gives
            // isClick false, and the record is marked invalid.
            expJson.put("invalid", "1");
            infoJson.put(UmsConstants.activeBaseExpandedKey, expJson.toString());
        }
    }

    public JSONObject getInfoJson() {
        return infoJson;
    }

    /**
     * Subclasses decide validity, add their own fields to infoJson, and name their record type.
     */
    public abstract boolean isValid();

    protected abstract void fillJson();

    public abstract String getTypeName();
}
