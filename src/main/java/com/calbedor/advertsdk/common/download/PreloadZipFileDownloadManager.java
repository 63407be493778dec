package com.calbedor.advertsdk.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.advertsdk.common.util.AdvertNetUtil;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * H5 splash packages fetched ahead for the next launch: a zip, checked against its md5 when one is
 * given, unpacked into a folder of its own; the ad shows the package's index.html from there.
 */
public class PreloadZipFileDownloadManager {
    static final String INDEX = "index.html";
    private static PreloadZipFileDownloadManager sInstance;
    private final Downloader mDownloader = new Downloader();

    public static synchronized PreloadZipFileDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadZipFileDownloadManager();
        }
        return sInstance;
    }

    /** The unpacked package's index.html, "" while the package is not there. */
    public String getLocalPath(String zipUrl) {
        if (TextUtils.isEmpty(zipUrl)) {
            return "";
        }
        File index = new File(mDownloader.unpackDir(zipUrl), INDEX);
        return index.isFile() ? index.getAbsolutePath() : "";
    }

    /** Fetches and unpacks the package in the background (not again when it is there; with wifiOnly only on Wi-Fi). */
    public void downloadZipFile(final String zipUrl, final String md5, boolean wifiOnly) {
        if (TextUtils.isEmpty(zipUrl) || !TextUtils.isEmpty(getLocalPath(zipUrl))) {
            return;
        }
        if (wifiOnly && !AdvertNetUtil.isWifi()) {
            return;
        }
        mDownloader.getFile(zipUrl, new DownloadListener() {
            @Override
            public void onDownloadProgress(String originPath, String desFilePath, int progress) {
                if (progress != PROGRESS_DONE) {
                    return;
                }
                File zip = new File(desFilePath);
                try {
                    if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(zip))) {
                        L.d(L.TAG, "h5 package md5 mismatch, dropped: " + zipUrl);
                        return;
                    }
                    unzip(zip, mDownloader.unpackDir(zipUrl));
                } catch (IOException e) {
                    L.e(e);
                } finally {
                    zip.delete();
                }
            }
        });
    }

    static String md5Of(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Unpacks into dir (entries may not leave it); the folder appears complete or not at all. */
    static void unzip(File zip, File dir) throws IOException {
        File tmp = new File(dir.getPath() + ".tmp");
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            String root = tmp.getCanonicalPath() + File.separator;
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File out = new File(tmp, e.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the package: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    SimpleFileDownLoadManager.copy(in, os);
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
        if (!tmp.renameTo(dir)) {
            throw new IOException("cannot move the package to " + dir);
        }
    }

    /** Downloads packages into the preload folder; each package unpacks next to it. */
    private static class Downloader extends SimpleFileDownLoadManager {
        @Override
        protected File getDir() {
            Context context = AdvertSDKConfig.getContext();
            File dir = new File(context.getFilesDir(), "advert_h5");
            dir.mkdirs();
            return dir;
        }

        File unpackDir(String zipUrl) {
            return new File(fileOf(zipUrl).getPath() + "_h5");
        }
    }
}
