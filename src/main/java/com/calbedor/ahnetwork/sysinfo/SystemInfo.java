/*
 * Static accessors for device facts: Build fields returned as they are, the app version name
 * cached after its first successful read, and memory and storage figures formatted as readable
 * sizes with Formatter.formatFileSize. Available memory comes from ActivityManager. Available
 * storage comes from StatFs on the data directory. Total memory comes from the first line of
 * /proc/meminfo.
 */
package com.calbedor.ahnetwork.sysinfo;

import android.app.ActivityManager;
import android.content.Context;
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
 * 系统信息
 */
public class SystemInfo {

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getTags() {
        return Build.TAGS;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getReleaseVersion() {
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

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getUser() {
        return Build.USER;
    }

    /**
     * Returns the cached name once it is non-empty. A null context, a missing package or a null
     * versionName leaves the cache empty or null, so the lookup runs again on the next call.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        if (context == null) {
            return cachedVersionName;
        }
        try {
            cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionName;
    }

    public static int getPlatformId() {
        return 1;
    }

    /* 可用内存 */
    public static String getAvailMemory(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; formatFileSize picks the unit and formats the number for the
        // context's locale.
        return android.text.format.Formatter.formatFileSize(context, mi.availMem);
    }

    /* 可用存储空间 */
    public static String getAvailStorage(Context context) {
        File path = Environment.getDataDirectory();
        // The data directory is checked before the context. A null context returns "unknown" here,
        // while the memory methods return an empty string.
        if (path == null || context == null) {
            return "unknown";
        }
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are block size times available blocks, for example 4096 × 1,000,000 =
        // 4,096,000,000. Both values are long, so large partitions do not overflow.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return android.text.format.Formatter.formatFileSize(context, availableBlocks * blockSize);
    }

    /* 总内存 */
    public static String getTotalMemory(Context context) {
        if (context == null) {
            return "";
        }
        long initial_memory = 0;
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            // Only the first line is read, expected in the form "MemTotal: 3882412 kB"; splitting
            // on whitespace puts the number at index 1.
            String text = bufferedReader.readLine();
            String[] tokens = text.split("\\s+");
            for (String num : tokens) {
                // Each token is logged with the whole line as the log tag.
                Log.i(text, num + "\t");
            }
            // The kB value times 1024 gives bytes, for example 3882412 kB becomes 3,975,589,888.
            // Multiplying by 1024L keeps the product in long. An IOException leaves the value at
            // 0.
            initial_memory = Integer.valueOf(tokens[1]).intValue() * 1024L;

        } catch (IOException e) {
            // 读取失败时按0处理
        } finally {
            // The reader is closed whether or not the read succeeded; a failure to close is only
            // printed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return android.text.format.Formatter.formatFileSize(context, initial_memory);
    }

    /**
     * Starts empty so that the first getVersionName call performs the lookup.
     */
    private static String cachedVersionName = "";
    private static String cachedMemInfo = "";
    private static String cachedStorageInfo = "";

}
