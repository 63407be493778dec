package com.calbedor.advertsdk.common.download;

import java.net.HttpURLConnection;

/**
 * Splash videos fetched ahead for the next launch, into the preload folder (where
 * PreloadSimpleFileDownLoadManager finds them). Video hosts guard against hotlinking: each
 * request names the protect URL as its Referer.
 */
public class PreloadVideoFileDownLoadManager extends PreloadSimpleFileDownLoadManager {
    /** The page the SDK's video requests come from. */
    public static final String PROTECT_URL = "http://adapi.advert.example/";
    private static PreloadVideoFileDownLoadManager sInstance;
    private volatile String mProtectUrl;

    private PreloadVideoFileDownLoadManager() {
    }

    public static synchronized PreloadVideoFileDownLoadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadVideoFileDownLoadManager();
        }
        return sInstance;
    }

    public void setProtectUrl(String protectUrl) {
        mProtectUrl = protectUrl;
    }

    /** Fetches the video (not again when it is there); with wifiOnly and no Wi-Fi, nothing is fetched. */
    public void downLoadWithVID(String videoUrl, boolean wifiOnly) {
        getFile(videoUrl, videoUrl, null, wifiOnly);
    }

    /** Videos get a longer read time, and the protecting page as referer when there is one. */
    @Override
    protected void prepare(HttpURLConnection conn) {
        conn.setReadTimeout(30000);
        if (mProtectUrl != null) {
            conn.setRequestProperty("Referer", mProtectUrl);
        }
    }
}
