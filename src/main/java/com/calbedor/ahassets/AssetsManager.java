package com.calbedor.ahassets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calbedor.ahkit.assets.DownloadManager;
import com.calbedor.ahkit.assets.DownloadTask;
import com.calbedor.ahkit.assets.FileUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Dynamic configuration files (JSON .cnf files, HTML pages, images, patch lists) that the app can
 * update without a release. A file is read from the storage folder once downloaded, else from the
 * APK's assets under the bundle folder. On creation the manager fetches the server folder's index
 * ({@link #INDEX_NAME}: a JSON object of file name to version), downloads each file whose version
 * differs from the stored one, and reports the index result and each update to its listener.
 */
public class AssetsManager {
    public static final String INDEX_NAME = "config.cnf";
    private static final String VERSIONS_NAME = ".versions.cnf";

    /** Listener of the ahkit generation. */
    public interface AssetsManagerListener {
        void onErrorDataReady(String reason);

        void onGetConfigStatus(boolean getConfigResult);

        void onDataUpdateStatus(String updateFileName, boolean getFileResult);
    }

    /** Listener of the newer generation. */
    public interface Callback {
        void onConfigLoaded(boolean loaded);

        void onFileUpdated(String fileName, boolean updated);

        void onMessage(String message);
    }

    private final Context mContext;
    private final String mDirUrl;
    private final String mStoragePath;
    private final String mBundleDir;
    private final AssetsManagerListener mListener;
    private final Callback mCallback;
    private final DownloadManager mDownloadManager = new DownloadManager();
    private JSONObject mServerIndex;

    public AssetsManager(Context context, String dirUrl, String storagePath, String bundleDir,
                         AssetsManagerListener listener) {
        this(context, dirUrl, storagePath, bundleDir, listener, null);
    }

    public AssetsManager(Context context, String dirUrl, String storagePath, String bundleDir, Callback callback) {
        this(context, dirUrl, storagePath, bundleDir, null, callback);
    }

    private AssetsManager(Context context, String dirUrl, String storagePath, String bundleDir,
                          AssetsManagerListener listener, Callback callback) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDirUrl = dirUrl;
        mStoragePath = storagePath;
        mBundleDir = bundleDir;
        mListener = listener;
        mCallback = callback;
        new File(storagePath).mkdirs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, "AssetsManager").start();
    }

    public String getStoragePath() {
        return mStoragePath;
    }

    public String getRootPath() {
        return mStoragePath;
    }

    // ---- reading ------------------------------------------------------------------------------

    private File localFile(String name) {
        return new File(mStoragePath, name);
    }

    /** The file's text, downloaded copy first, then the APK's copy; "" when neither exists. */
    public String getConfig(String name) {
        byte[] bytes = readBytes(name);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public String readString(String name) {
        return getConfig(name);
    }

    public String readText(String name) {
        return getConfig(name);
    }

    public String readAssetFile(String name) {
        return getConfig(name);
    }

    public boolean exists(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (localFile(name).exists()) {
            return true;
        }
        InputStream in = openAsset(name);
        if (in != null) {
            close(in);
            return true;
        }
        return false;
    }

    /** True when the APK's assets (the bundle folder) hold the file. */
    public boolean isNameInAssets(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        InputStream in = openAsset(name);
        if (in == null) {
            return false;
        }
        close(in);
        return true;
    }

    public Bitmap getAssetBitmap(String name) {
        byte[] bytes = readBytes(name);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The downloaded copy of a file named by its URL (or its name in the folder); "" when there is none. */
    public String getFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url;
        if (mDirUrl != null && url.startsWith(mDirUrl + "/")) {
            name = url.substring(mDirUrl.length() + 1);
        } else if (url.contains("://")) {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        File file = localFile(name);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** True when the downloaded copy is there and has the version the server's index lists. */
    public boolean getLatestVersion(String name) {
        if (!localFile(name).exists()) {
            return false;
        }
        JSONObject index = mServerIndex;
        if (index == null) {
            return false;
        }
        String latest = index.optString(name, null);
        return latest != null && latest.equals(readVersions().optString(name, null));
    }

    private byte[] readBytes(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = localFile(name);
        if (file.exists()) {
            return FileUtils.read(file.getAbsolutePath());
        }
        InputStream in = openAsset(name);
        return in == null ? null : FileUtils.read(in);
    }

    private InputStream openAsset(String name) {
        try {
            String path = TextUtils.isEmpty(mBundleDir) ? name : mBundleDir + "/" + name;
            return mContext.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    // ---- updating -----------------------------------------------------------------------------

    private synchronized JSONObject readVersions() {
        File file = localFile(VERSIONS_NAME);
        if (file.exists()) {
            try {
                return new JSONObject(new String(FileUtils.read(file.getAbsolutePath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                reportError("versions unreadable: " + e);
            }
        }
        return new JSONObject();
    }

    private synchronized void saveVersion(String name, String version) {
        JSONObject versions = readVersions();
        try {
            versions.put(name, version);
        } catch (Exception e) {
            return;
        }
        FileUtils.write(localFile(VERSIONS_NAME).getAbsolutePath(), versions.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void update() {
        String body = fetch(mDirUrl + "/" + INDEX_NAME);
        JSONObject index = null;
        if (body != null) {
            try {
                index = new JSONObject(body);
            } catch (Exception e) {
                reportError("config index unreadable: " + e.getMessage());
            }
        }
        mServerIndex = index;
        if (mListener != null) {
            mListener.onGetConfigStatus(index != null);
        }
        if (mCallback != null) {
            mCallback.onConfigLoaded(index != null);
        }
        if (index == null) {
            return;
        }
        JSONObject local = readVersions();
        Iterator<String> names = index.keys();
        while (names.hasNext()) {
            final String name = names.next();
            final String version = index.optString(name);
            if (version.equals(local.optString(name, null)) && localFile(name).exists()) {
                continue;
            }
            mDownloadManager.addTask(new DownloadTask(mDirUrl + "/" + name, localFile(name).getAbsolutePath(),
                    new DownloadTask.DownloadListener() {
                        @Override
                        public void onStart(DownloadTask task) {
                        }

                        @Override
                        public void onProgress(DownloadTask task, int total, int progress) {
                        }

                        @Override
                        public void onFinish(DownloadTask task, DownloadTask.DownloadStatus status) {
                            boolean ok = status == DownloadTask.DownloadStatus.DONE;
                            if (ok) {
                                saveVersion(name, version);
                            } else {
                                reportError("download " + name + ": " + status);
                            }
                            if (mListener != null) {
                                mListener.onDataUpdateStatus(name, ok);
                            }
                            if (mCallback != null) {
                                mCallback.onFileUpdated(name, ok);
                            }
                        }
                    }));
        }
    }

    private void reportError(String reason) {
        if (mListener != null) {
            mListener.onErrorDataReady(reason);
        }
        if (mCallback != null) {
            mCallback.onMessage(reason);
        }
    }

    private String fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                reportError("config index answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            reportError("config index not fetched: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
