package com.calbedor.ahkit.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

/** Version, channel and process facts of the app. */
public class AppInfoUtil {
    /** Manifest meta-data that names the channel the build was made for. */
    public static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    /** Manifest meta-data that names the build flavor. */
    public static final String FLAVOR_META_KEY = "BUILD_FLAVOR";

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the empty answer
        }
        return "";
    }

    /** The channel named in the manifest meta-data, empty when none is set. */
    public static String getChannel(Context context) {
        return metaData(context, CHANNEL_META_KEY);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    public static boolean isChannel(Context context, String channel) {
        return !TextUtils.isEmpty(channel) && channel.equalsIgnoreCase(getChannel(context));
    }

    public static String getBuildFlavor(Context context) {
        return metaData(context, FLAVOR_META_KEY);
    }

    public static String getCurrentProcessName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return getMainProcessName(context);
    }

    public static String getMainProcessName(Context context) {
        return context.getApplicationInfo().processName != null
                ? context.getApplicationInfo().processName : context.getPackageName();
    }

    /**
     * Whether an online switch value applies to this app: "1" means every version; otherwise a
     * comma-separated list of version names and channels that it applies to.
     */
    public static boolean matchesConfig(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if ("1".equals(value.trim())) {
            return true;
        }
        String version = getVersionName(context);
        String channel = getChannel(context);
        for (String item : value.split(",")) {
            String v = item.trim();
            if (v.length() > 0 && (v.equals(version) || v.equalsIgnoreCase(channel))) {
                return true;
            }
        }
        return false;
    }
}
