package com.calbedor.ums.task;

import android.content.Context;

import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.common.StorageUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.common.UmsContents;

import java.util.Locale;

/**
 * Reads the device and app values every payload carries (BasePayload reads them from
 * UmsContents.pvInfoMap) once at start.
 */
public class BaseInfoTask extends AbstractTask {

    public BaseInfoTask(Context c) {
        super(c);
    }

    @Override
    protected boolean canRun() {
        return context != null;
    }

    @Override
    protected void doTask() {
        fillBaseInfo(context);
    }

    @Override
    public void doCache() {
        fillBaseInfo(context);
    }

    static void fillBaseInfo(Context context) {
        put(UmsConstants.activePlatformKey, CommonUtil.platformCode);
        put(UmsConstants.activeOsVersionKey, ImeiUtil.getOsVersion(context));
        put(UmsConstants.activeLanguageKey, Locale.getDefault().getLanguage());
        put(UmsConstants.activeResolutionKey, ImeiUtil.getScreenResolution(context));
        put(UmsConstants.activeDeviceNameKey, ImeiUtil.getDeviceModel());
        put(UmsConstants.activeIsJailbrokenKey, ImeiUtil.isRooted() ? "1" : "0");
        put(UmsConstants.activeThirdDeviceIdKey, CommonUtil.getSubDeviceId(context));
        put(UmsConstants.activeMacAddressKey, ImeiUtil.getMacAddress(context));
        put(UmsConstants.activeOperatorKey, ImeiUtil.getSimOperator2(context));
        put(UmsConstants.activeImsiKey, ImeiUtil.getSubscriberId2(context));
        put(UmsConstants.activeLocalKey, CommonUtil.getTimeZoneId());
        put(UmsConstants.activeAppKey, CommonUtil.getAppKey(context));
        put(UmsConstants.activeVersionKey, StorageUtil.getVersionName(context));
        put(UmsConstants.activeChannelIdKey, CommonUtil.getChannelId(context));
        put(UmsConstants.autoIdKey, CommonUtil.getAutoId(context));
        refreshVolatileInfo(context);
    }

    /** The values that change while the app runs: orientation, headset. */
    static void refreshVolatileInfo(Context context) {
        put(UmsConstants.activeLandscapeKey, ImeiUtil.getOrientation(context));
        put(UmsConstants.activeHeadsetKey, ImeiUtil.isWiredHeadsetOn2(context));
    }

    private static void put(String key, String value) {
        UmsContents.pvInfoMap.put(key, value == null ? "" : value);
    }
}
