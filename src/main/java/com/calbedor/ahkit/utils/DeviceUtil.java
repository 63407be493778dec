package com.calbedor.ahkit.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calbedor.ahnetwork.AppHolder;

import java.util.UUID;

/** Device facts and dp/px conversion. */
public class DeviceUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen density as dpi divided by 160 and multiplied by 100 (e.g. 300 for xxhdpi). */
    public static int getScreenRatio(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi * 100 / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * A stable id for this install: ANDROID_ID, else a UUID kept in the app's preferences. Callers
     * may pass a fragment's context before it is attached (null): the app's context serves then.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            context = AppHolder.getContext();
        }
        String saved = SharedPrefsUtil.getString(context, SharedPrefsUtil.PREFS_NAME, SharedPrefsUtil.KEY_UDID);
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String id = getRealDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        SharedPrefsUtil.putString(context, SharedPrefsUtil.PREFS_NAME, SharedPrefsUtil.KEY_UDID, id);
        return id;
    }

    /** The system's own id (ANDROID_ID), empty when there is none. */
    @SuppressLint("HardwareIds")
    public static String getRealDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = AppHolder.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The build's serial text (Build.DISPLAY when the serial can't be read). */
    @SuppressLint("HardwareIds")
    public static String getSysSn() {
        String sn = Build.SERIAL;
        if (TextUtils.isEmpty(sn) || Build.UNKNOWN.equals(sn)) {
            sn = Build.DISPLAY;
        }
        return sn;
    }

    /** Total memory in bytes, as text. */
    public static String getMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return String.valueOf(info.totalMem);
    }

    /** Size of the data partition in bytes, as text. */
    public static String getDiskSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getBlockSizeLong() * stat.getBlockCountLong());
    }
}
