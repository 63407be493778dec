package com.calbedor.advertsdk.common.web.download;

import android.content.Context;
import android.util.SparseArray;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads ad APKs, one thread per task, into the app's download folder; reports the begin,
 * finish and failure monitor URLs, tells AdvertUIManager the progress and offers the install
 * when done. A task already running is not started twice.
 */
public class DLDManager {

    private static final DLDManager INSTANCE = new DLDManager();

    private final SparseArray<DLDTaskDesc> tasks = new SparseArray<DLDTaskDesc>();

    public static DLDManager getInstance() {
        return INSTANCE;
    }

    public synchronized DLDTaskDesc getTaskDesc(int id) {
        return tasks.get(id);
    }

    public void startDownload(final DLDTaskDesc desc) {
        if (desc == null || desc.getDownloadUrl() == null) {
            return;
        }
        synchronized (this) {
            DLDTaskDesc running = tasks.get(desc.getId());
            if (running != null && (running.status == DLDTaskDesc.STATUS_WAITING
                    || running.status == DLDTaskDesc.STATUS_DOWNLOADING)) {
                return;
            }
            desc.status = DLDTaskDesc.STATUS_WAITING;
            tasks.put(desc.getId(), desc);
        }
        AdvertUIManager.getInstance().notify(AdvertUIManager.WHAT_STATE, desc, desc.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(desc);
            }
        }, "advert-dld-" + desc.getId()).start();
    }

    public void cancelTask(int id) {
        DLDTaskDesc desc = getTaskDesc(id);
        boolean cancelled = false;
        synchronized (this) {
            if (desc != null && desc.status != DLDTaskDesc.STATUS_FINISHED) {
                desc.status = DLDTaskDesc.STATUS_CANCELLED;
                cancelled = true;
            }
        }
        if (cancelled) {
            AdvertUIManager.getInstance().notify(AdvertUIManager.WHAT_END, desc, id);
        }
    }

    private synchronized boolean isCancelled(DLDTaskDesc desc) {
        return desc.status == DLDTaskDesc.STATUS_CANCELLED;
    }

    private void download(DLDTaskDesc desc) {
        Context context = AdvertSDKConfig.getContext();
        HttpURLConnection conn = null;
        try {
            File dir = context.getExternalFilesDir("advert_apk");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "advert_apk");
            }
            dir.mkdirs();
            File file = new File(dir, desc.checkString(desc.downloadFileName).length() > 0
                    ? desc.downloadFileName : desc.getId() + ".apk");
            AdvertReporter.sendReportOnce(desc.beginDownloadUrl);
            synchronized (this) {
                if (isCancelled(desc)) {
                    return;
                }
                desc.status = DLDTaskDesc.STATUS_DOWNLOADING;
            }
            conn = (HttpURLConnection) new URL(desc.getDownloadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            desc.maxSize = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (isCancelled(desc)) {
                        break;
                    }
                    out.write(buf, 0, n);
                    desc.currentSize += n;
                    AdvertUIManager.getInstance().notify(AdvertUIManager.WHAT_PROGRESS, desc, desc.getId());
                }
            } finally {
                out.close();
                in.close();
            }
            if (isCancelled(desc)) {
                file.delete();
                return;
            }
            desc.savePath = file.getAbsolutePath();
            if (desc.packageName == null) {
                desc.packageName = DLDApkHelper.getPackageName(context, desc.savePath);
            }
            synchronized (this) {
                if (isCancelled(desc)) {
                    file.delete();
                    return;
                }
                desc.status = DLDTaskDesc.STATUS_FINISHED;
            }
            AdvertReporter.sendReportOnce(desc.finishDownloadUrl);
            AdvertUIManager.getInstance().notify(AdvertUIManager.WHAT_END, desc, desc.getId());
            DLDApkHelper.invokeInstall(desc);
        } catch (Exception e) {
            L.w("ad-sdk", e);
            desc.status = DLDTaskDesc.STATUS_FAILED;
            AdvertReporter.sendReportOnce(desc.appendFailedUrlParam(500));
            AdvertUIManager.getInstance().notify(AdvertUIManager.WHAT_END, desc, desc.getId());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
