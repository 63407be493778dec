package com.calbedor.advertsdk.common.download;

import android.content.Context;

import com.calbedor.advertsdk.common.util.AdvertNetUtil;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;

/**
 * Creatives fetched ahead for the next launch (splash gifs and videos): downloaded like
 * SimpleFileDownLoadManager's, into a folder of their own that survives cache clearing of the
 * others; a download may be held back to Wi-Fi.
 */
public class PreloadSimpleFileDownLoadManager extends SimpleFileDownLoadManager {
    private static PreloadSimpleFileDownLoadManager sInstance;

    protected PreloadSimpleFileDownLoadManager() {
    }

    public static synchronized PreloadSimpleFileDownLoadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadSimpleFileDownLoadManager();
        }
        return sInstance;
    }

    @Override
    protected File getDir() {
        Context context = AdvertSDKConfig.getContext();
        File dir = new File(context.getFilesDir(), "advert_preload");
        dir.mkdirs();
        return dir;
    }

    /** Fetches url (named key in the log); with wifiOnly and no Wi-Fi nothing is fetched and the listener hears of the failure. */
    public void getFile(String url, String key, DownloadListener listener, boolean wifiOnly) {
        if (wifiOnly && !AdvertNetUtil.isWifi()) {
            L.d(L.TAG, "preload held back to Wi-Fi: " + key);
            if (listener != null) {
                listener.onDownloadProgress(url, null, DownloadListener.PROGRESS_FAILED);
            }
            return;
        }
        L.d(L.TAG, "preload " + key);
        getFile(url, listener);
    }
}
