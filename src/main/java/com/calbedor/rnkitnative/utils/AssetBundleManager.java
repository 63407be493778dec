/*
 * Keeps a local copy of React Native asset bundles in step with a list of assets held in a JSON
 * main config whose "assets" array names each bundle. On construction it loads that config from
 * the bundle directory, or seeds it from the APK's assets folder and copies packaged bundles whose
 * files are missing. It wipes the directory first when the app's versionName differs from the
 * recorded one. It then requests the remote config; a non-empty JSON answer is written, reloaded
 * and walked entry by entry to download, roll back or skip each bundle. getAssetInfo maps a
 * business name to a file, falling back to lower versions on disk and then to the packaged assets,
 * while disk access is guarded by this instance's monitor because download and config threads run
 * alongside callers.
 */
package com.calbedor.rnkitnative.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.calbedor.rnkitnative.bean.RNAssetInfoModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 给RN使用，下载AssetBundle
 *
 */
public class AssetBundleManager {

    private Context context;
    private boolean hasUpdated = false;
    /**
     * Appended to from the caller's thread and from the thread started after the remote config
     * arrives; StringBuffer's synchronized appends keep those writes from interleaving.
     */
    private StringBuffer logBuilder = new StringBuffer();
    /**
     * Parsed entries of the current main config; null until a config is read, and replaced as a
     * whole by every reload rather than edited in place.
     */
    private List<RNAssetInfoModel> mainConfigModels;

    private String bundleDir;
    private String assetsSubDir;
    private String serverUrl;

    /**
     * Listing of assetsSubDir shared by every instance; assetListCachePath records which folder it
     * came from, so a manager with a different folder lists again.
     */
    private static String[] assetListCache;
    private static String assetListCachePath;
    private DownloadListener2 progressListener;
    private UpdateCallback resultCallback;

    /**
     * Name of the .ver record holding the app versionName seen when the config was last seeded
     * from the APK.
     */
    private static final String VERSION_KEY = "AppAssetVersionName";
    /**
     * Used both as the record directory name and the file suffix, giving
     * bundleDir/.ver/<name>.ver.
     */
    private static final String VERSION_FILE_SUFFIX = ".ver";
    private static final String ASSETS_FOLDER = "assets";
    private static final String MAIN_CONFIG_NAME = "RNMain.cnf";
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private static boolean enabled = true;

    /**
     * In this class onAssetStart fires before each download request, and onAssetResult fires after
     * the unzip with the bundle file name and its outcome.
     */
    public interface UpdateCallback {
        void onAssetStart(String busName);
        void onConfigResult(boolean success);
        void onAssetResult(String name, boolean success);
        void onError2(String errorMsg);
    }

    public AssetBundleManager(Context context, String serverUrl, String bundleDir, String assetsSubDir) {
        init(context, serverUrl, bundleDir, assetsSubDir, null);
    }

    public AssetBundleManager(Context context, String serverUrl, String bundleDir, String assetsSubDir, UpdateCallback listener) {
        init(context, serverUrl, bundleDir, assetsSubDir, listener);
    }

    /**
     * The local config is loaded synchronously before the network check, so getAssetInfo has data
     * even when the request fails or never answers; loadMainConfig may copy files, so construction
     * can block.
     */
    private void init(Context context, String serverUrl, String bundleDir, String assetsSubDir, UpdateCallback callback) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.bundleDir = bundleDir;
        this.assetsSubDir = assetsSubDir;
        this.resultCallback = callback;
        loadMainConfig();
        checkRemoteConfig();
    }

    /**
     * Returns an AssetDownloadInfo with default fields for a null name, a name absent from the
     * config or a config that cannot be read. A set resetVer wins over ver. When the file is
     * missing and forceUpdate is off, the result comes from resolveFallbackAsset; with forceUpdate
     * on, the caller gets no fileUrl.
     */
    public synchronized AssetDownloadInfo getAssetInfo(String busName) {
        AssetDownloadInfo assetInfo = new AssetDownloadInfo();
        if (busName == null)
            return assetInfo;
        // Null was handled above, so only an empty name or a missing config forces a reread from
        // disk.
        if (TextUtils.isEmpty(busName) || mainConfigModels == null) {
            mainConfigModels = readMainConfigFile(bundleDir + "/" + MAIN_CONFIG_NAME);
        }
        if (mainConfigModels == null)
            return assetInfo;

        for (RNAssetInfoModel mainConfig : mainConfigModels) {
            if (mainConfig == null)
                continue;

            // The loop does not stop at a match, so a later entry with the same busName overwrites
            // the result of an earlier one.
            if (busName.equals(mainConfig.busName)) {

                assetInfo.busName = busName;
                assetInfo.downloaded = isLoadNativeEnabled(mainConfig.loadNative);
                assetInfo.ver = hasText(mainConfig.resetVer) ? mainConfig.resetVer : mainConfig.ver;
                assetInfo.stateDownload = mainConfig.mStateDownload;
                assetInfo.forceUpdate = isForceUpdate(mainConfig.forceUpdate);

                // getAssetFilePath already returns null unless bundleDir/busName_ver/name is an
                // existing file.
                String localPath = getAssetFilePath(busName, assetInfo.ver, mainConfig.name);
                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                    if (!assetInfo.forceUpdate) {
                        // findPreviousVersion derives lower versions from mainConfig.ver, so the
                        // effective version, which may be resetVer, is written into the shared
                        // model first.
                        mainConfig.ver = assetInfo.ver; // 始终保持文件夹下面的版本号都是对的
                        assetInfo = resolveFallbackAsset(mainConfig);
                    }
                } else {
                    assetInfo.fileUrl = localPath;
                    assetInfo.fileDir = bundleDir + "/" + busName + "_" + assetInfo.ver;
                }
            }
        }

        return assetInfo;
    }

    /**
     * Takes the number after the last dot and searches downward on disk; for "2.1.5" it starts
     * from 5. findPreviousVersion rewrites mainConfig.ver while it searches, so the original
     * string is put back afterwards.
     */
    private AssetDownloadInfo resolveFallbackAsset(RNAssetInfoModel mainConfig) {
        AssetDownloadInfo assetDownloadInfo = new AssetDownloadInfo();
        if (mainConfig != null && !TextUtils.isEmpty(mainConfig.ver)) {
            String version = mainConfig.ver;
            String last = version.substring(version.lastIndexOf(".") + 1, version.length());
            int lastVer = Integer.valueOf(last);
            assetDownloadInfo = findPreviousVersion(assetDownloadInfo, mainConfig, lastVer);
            mainConfig.ver = version;
        }

        // 若本地没有可用的版本，则从assets读取之前打包的asset
        if (TextUtils.isEmpty(assetDownloadInfo.fileUrl)) {
            // Used only when nothing was found on disk; the packaged copy is returned only if a
            // listing entry contains busName_ver, otherwise the empty disk result is returned.
            AssetDownloadInfo fallback = readAssetsConfig(mainConfig.busName);
            if (fallback == null || !isAssetInAssets(fallback.busName + "_" + fallback.ver)) {
                return assetDownloadInfo;
            }
            return fallback;
        }

        return assetDownloadInfo;
    }

    /**
     * Recursive: each call lowers the last number by one and probes that folder, stopping at the
     * first existing file or below zero. For "1.2.3" it tries "1.2.2", "1.2.1", then "1.2.0", so
     * recursion depth grows with the patch number. The lock is reentrant, so nested calls do not
     * block.
     */
    private synchronized AssetDownloadInfo findPreviousVersion(AssetDownloadInfo assetDownloadInfo, RNAssetInfoModel mainConfig, int lastVer) {
        if (mainConfig == null
                || TextUtils.isEmpty(mainConfig.busName)
                || TextUtils.isEmpty(mainConfig.ver)
                || TextUtils.isEmpty(mainConfig.name))
            return assetDownloadInfo;

        lastVer = lastVer - 1;
        if (lastVer < 0)
            return assetDownloadInfo;

        String version = mainConfig.ver;
        // Keeps everything up to and including the last dot, so "1.2.3" becomes "1.2." before the
        // lower number is appended.
        String verInfo = version.substring(0, version.lastIndexOf(".") + 1);
        mainConfig.ver = verInfo + lastVer;

        String realFilePath = getAssetFilePath(mainConfig.busName, mainConfig.ver, mainConfig.name);
        if (TextUtils.isEmpty(realFilePath)) {
            return findPreviousVersion(assetDownloadInfo, mainConfig, lastVer);
        }

        assetDownloadInfo.busName = mainConfig.busName;
        assetDownloadInfo.ver = mainConfig.ver;
        assetDownloadInfo.downloaded = isLoadNativeEnabled(mainConfig.loadNative);
        assetDownloadInfo.forceUpdate = isForceUpdate(mainConfig.forceUpdate);
        assetDownloadInfo.stateDownload = mainConfig.mStateDownload;
        assetDownloadInfo.fileUrl = realFilePath;
        // fileDir is the busName_ver folder holding the found file.
        File realFilePathFile = new File(realFilePath);
        if (realFilePathFile.exists()) {
            assetDownloadInfo.fileDir = realFilePathFile.getParent();
        }
        return assetDownloadInfo;
    }

    private AssetDownloadInfo readAssetsConfig(String busName) {
        if (isAssetInAssets(MAIN_CONFIG_NAME) && !TextUtils.isEmpty(busName)) {
            try {
                AssetDownloadInfo assetsDownlod = new AssetDownloadInfo();
                byte[] mainConfigBundleData = FileUtils.readStreamBytes(context.getAssets().open(assetsSubDir + "/" + MAIN_CONFIG_NAME));
                if (mainConfigBundleData != null && mainConfigBundleData.length > 0) {
                    List<RNAssetInfoModel> assets = parseAssetModels(mainConfigBundleData);
                    if (assets != null) {
                        for (RNAssetInfoModel mConfig2 : assets) {
                            if (mConfig2 != null && busName.equals(mConfig2.busName)) {
                                assetsDownlod.busName = mConfig2.busName;
                                assetsDownlod.ver = mConfig2.ver;
                                assetsDownlod.downloaded = isLoadNativeEnabled(mConfig2.loadNative);
                                assetsDownlod.forceUpdate = isForceUpdate(mConfig2.forceUpdate);
                                assetsDownlod.fileUrl = "assets://" + assetsSubDir
                                        + File.separator + busName + "_" + mConfig2.ver
                                        + File.separator + mConfig2.name;

                                assetsDownlod.fileDir = "assets://" + assetsSubDir
                                        + File.separator + busName + "_" + mConfig2.ver;
                                return assetsDownlod;
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs at construction and again after a remote config is written. Under the instance lock it
     * drops the bundle directory on an app version change, loads or seeds the config, and then
     * copies packaged bundles for entries whose files are missing.
     */
    private void loadMainConfig() {
        logBuilder.append("loadMainConfig--" + Thread.currentThread().toString());
        if (TextUtils.isEmpty(bundleDir) || TextUtils.isEmpty(assetsSubDir)) {
            logBuilder.append("mStoragePath or mBundleDir is null;\n");
            return;
        }

        synchronized (this) {
            // if version changed, delete old files
            String curVersion = getAppVersionName(context);
            String lastVersion = readVersionFile(VERSION_KEY);
            // getAppVersionName returns "" rather than null, so equals is safe; on the first run
            // no record exists and any existing directory is deleted, .ver records included.
            if (!curVersion.equals(lastVersion)) {
                File mPath = new File(bundleDir);
                if (mPath.exists()) {
                    deleteRecursively(mPath);
                }
            }

            String storagePath = bundleDir + "/" + MAIN_CONFIG_NAME;
            File mainConfigStoragePath = new File(storagePath);
            if (mainConfigStoragePath.exists() && mainConfigStoragePath.isFile()) {
                logBuilder.append("mainConfigStoragePath exists;\n");
                mainConfigModels = readMainConfigFile(storagePath);
                if (mainConfigModels == null
                        || mainConfigModels.size() == 0) {
                    // A config file that parses to nothing is removed and the method is
                    // re-entered, so the seeding branch runs; the monitor is reentrant.
                    mainConfigStoragePath.delete();
                    loadMainConfig();
                }
            } else {
                logBuilder.append("mainConfigStoragePath not exist;\n");
                if (isAssetInAssets(MAIN_CONFIG_NAME)) {
                    try {
                        byte[] mainConfigBundleData = FileUtils.readStreamBytes(context.getAssets().open(assetsSubDir + "/" + MAIN_CONFIG_NAME));
                        if (mainConfigBundleData != null && mainConfigBundleData.length > 0) {
                            mainConfigModels = parseAssetModels(mainConfigBundleData);
                            // The app version is recorded only when the config is seeded from the
                            // APK.
                            String writeResult = FileUtils.writeFileMessage(storagePath, mainConfigBundleData, null);
                            saveVersionFile(VERSION_KEY, curVersion);
                            logBuilder.append("copy main config: " + writeResult + " length: " + mainConfigBundleData.length);
                        } else {
                            logBuilder.append("copy main config error: mainConfigBundleData is null");
                        }
                    } catch (Exception e) {
                        logBuilder.append("copy main config exception: " + e.toString() + ";\n");
                        e.printStackTrace();
                    }
                }
            }
            // For each entry, a copy is made only when the bundle file is missing, or when the
            // config file is absent from disk and the entry name has a dot, and only if the asset
            // listing has a matching busName_ver.
            if (mainConfigModels != null && mainConfigModels.size() > 0) {
                for (RNAssetInfoModel mConfig : mainConfigModels) {
                    boolean isNeedCopy = true;
                    String realFilePath = getAssetFilePath(mConfig.busName, mConfig.ver, mConfig.name);

                    if (TextUtils.isEmpty(realFilePath) || !new File(realFilePath).exists()) {
                        isNeedCopy = true;
                    } else if (!mainConfigStoragePath.isFile() && mConfig.name.contains(".")) {
                        isNeedCopy = true;
                    } else {
                        isNeedCopy = false;
                    }

                    String fullName = mConfig.busName + "_" + mConfig.ver;
                    logBuilder.append("isNeedCopy: " + fullName + "-" + isNeedCopy + ";\n");
                    // The listing match is by substring, so "home_1.0" also matches a packaged
                    // "home_1.0.1".
                    boolean inAssets = isAssetInAssets(fullName);
                    if (isNeedCopy && inAssets) {
                        try {
                            boolean isCopySuccess = false;
                            if (inAssets) {
                                // copyAssets copies the whole assetsSubDir into bundleDir, not
                                // just this entry.
                                isCopySuccess = FileUtils.copyAssets(context, assetsSubDir, bundleDir);
                            }
                            logBuilder.append("copyAssetsToDst isSuccess: " + mConfig.name + "-" + isCopySuccess + ";\n");
                            if (isCopySuccess) {
                                // The version is recorded under the entry's zip name, which is the
                                // key downloadAsset compares against, so a copied bundle counts as
                                // current.
                                isCopySuccess = saveVersionFile(mConfig.zip, mConfig.ver);
                                logBuilder.append("saveAssetVersion isSuccess: " + fullName + "-" + isCopySuccess + ";\n");
                            }
                        } catch (Exception ex) {
                            logBuilder.append("copy asset exception: " + fullName + "-" + ex.toString() + ";\n");
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Fetches serverUrl/RNMain.cnf; request errors are ignored and the local config stays in use.
     */
    private void checkRemoteConfig() {
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(bundleDir))
            return;

        String checkUrl = serverUrl + "/" + MAIN_CONFIG_NAME;
        HttpRequest httpRequest = new HttpRequest("GET", checkUrl);
        httpRequest.setHttpRequestListener(new HttpRequest.ResponseListener()
        {
            @Override
            public void onSuccess(HttpRequest req, final Object res)
            {
                // Parsing, writing, reloading and starting downloads do file work and further
                // requests, so they run on a new thread.
                new Thread()
                {
                    public void run()
                    {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(res.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only a response that parses to a non-empty JSON object replaces the
                        // stored config.
                        if (jsonObject != null && jsonObject.length() > 0) {
                            String path = bundleDir + "/" + MAIN_CONFIG_NAME;
                            boolean writeSuccess = false;
                            // Holding the lock keeps the write from overlapping getAssetFilePath,
                            // an unzip or a config load.
                            synchronized (AssetBundleManager.this) {
                                writeSuccess = FileUtils.writeFile(path, res.toString().getBytes(UTF8_CHARSET));
                            }

                            if (writeSuccess) {
                                loadMainConfig();
                                hasUpdated = true;
                                updateAllAssets();
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onError(HttpRequest req, HttpRequest.HttpError err)
            {
            }
        });
        httpRequest.start();

    }

    /**
     * Each entry passes the gray filter first; loadNative "1" takes priority over resetVer, which
     * takes priority over a normal download. Downloads are asynchronous, so the loop does not wait
     * for them.
     */
    private void updateAllAssets() {
        if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(bundleDir))
            return;

        if (mainConfigModels == null || mainConfigModels.size() == 0)
            return;

        for (RNAssetInfoModel assetConfig : mainConfigModels) {
            if (!isGrayAllowed(assetConfig.gray))
                continue;

            if (isLoadNativeEnabled(assetConfig.loadNative)) {
                loadNativeCode(assetConfig);
            } else if (hasText(assetConfig.resetVer)) {
                handleResetVersion(assetConfig);
            } else {
                downloadAsset(assetConfig, false);
            }
        }
    }

    public void setProgressListener(DownloadListener2 listener) {
        progressListener = listener;
    }

    /**
     * Downloads serverUrl/zip into bundleDir and unzips it there on a new thread. The network is
     * skipped when the bundle file exists and the .ver record under the zip name equals ver. For a
     * rollback, the existing file is looked for at the resetVer folder instead.
     */
    public void downloadAsset(final RNAssetInfoModel assetConfig, final boolean isReset) {

        final String busName = assetConfig.busName;
        final String zipName = assetConfig.zip;
        final String version = assetConfig.ver;
        final String name = assetConfig.name;

        if (TextUtils.isEmpty(busName)
                || TextUtils.isEmpty(zipName)
                || TextUtils.isEmpty(version)
                || TextUtils.isEmpty(name)) {
            // An entry missing any required field is marked failed and reported at once.
            assetConfig.mStateDownload = AssetsDownloadState.FAILURE;
            if (progressListener != null) {
                progressListener.onFailure(busName);
            }
            return;
        }

        boolean isNeedDownload = true;
        String realFilePath = getAssetFilePath(busName, version, name);
        if (isReset && !TextUtils.isEmpty(assetConfig.resetVer)) {
            realFilePath = getAssetFilePath(busName, assetConfig.resetVer, name);
        }
        if (TextUtils.isEmpty(realFilePath)) {
            isNeedDownload = true;
        } else {
            File path = new File(realFilePath);
            if (path.exists() && (path.isFile() || !name.contains("."))
                    && version.equals(readVersionFile(zipName))) {
                isNeedDownload = false;
            } else {
                isNeedDownload = true;
            }
        }

        if (isNeedDownload) {
            String loadUrl = serverUrl + "/" + zipName;
            // unzipAsset unpacks into bundleDir itself, so the archive's own paths decide where
            // files land, and getAssetFilePath looks for busName_ver/name.
            final String savePath = bundleDir + "/" + zipName;
            final File saveFile = new File(savePath);
            // A leftover archive from an earlier attempt is removed before the new download.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            if (resultCallback != null) {
                resultCallback.onAssetStart(busName);
            }
            HttpRequest httpRequest = new HttpRequest("GET", loadUrl);
            httpRequest.setSavePath(savePath);
            httpRequest.setHttpRequestListener(new HttpRequest.ProgressListener()
            {
                @Override
                public void onProgress(HttpRequest req, long current, long total)
                {
                    if (progressListener != null) {
                        progressListener.onProgress(busName, current, total);
                    }
                    assetConfig.mStateDownload = AssetsDownloadState.LOADING;
                }

                @Override
                public void onSuccess(HttpRequest req, final Object res)
                {
                    new Thread()
                    {
                        @Override
                        public void run() {
                            // Unpacking and the version record run under the lock, so
                            // getAssetFilePath does not run while files are being extracted.
                            synchronized (AssetBundleManager.this) {
                                boolean isSuccess = unzipAsset(savePath, bundleDir);
                                if (isSuccess) {
                                    // Rollback downloads leave the .ver record unchanged, so it
                                    // still holds the normal version.
                                    if (!isReset) {
                                        saveVersionFile(zipName, version);
                                    }
                                }
                                if (isReset) {
                                    markAssetReady(assetConfig);
                                }
                                if (resultCallback != null) {
                                    resultCallback.onAssetResult(name, isSuccess);
                                }
                                if (isSuccess) {
                                    assetConfig.mStateDownload = AssetsDownloadState.SUCCESS;
                                    if (progressListener != null) {
                                        progressListener.onSuccess4(busName);
                                    }
                                } else {
                                    assetConfig.mStateDownload = AssetsDownloadState.FAILURE;
                                    if (progressListener != null) {
                                        progressListener.onFailure(busName);
                                    }
                                }
                            }
                        }
                    }.start();
                }

                // On a request error only the progress listener hears of it; resultCallback is not
                // called.
                @Override
                public void onError(HttpRequest req, HttpRequest.HttpError err)
                {
                    if (isReset) {
                        Log.e("myking", "回滚失败");
                    }
                    if (progressListener != null) {
                        progressListener.onFailure(busName);
                    }
                    assetConfig.mStateDownload = AssetsDownloadState.FAILURE;
                }
            });
            httpRequest.start();

        } else {
            // Already current: success is reported synchronously on the calling thread.
            assetConfig.mStateDownload = AssetsDownloadState.SUCCESS;
            if (progressListener != null) {
                progressListener.onSuccess4(busName);
            }
        }
    }

    /**
     * Progress and outcome for one bundle, keyed by busName; onSuccess4 reports success.
     */
    public interface DownloadListener2 {
        void onProgress(String busName, long current, long total);
        void onSuccess4(String busName);
        void onFailure(String busName);
    }
    /**
     * 处理回滚
     *
     * @param assetConfig
     */
    private void handleResetVersion(RNAssetInfoModel assetConfig) {
        if (assetConfig == null
                || TextUtils.isEmpty(assetConfig.busName)
                || TextUtils.isEmpty(assetConfig.resetVer)
                || TextUtils.isEmpty(assetConfig.name))
            return;

        String realFilePath = getAssetFilePath(assetConfig.busName, assetConfig.resetVer, assetConfig.name);
        if (TextUtils.isEmpty(realFilePath)) {
            downloadAsset(assetConfig, true);
        } else {
            markAssetReady(assetConfig);
        }
    }

    private void markAssetReady(RNAssetInfoModel assetConfig) {
    }

    private void loadNativeCode(RNAssetInfoModel assetConfig) {
        Log.e("myking", "Load Native Code");
    }

    private boolean hasText(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Only the exact string "1" enables the flag; null, empty or any other value gives false.
     */
    private boolean isLoadNativeEnabled(String loadNativeInfo) {
        return !TextUtils.isEmpty(loadNativeInfo)
                && "1".equals(loadNativeInfo);
    }
    private boolean isForceUpdate(String forceUpdate)
    {
        return !TextUtils.isEmpty(forceUpdate)
                && "1".equals(forceUpdate);
    }

    /**
     * gray is a comma-separated list compared with the last character of Build.SERIAL. With gray
     * "3,7", serial "ABC7" yields "7" and is allowed, while "ABC5" is not. An empty gray or serial
     * allows every device.
     */
    private boolean isGrayAllowed(String gray) {
        if (TextUtils.isEmpty(gray))
            return true;

        String[] serials = gray.split(",");
        if (serials == null)
            return true;

        String serialKey = Build.SERIAL;
        if (TextUtils.isEmpty(serialKey))
            return true;

        String paramSerial = serialKey.substring(serialKey.length() - 1, serialKey.length());
        for (String number : serials) {
            if (TextUtils.isEmpty(number))
                continue;

            if (number.equals(paramSerial))
                return true;
        }

        return false;
    }

    /**
     * Returns "" when there is no context or the package lookup fails.
     */
    private String getAppVersionName(Context ctx) {
        String versionName = "";
        if (ctx != null) {
            try {
                versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Reads bundleDir/.ver/<name>.ver as UTF-8; a missing or empty record gives null.
     */
    private String readVersionFile(String name) {
        if (TextUtils.isEmpty(bundleDir)) {
            return null;
        }
        String saveAssetName = bundleDir + "/" + VERSION_FILE_SUFFIX + "/" + name + VERSION_FILE_SUFFIX;
        byte[] data = FileUtils.readFileBytes(saveAssetName);
        if (data == null || data.length == 0) {
            return null;
        } else {
            return new String(data, UTF8_CHARSET);
        }
    }

    /**
     * Depth-first: children go before their directory, and the first failed delete stops the walk
     * and leaves the remaining files.
     */
    private boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    boolean success = deleteRecursively(new File(file, files[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Returns null when the path is missing, not a regular file, or does not parse.
     */
    private List<RNAssetInfoModel> readMainConfigFile(String path) {
        List<RNAssetInfoModel> result = null;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            byte[] bytes = FileUtils.readFileBytes(path);
            result = parseAssetModels(bytes);
        }
        return result;
    }

    /**
     * Expects a root object with an "assets" array and keeps element order; empty input or invalid
     * JSON yields null.
     */
    private List<RNAssetInfoModel> parseAssetModels(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                JSONObject root = new JSONObject(new String(bytes, UTF8_CHARSET));
                JSONArray array = root.optJSONArray("assets");
                List<RNAssetInfoModel> configList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    RNAssetInfoModel AssetInfo = new RNAssetInfoModel(array.optJSONObject(i));
                    configList.add(AssetInfo);
                }
                return configList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Matches keyword as a substring of any name in the cached listing of assetsSubDir; the
     * listing is fetched once per folder, and an IOException leaves the cache as it was.
     */
    private boolean isAssetInAssets(String keyword) {
        if (TextUtils.isEmpty(keyword) && context == null) {
            return false;
        }
        String path = assetsSubDir;
        if (assetListCache == null || !TextUtils.equals(path, assetListCachePath)) {
            try {
                assetListCache = context.getAssets().list(path);
                assetListCachePath = path;
            } catch (IOException e) {}
        }
        String[] data = assetListCache;
        String tmp = null;
        for (int i = 0; i < data.length; i++) {
            tmp = data[i];
            if (!TextUtils.isEmpty(tmp) && tmp.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the version text to bundleDir/.ver/<fileName>.ver, creating the directory and
     * replacing a plain file of that name. For zip "home.zip" and version "1.0.2",
     * bundleDir/.ver/home.zip.ver holds "1.0.2".
     */
    private boolean saveVersionFile(String fileName, String version) {
        if (TextUtils.isEmpty(bundleDir)) {
            return false;
        }
        String versionPath = bundleDir + "/" + VERSION_FILE_SUFFIX;
        String saveAssetName = versionPath + "/" + fileName + VERSION_FILE_SUFFIX;

        File versionFile = new File(versionPath);
        if (versionFile.exists() && versionFile.isFile()) {
            versionFile.delete();
            versionFile.mkdirs();
        }
        if (!versionFile.exists()) {
            versionFile.mkdirs();
        }

        return FileUtils.writeFile(saveAssetName, version.getBytes(UTF8_CHARSET));
    }

    /**
     * For bundleDir "/data/rn", busName "home", version "1.0.2" and name "index.bundle" the result
     * is "/data/rn/home_1.0.2/index.bundle". It is null when any argument is empty or that path is
     * missing or a directory.
     */
    public String getAssetFilePath(String busName, String version, String name) {
        if (TextUtils.isEmpty(bundleDir)
                || TextUtils.isEmpty(busName)
                || TextUtils.isEmpty(version)
                || TextUtils.isEmpty(name)) {
            return null;
        }

        synchronized (this) {
            String realPath = bundleDir + "/" + busName + "_" + version + "/" + name;
            File realPathFile = new File(realPath);
            if (!realPathFile.exists() || !realPathFile.isFile()) {
                realPath = null;
            }
            return realPath;
        }
    }

    /**
     * @param zipFilePath 源路径
     * @param dstPath     解压目标路径
     * @return
     */
    private boolean unzipAsset(String zipFilePath, String dstPath) {
        if (TextUtils.isEmpty(zipFilePath)
                || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        boolean isSuccess = false;
        try {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                File dstFile = new File(dstPath);
                ZipUtil.unpack(zipFile, dstFile);// 解压zip
                isSuccess = true;
                zipFile.delete(); // 删除zip包
            }

        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

}
