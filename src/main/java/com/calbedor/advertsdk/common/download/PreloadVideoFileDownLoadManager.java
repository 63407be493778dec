package com.calbedor.advertsdk.common.download;

import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.util.AdvertNetUtil;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    @Override
    protected boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AdvertRequester.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (mProtectUrl != null) {
                conn.setRequestProperty("Referer", mProtectUrl);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            L.e(e);
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
