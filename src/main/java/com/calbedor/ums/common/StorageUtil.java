/*
 * Answers questions about this app's install and environment: granted permissions, version name,
 * manifest meta-data, the top task, foreground state and external storage. Each query goes
 * straight to PackageManager, ActivityManager or Environment with no caching, and most failures
 * are turned into empty strings, null or false rather than thrown. getAppKey and getChannelId both
 * read the application's meta-data Bundle through getMetaData, and getActivityNameOrDefault adds a
 * fallback on top of getTopActivityShortName.
 */
package com.calbedor.ums.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.util.List;

/**
 * 权限、安装包信息及外部存储空间工具类
 */
public class StorageUtil {


    /**
     * 检测是否有权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return 是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        final PackageManager packageManager = context.getPackageManager();
        // Reports the grant state for this package only; it requests nothing and treats
        // install-time and runtime permissions alike.
        if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断sd卡是否存在且支持写入
     *
     * @param context 上下文
     * @return true 可以写入sd卡  false 不能写sd卡
     */
    public static boolean canWriteExternalStorage(Context context) {
        String status = Environment.getExternalStorageState();
        boolean havePermission = hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Needs both a mounted medium and a granted WRITE_EXTERNAL_STORAGE; if either is missing
        // the result is false.
        return (Environment.MEDIA_MOUNTED).equals(status) && havePermission;
    }


    /**
     * 获取安装包版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static String getVersionName(Context context) {
        String version = "";
        if (context == null) {
            return version;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for no extra package details; a null or empty versionName gives the
            // empty string, as does any exception, which is logged.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionName;
            if (version != null && version.length() > 0) {
                return version;
            }
            return "";
        } catch (Exception e) {
            LogUtil.error("UMS_PackageUtil_getVersion", "Exception: " + e.getMessage(), e);
        }
        return version;
    }


    /**
     * 获得当前前台应用的包名
     *
     * @param context 上下文
     * @return 前台应用包名
     */
    public static String getTopPackageName(Context context) {
        if (context == null) {
            return "";
        }
        // Without GET_TASKS, the empty string is returned and the refusal is logged.
        if (hasPermission(context, "android.permission.GET_TASKS")) {
            String packageName = "";
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) asks only for the topmost task; get(0) throws on an empty
                // list, and the catch turns that into the empty string.
                ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
                ComponentName topActivity = info.topActivity;
                packageName = topActivity.getPackageName();
            } catch (Exception ignored) {

            }
            return packageName;
        } else {
            LogUtil.error("UMS_PackageUtil_getPackageName", "permission denied android.permission.GET_TASKS");
            return "";
        }
    }

    /**
     * 获得当前前台应用的短活动名称，如果为空，则使用默认值
     *
     * @param context     上下文
     * @param defaultName 默认的名字
     * @return 前台Activity的短类名
     */
    public static String getActivityNameOrDefault(Context context, String defaultName) {
        String activityName = getTopActivityShortName(context);
        // Null and empty both fall back, so an empty name with default Main gives Main; the equals
        // call is on the literal, so a null name does not throw.
        if ("".equals(activityName) || activityName == null) {
            activityName = defaultName;
        }
        return activityName;
    }

    /**
     * 获得当前前台应用的短活动名称
     *
     * @param context 上下文
     * @return 前台Activity的短类名
     */
    public static String getTopActivityShortName(Context context) {
        if (context == null) {
            return "";
        }
        if (hasPermission(context, "android.permission.GET_TASKS")) {
            String packageName = "";
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
                ComponentName topActivity = info.topActivity;
                // getShortClassName drops the package prefix when the class lives inside the
                // package, giving for example .MainActivity with its leading dot.
                packageName = topActivity.getShortClassName();
            } catch (Exception ignored) {

            }
            return packageName;
        } else {
            LogUtil.error("UMS_PackageUtil_getActivityName", "permission denied android.permission.GET_TASKS");
            return "";
        }
    }


    /**
     * 获取应用的appkey
     *
     * @param context 上下文
     * @return appkey
     */
    public static String getAppKey(Context context) {
        String appKey = "";
        Bundle bundle = getMetaData(context);
        if (bundle != null) {
            // getString gives null when UMS_APPKEY is missing or not stored as a string, for
            // example a purely numeric value that the manifest parser keeps as a number, which
            // leaves the empty string.
            String value = bundle.getString("UMS_APPKEY");
            if (value != null) {
                appKey = value;
            }
        }
        return appKey;
    }

    /**
     * 获取应用的channelId
     *
     * @param context 上下文
     * @return channelId
     */
    public static String getChannelId(Context context) {
        String channelId = "";
        Bundle bundle = getMetaData(context);
        if (bundle != null) {
            // Read as an Object and converted with toString, so a numeric channel id still comes
            // back as text, for example 1001 becomes "1001".
            Object value = bundle.get("UMS_CHANNELID");
            if (value != null) {
                channelId = value.toString();
            }
        }
        return channelId;
    }


    /**
     * 应用是否运行在前台
     *
     * @param context 上下文
     * @return true 是 false 不是
     */
    public static boolean isAppInForeground(Context context) {
        //应用是否在前台
        boolean result = false;

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcesses == null) {
            return result;
        }

        // Only a process named exactly after the package, with IMPORTANCE_FOREGROUND, makes the
        // answer true; a secondary process such as com.example.app:remote is ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 获取Manifest 中的metadata
     *
     * @param context 上下文
     * @return metadata
     */
    private static Bundle getMetaData(Context context) {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed for metaData to be filled in; metaData is still null when
            // the manifest declares none, so callers check for null.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("UMS_PackageUtil_getMetaData", "NameNotFoundException: " + e.getMessage(), e);
        }
        return null;
    }

    /** Whether external storage is mounted (read and write). */
    public static boolean isExternalStorageMounted(Context context) {
        // The context is not used; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The system build fingerprint. */
    public static String readFingerprint(Context context) {
        return android.os.Build.FINGERPRINT == null ? "" : android.os.Build.FINGERPRINT;
    }
}
