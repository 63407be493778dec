/*
 * Reports device build properties and app facts: Build fields are returned directly, while channel
 * ids and the version name are read once from the PackageManager and kept in static fields, so
 * later calls return the cached value. The no-argument channel getters read through sContext, so
 * setContext must be called before them. The Context overloads share the same caches, so whichever
 * runs first fills the value for both. Memory and storage figures are turned into readable size
 * strings with Formatter.formatFileSize.
 */
package com.calbedor.ahkit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机及APP相关信息
 */
public class AppInfo {

    /**
     * Application-wide context set by setContext and read only by getUMSChannelId() and
     * getUMengChannelId(); it stays null until set.
     */
    private static Context sContext;

    /**
     * Caches start as empty strings; TextUtils.isEmpty treats both "" and null as not yet loaded,
     * so a value that is absent is looked up again on each call.
     */
    private static String sVersionName = "";
    private static String sUmengChannelId = "";
    private static String sUMSChannelId = "";

    public static void setContext(Context c) {
        sContext = c;
    }

    public static int getVersionCodesBase() {
        return Build.VERSION_CODES.BASE;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getID() {
        return Build.ID;
    }

    public static String getFingerPrint() {
        return Build.FINGERPRINT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDK() {
        return Build.VERSION.SDK;
    }

    public static String getCPUABI() {
        return Build.CPU_ABI;
    }

    public static String getTAGS() {
        return Build.TAGS;
    }

    public static String getUser() {
        return Build.USER;
    }

    public static String getUMSChannelId() {
        if (!TextUtils.isEmpty(sUMSChannelId)) {
            return sUMSChannelId;
        }
        try {
            // GET_META_DATA is needed for info.metaData to hold the manifest meta-data entries;
            // the UMS_CHANNELID value, or null if the key is absent, becomes the cache.
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(
                    sContext.getPackageName(),
                    PackageManager.GET_META_DATA);

            sUMSChannelId = info.metaData.getString("UMS_CHANNELID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sUMSChannelId;
    }

    /**
     * Same lookup as the no-argument version, but through the given context, so it does not depend
     * on setContext having been called.
     */
    public static String getUMSChannelId(Context context) {
        if (!TextUtils.isEmpty(sUMSChannelId)) {
            return sUMSChannelId;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);

            sUMSChannelId = info.metaData.getString("UMS_CHANNELID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sUMSChannelId;
    }

    /**
     * Same caching scheme as getUMSChannelId, reading the UMENG_CHANNEL meta-data entry into
     * sUmengChannelId.
     */
    public static String getUMengChannelId() {

        if (!TextUtils.isEmpty(sUmengChannelId)) {
            return sUmengChannelId;
        }
        try {
            ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(
                    sContext.getPackageName(),
                    PackageManager.GET_META_DATA);

            sUmengChannelId = info.metaData.getString("UMENG_CHANNEL");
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
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);

            sUmengChannelId = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return sUmengChannelId;
    }

    /**
     * A null context skips the lookup and returns the current cache, which is "" until a lookup
     * succeeds; flags 0 suffice because only versionName is read.
     */
    public static String getAppVersionName(Context context) {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sVersionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sVersionName;
    }

    public static String getAvailableMemory(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills outInfo in place; availMem is a byte count, which formatFileSize
        // turns into a readable size string.
        activityManager.getMemoryInfo(outInfo);
        return Formatter.formatFileSize(context, outInfo.availMem);
    }

    public static String getAvailableInternalFileSize(Context context) {
        File path = Environment.getDataDirectory();

        // A null context returns "unknown" here, unlike the "" returned by the memory methods.
        if (path == null || context == null) {
            return "unknown";
        }
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are availableBlocks times blockSize, both long, so 1,000 blocks of 4,096
        // bytes give 4,096,000 bytes without int overflow.
        return Formatter.formatFileSize(context, availableBlocks * blockSize);
    }

    public static String getTotalMemory(Context context) {
        long initial_memory = 0;
        if (context == null) {
            return "";
        }
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] tokens;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            // The first line holds a label, a number and a unit; for example "MemTotal:  2048000
            // kB" splits into ["MemTotal:", "2048000", "kB"], so tokens[1] is the total in
            // kilobytes.
            tokens = firstLine.split("\\s+");
            for (String num : tokens) {
                Log.i(firstLine, num + "\t");
            }
            // Multiplying by 1024L makes the product long, so 2048000 kB becomes 2,097,152,000
            // bytes rather than overflowing int.
            initial_memory = Integer.valueOf(tokens[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            bufferedReader.close();
        } catch (IOException e) {
        }
        // If reading fails with an IOException, initial_memory stays 0 and a zero size string is
        // returned.
        return Formatter.formatFileSize(context, initial_memory);
    }
}
