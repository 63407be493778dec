package com.calbedor.samo.report.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The app version, and the version the stored page data set was copied from the assets at.
 */
public final class KeyUtils {

    private static final String VERSION_FILE = "asset_version";

    private KeyUtils() {
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version saved in storagePath, "" when none is saved. */
    public static String readAssetVersion(String storagePath) {
        byte[] data = FileUtils.read(storagePath + File.separator + VERSION_FILE);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8).trim();
    }

    public static void saveAssetVersion(String storagePath, String version) {
        FileUtils.write(storagePath + File.separator + VERSION_FILE,
                (version == null ? "" : version).getBytes(StandardCharsets.UTF_8), null);
    }
}
