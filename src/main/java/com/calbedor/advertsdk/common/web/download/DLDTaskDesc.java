package com.calbedor.advertsdk.common.web.download;

import android.text.TextUtils;

/**
 * An APK download an ad asked for: what to fetch, the monitor URLs of its steps, and its state.
 * Its id is made from the download URL.
 */
public class DLDTaskDesc implements Cloneable, java.io.Serializable {

    public static final int STATUS_WAITING = 100;
    public static final int STATUS_DOWNLOADING = 111;
    public static final int STATUS_FINISHED = 200;
    public static final int STATUS_FAILED = 400;
    public static final int STATUS_CANCELLED = 500;

    private String downloadUrl;
    private int id;

    public String newFile;
    public String title;
    public String desc;
    public String beginDownloadUrl;
    public String finishDownloadUrl;
    public String failedUrl;
    public String installFinishUrl;
    public String packageName;
    public boolean isAutoDownload;
    public String landingUrl;
    public String thClickUrl;

    public int status;
    public String savePath;
    public String downloadFileName;
    public int maxSize;
    public int currentSize;

    public void setDownloadUrl(String url) {
        this.downloadUrl = url;
        this.id = DLDApkHelper.hash(url);
        if (!TextUtils.isEmpty(url)) {
            this.downloadFileName = DLDApkHelper.makeDefaultApkNameFromUrl(url);
        }
    }

    /** Sets the URL of a download started from a page; the reason is only logged. */
    public void setDownloadUrl(String url, String reason) {
        setDownloadUrl(url);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getId() {
        return id;
    }

    /** Clears the state of a finished or copied task so it can run again. */
    public void reset() {
        status = 0;
        savePath = null;
        maxSize = 0;
        currentSize = 0;
    }

    public String checkString(String s) {
        return s == null ? "" : s;
    }

    public int checkInt(int v) {
        return Math.max(v, 0);
    }

    /** The failure monitor URL with the error code appended (e.g. "...&code=502"); null without one. */
    public String appendFailedUrlParam(int code) {
        if (TextUtils.isEmpty(failedUrl)) {
            return null;
        }
        return failedUrl + (failedUrl.contains("?") ? "&" : "?") + "code=" + code;
    }

    @Override
    public DLDTaskDesc clone() {
        try {
            return (DLDTaskDesc) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
