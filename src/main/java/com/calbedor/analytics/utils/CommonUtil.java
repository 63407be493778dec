/*
 * Static helpers that gather device and app details for log records: Build fields, screen size,
 * language, the Wi-Fi MAC address, foreground state, the app version name and two channel ids read
 * from manifest metadata. The version name and the channel ids are cached in static fields after
 * the first non-empty lookup, so later calls skip the package manager. The no-argument channel
 * getters use the Context stored by setContext, so that must be called first. Their overloads take
 * a Context instead and share the same caches.
 */
package com.calbedor.analytics.utils;

import com.calbedor.ahanalytics.storage.RunningAppFinder;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Set through setContext and read only by the no-argument channel-id getters.
     */
    private static Context sContext;
    /**
     * An empty string means "not yet loaded", so if the looked-up value is empty the lookup runs
     * again on every call.
     */
    private static String sVersionName = "";
    private static String sUmengChannelId = "";
    private static String sUMSChannelId = "";

    public static void setContext(Context context) {
        sContext = context;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getCPUABI() {
        return Build.CPU_ABI;
    }

    public static String getTAGS() {
        return Build.TAGS;
    }

    public static int getVersionCodesBase() {
        return Build.VERSION_CODES.BASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getSDK() {
        return Build.VERSION.SDK;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    public static String getID() {
        return Build.ID;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getUser() {
        return Build.USER;
    }

    public static String getUMSChannelId() {
        // A non-empty cached id is returned without touching the package manager.
        if (!TextUtils.isEmpty(sUMSChannelId)) {
            return sUMSChannelId;
        }
        try {
            PackageManager pm = sContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(sContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing metadata bundle keeps the old value. A missing key makes getString return
            // null, which is stored and returned, and because TextUtils.isEmpty treats null as
            // empty, the next call tries again.
            sUMSChannelId = info.metaData != null ? info.metaData.getString("UMS_CHANNELID") : sUMSChannelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sUMSChannelId;
    }

    /**
     * Same lookup as the no-argument form, but with the caller's Context; both forms share
     * sUMSChannelId, so whichever runs first fills the cache for the other.
     */
    public static String getUMSChannelId(Context context) {
        if (!TextUtils.isEmpty(sUMSChannelId)) {
            return sUMSChannelId;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            sUMSChannelId = info.metaData != null ? info.metaData.getString("UMS_CHANNELID") : sUMSChannelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sUMSChannelId;
    }

    /**
     * Reads a different metadata key into its own cache field; otherwise it matches
     * getUMSChannelId().
     */
    public static String getUMengChannelId() {
        if (!TextUtils.isEmpty(sUmengChannelId)) {
            return sUmengChannelId;
        }
        try {
            PackageManager pm = sContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(sContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            sUmengChannelId = info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : sUmengChannelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sUmengChannelId;
    }

    public static String getUMengChannelId(Context context) {
        if (!TextUtils.isEmpty(sUmengChannelId)) {
            return sUmengChannelId;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            sUmengChannelId = info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : sUmengChannelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sUmengChannelId;
    }

    /**
     * A null context returns the cached value, which is empty if nothing has loaded yet; flags 0
     * ask only for basic package info, which includes versionName.
     */
    public static String getAppVersionName(Context context) {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        if (context != null) {
            try {
                sVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sVersionName;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Fills dm with the default display's metrics; the result is in pixels.
        mWm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Joins the Build fields into one "Name: value" list separated by ", ", then passes it through
     * removeSpecilChar, so all whitespace, including the spaces after colons and commas, is
     * removed from the result.
     */
    public static String getSystem() {
        String phoneInfo = "Product: " + CommonUtil.getProduct();

        phoneInfo += ", CPU_ABI: " + CommonUtil.getCPUABI();
        phoneInfo += ", TAGS: " + CommonUtil.getTAGS();
        phoneInfo += ", VERSION_CODES.BASE: " + CommonUtil.getVersionCodesBase();
        phoneInfo += ", MODEL: " + CommonUtil.getModel();
        phoneInfo += ", SDK: " + CommonUtil.getSDK();
        phoneInfo += ", VERSION.RELEASE: " + CommonUtil.getRelease();
        phoneInfo += ", DEVICE: " + CommonUtil.getDevice();
        phoneInfo += ", DISPLAY: " + CommonUtil.getDisplay();
        phoneInfo += ", BRAND: " + CommonUtil.getBrand();
        phoneInfo += ", BOARD: " + CommonUtil.getBoard();
        phoneInfo += ", FINGERPRINT: " + CommonUtil.getFingerPrint();
        phoneInfo += ", ID: " + CommonUtil.getID();
        phoneInfo += ", MANUFACTURER: " + CommonUtil.getManufacture();
        phoneInfo += ", USER: " + CommonUtil.getUser();

        String removeSpecialChar = removeSpecilChar(phoneInfo);
        return removeSpecialChar;
    }

    /**
     * The \s* alternative already matches runs of spaces, tabs and line breaks, so every
     * whitespace character is removed; for example "a b\tc" becomes "abc". Null or empty input
     * returns "".
     */
    public static String removeSpecilChar(String str) {
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            Pattern pat = Pattern.compile("\\s*|\n|\r|\t");
            Matcher mat = pat.matcher(str);
            dest = mat.replaceAll("");
        }
        return dest;
    }

    /**
     * 判断当前应用是否位于任务栈顶
     */
    public static boolean isAppOnTaskTop(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares the package of its top activity
        // with this app's package.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        ComponentName cn = tasksInfo.get(0).topActivity;
        String packageName = cn.getPackageName();
        if (packageName != null && packageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String mac = info.getMacAddress();

        // Turns a null MAC into "" so callers never receive null.
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        return mac;
    }

    /**
     * 判断app是否在后台运行，既是否运行在前台
     */
    public static boolean isAppOnBackground(Context context) {
        // Returns true as soon as any reported foreground package differs from this app's package;
        // a null or empty list counts as false.
        RunningAppFinder retriever = new RunningAppFinder(
                context);
        String[] appName = retriever.getForegroundPackages();
        if (appName == null || appName.length <= 0) {
            return false;
        }
        for (String string : appName) {
            LogUtil.d("onPause() appName = " + string);
            if (!context.getPackageName().equals(string)) {
                return true;
            }
        }
        return false;
    }
}
