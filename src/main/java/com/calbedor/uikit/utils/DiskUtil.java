package com.calbedor.uikit.utils;

import android.os.Environment;

import java.io.File;

/** Where the UI kit saves files. */
public class DiskUtil {

    public static class SaveDir {
        /** The folder camera shots taken from the album go to; made if missing. */
        public static File getSDCARDCarcme() {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }
}
