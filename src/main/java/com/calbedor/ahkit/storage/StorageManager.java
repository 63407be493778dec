package com.calbedor.ahkit.storage;

import android.content.Context;

import com.calbedor.ahkit.filemanager.AHDir;

/** The app's storage folders by role; the folders are those of {@link AHDir}. */
public class StorageManager {
    private static volatile StorageManager sInstance;
    protected final AHDir mDir;

    protected StorageManager(Context context) {
        mDir = AHDir.getInstance(context);
    }

    public static StorageManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (StorageManager.class) {
                if (sInstance == null) {
                    sInstance = new StorageManager(context);
                }
            }
        }
        return sInstance;
    }

    public String getRootDir() {
        return mDir.getDirRoot();
    }

    public String getPicturesPath() {
        return mDir.getDir(AHDir.FileType.IMAGE);
    }

    public String getCachePath() {
        return mDir.getDir(AHDir.FileType.CACHE);
    }

    public String getDownloadPath() {
        return mDir.getDir(AHDir.FileType.DOWNLOAD);
    }
}
