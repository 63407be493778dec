/*
 * Pairs an UpgradeBean with the state of the downloaded APK file and decides whether that file can
 * be installed. The download state is recomputed from ApkFiles on each isDownloaded call, and
 * isApkReady builds on that result.
 */
package com.calbedor.ucappupdate.bean;

import android.content.Context;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ucappupdate.util.ApkFiles;

import java.io.File;

public class UpgradeEvent extends BaseEvent {
    private File apkFile;
    private boolean downloaded;
    private boolean isFirstDownloaded;
    private UpgradeBean upgradeBean;

    /**
     * Whenever ApkFiles yields a file, both apkFile and downloaded are overwritten from disk. A
     * value given to setDownloaded therefore survives only when no file path can be made.
     */
    public boolean isDownloaded(Context context) {
        if (ApkFiles.getApkFile(context) != null) {
            apkFile = ApkFiles.getApkFile(context);
            downloaded = apkFile.isFile() && apkFile.exists();
        }
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setFirstDownloaded(boolean firstDownloaded) {
        isFirstDownloaded = firstDownloaded;
    }

    public boolean isFirstDownloaded() {
        return isFirstDownloaded;
    }

    public File getApkFile() {
        return apkFile;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }


    public UpgradeBean getUpgradeBean() {
        return upgradeBean;
    }

    public void setUpgradeBean(UpgradeBean upgradeBean) {
        this.upgradeBean = upgradeBean;
    }

    /** The downloaded APK is on disk and matches the offered file's MD5, so it can be installed. */
    public boolean isApkReady(Context context) {
        if (!isDownloaded(context) || apkFile == null) {
            return false;
        }
        // Without an UpgradeBean there is no expected MD5, so an existing file counts as ready
        // without a check.
        return upgradeBean == null || com.calbedor.ucappupdate.util.Md5Checker.checkMd5(apkFile.getPath(), upgradeBean.getUrlmd5());
    }
}
