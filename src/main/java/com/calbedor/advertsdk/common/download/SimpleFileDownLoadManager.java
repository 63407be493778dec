package com.calbedor.advertsdk.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads creative files (GIFs, images) once into the SDK's cache folder, named by the MD5 of
 * their URL, and answers later asks from there. Listeners of a URL already downloading wait for
 * that download.
 */
public class SimpleFileDownLoadManager {
    private static SimpleFileDownLoadManager sInstance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Map<String, List<DownloadListener>> mRunning = new HashMap<>();

    protected SimpleFileDownLoadManager() {
    }

    public static synchronized SimpleFileDownLoadManager getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleFileDownLoadManager();
        }
        return sInstance;
    }

    /** The folder the files go to. */
    protected File getDir() {
        Context context = AdvertSDKConfig.getContext();
        File dir = new File(context.getCacheDir(), "advert_files");
        dir.mkdirs();
        return dir;
    }

    protected File fileOf(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(getDir(), String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The downloaded file of url, "" when it is not downloaded. */
    public String getLocalFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = fileOf(url);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** Answers the file of url at once when downloaded, else downloads it and answers on a worker thread. */
    public void getFile(final String url, DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadProgress(url, null, DownloadListener.PROGRESS_FAILED);
            }
            return;
        }
        String local = getLocalFile(url);
        if (!TextUtils.isEmpty(local)) {
            if (listener != null) {
                listener.onDownloadProgress(url, local, DownloadListener.PROGRESS_DONE);
            }
            return;
        }
        synchronized (mRunning) {
            List<DownloadListener> waiting = mRunning.get(url);
            if (waiting != null) {
                if (listener != null) {
                    waiting.add(listener);
                }
                return;
            }
            waiting = new ArrayList<>();
            if (listener != null) {
                waiting.add(listener);
            }
            mRunning.put(url, waiting);
        }
        if (listener != null) {
            listener.onDownloadProgress(url, null, DownloadListener.PROGRESS_START);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = fileOf(url);
                boolean ok = download(url, file);
                List<DownloadListener> waiting;
                synchronized (mRunning) {
                    waiting = mRunning.remove(url);
                }
                for (DownloadListener l : waiting) {
                    l.onDownloadProgress(url, ok ? file.getAbsolutePath() : null,
                            ok ? DownloadListener.PROGRESS_DONE : DownloadListener.PROGRESS_FAILED);
                }
            }
        });
    }

    /** Sets what a subclass's requests need beyond the defaults (timeouts, headers) before connecting. */
    protected void prepare(HttpURLConnection conn) {
    }

    /** Writes all of in to out; closes neither. */
    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    protected boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AdvertRequester.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            prepare(conn);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            L.w("ad-sdk", e);
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
