package com.calbedor.ahkit.storage;

import android.content.Context;

/** The storage folders under the name StorageHelper; the work is in {@link StorageManager}. */
public class StorageHelper extends StorageManager {
    private static volatile StorageHelper sHelper;

    private StorageHelper(Context context) {
        super(context);
    }

    public static StorageHelper getInstance(Context context) {
        if (sHelper == null) {
            synchronized (StorageHelper.class) {
                if (sHelper == null) {
                    sHelper = new StorageHelper(context);
                }
            }
        }
        return sHelper;
    }
}
