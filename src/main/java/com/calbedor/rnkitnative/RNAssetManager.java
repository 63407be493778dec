/*
 * Static, process-wide access to React Native asset bundles. One AssetBundleManager is created
 * lazily from the app version and the cache directory, and per-bundle download info is looked up
 * through it and cached by bundle name. Paths, zip locations and update requests all go through
 * getAssetInfo, which creates the manager on first use. setUpdateListener has an effect only once
 * a manager exists. reset drops both the manager and the cache, so the next call rebuilds them.
 */
package com.calbedor.rnkitnative;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.calbedor.rnkitnative.bean.RNAssetInfoModel;
import com.calbedor.rnkitnative.utils.AssetBundleManager;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RNAssetManager {

    private static String assetsDirName = "RNAssets";
    private static String cacheDir;
    public static String configDir;
    /**
     * Volatile, so the unlocked null check in getUpdater sees a fully published instance.
     */
    private static volatile AssetBundleManager updater;
    private static HashMap<String, AssetDownloadInfo> assetInfoCache;

    public static AssetBundleManager getUpdater(Context context) {

        // Double-checked creation. The version and config URL are computed outside the lock, and
        // the inner check returns an instance another thread created in the meantime.
        if (updater == null) {
            int version = getAppVersion(context);
            String configUrl = String.format("https://app.example/2sc/config/Android/v%s/RN", version);
            synchronized (AssetBundleManager.class) {
                if (updater != null) {
                    return updater;
                }
                // cacheDir and configDir are assigned only here, so configDir stays null until the
                // first manager is built.
                cacheDir = context.getCacheDir().getAbsolutePath();
                configDir = cacheDir + "/RNConfig";
                updater = new AssetBundleManager(context, configUrl, configDir, assetsDirName,
                        new AssetBundleManager.UpdateCallback() {
                            @Override
                            public void onAssetStart(String busName) {
                            }

                            @Override
                            public void onConfigResult(boolean success) {
                            }

                            @Override
                            public void onAssetResult(String busName, boolean success) {

                            }

                            @Override
                            public void onError2(String errorMsg) {
                            }
                        });

            }
        }
        return updater;
    }

    /**
     * Turns the version name into an integer by dropping every non-digit, so "8.1.0" becomes 810.
     * A null, empty or digit-free name keeps the default 735. A digit string too long for an int
     * makes parseInt throw.
     */
    private static int getAppVersion(Context context) {
        int version = 735;
        String strVersion = AppInfoUtil.getVersionName(context);
        if (!TextUtils.isEmpty(strVersion)) {
            strVersion = strVersion.replaceAll("[^0-9]", "").trim();
            if (!TextUtils.isEmpty(strVersion)) {
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(strVersion);
                if (isNum.matches()) {
                    version = Integer.parseInt(strVersion);
                }
            }
        }
        return version;
    }

    /**
     * Static synchronized, so the creation check and all cache reads and writes are serialized on
     * the class.
     */
    public static synchronized AssetDownloadInfo getAssetInfo(Context context, String busName) {
        if (updater == null) {
            updater = getUpdater(context);
        }

        if (assetInfoCache == null) {
            assetInfoCache = new HashMap<>();
        }

        // A cached entry is reused only while its fileUrl names a file that exists on disk.
        // Otherwise the manager is asked again, and its result, even null, replaces the entry.
        if (assetInfoCache.containsKey(busName) && assetInfoCache.get(busName) != null && assetInfoCache.get(busName).fileUrl != null && new File(assetInfoCache.get(busName).fileUrl).exists()) {
            return assetInfoCache.get(busName);
        }

        AssetDownloadInfo assetInfo = updater.getAssetInfo(busName);
        assetInfoCache.put(busName, assetInfo);

        return assetInfo;
    }

    public static String getAssetPath(Context context, String busName) {
        AssetDownloadInfo assetInfo = getAssetInfo(context, busName);
        if (assetInfo != null) {
            return assetInfo.fileUrl;
        }
        return null;
    }

    /**
     * Returns the info's fileDir, or null when the lookup yields nothing.
     */
    public static String getAssetZip(Context context, String busName) {
        AssetDownloadInfo assetInfo = getAssetInfo(context, busName);
        if (assetInfo != null) {
            return assetInfo.fileDir;
        }
        return null;
    }

    public static void updateAsset(Context context, String busName) {
        AssetDownloadInfo assetInfo = getAssetInfo(context, busName);
        if (assetInfo != null && updater != null) {
            // Builds a download request from the current info. For bundle "home" at ver 3, the
            // names become home.jsbundle and home_3.data, and forceUpdate maps to "1" or "0".
            RNAssetInfoModel rnAssetInfoModel = new RNAssetInfoModel(assetInfo.busName, assetInfo.ver);
            rnAssetInfoModel.name = assetInfo.busName + ".jsbundle";
            rnAssetInfoModel.zip = assetInfo.busName + "_" + assetInfo.ver + ".data";
            rnAssetInfoModel.forceUpdate = assetInfo.forceUpdate ? "1" : "0";
            updater.downloadAsset(rnAssetInfoModel, false);
        }
    }

    public static void setUpdateListener(AssetBundleManager.DownloadListener2 listener) {
        if (updater != null) {
            updater.setProgressListener(listener);
        }
    }

    /**
     * 释放
     */
    public static void reset() {
        if (updater != null) {
            updater = null;
        }
        if (assetInfoCache != null) {
            assetInfoCache.clear();
            assetInfoCache = null;
        }
    }
}
