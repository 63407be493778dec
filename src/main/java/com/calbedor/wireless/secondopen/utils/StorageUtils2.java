package com.calbedor.wireless.secondopen.utils;

import android.content.Context;

import java.io.File;

/** Where the statistics keep their files: the app's external files folder, else its internal one. */
public class StorageUtils2 {
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
