/*
 * Starts an HTTP download of a fixed APK URL into a fixed file on external storage through
 * HttpDownloader, using an anonymous FileResponseHandler whose callbacks only log progress,
 * success or the failure message.
 */
package com.calbedor.ahkit.network.download;

import android.util.Log;

import java.io.File;

public class TestDownLoad {

    public static void startDownLoad() {
        File targetFile = new File("/sdcard/asd12345.apk");
        String filePath = "http://res.gk.sdo.com/Apk/GeakSyncMobile_1.7.2.1.apk";
        HttpDownloader downloader = new HttpDownloader();
        downloader.start(filePath, new FileResponseHandler(targetFile) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // A non-positive totalSize, such as an unknown length, gives -1; otherwise 512 of
                // 2048 bytes gives 0.25 * 100 = 25, truncated toward zero by the int cast.
                int percent = (int) ((totalSize > 0) ? 1.0 * bytesWritten / totalSize * 100 : -1);
                Log.d("TestDownLoad", "下载进度 percent = " + percent);
            }

            @Override
            public void onSuccess(File file) {
                Log.d("TestDownLoad", "下载成功");
            }

            @Override
            public void onFailure(Throwable error, File file) {
                Log.d("TestDownLoad", "下载失败 throwable = " + error.getMessage());
            }
        });
    }

}
