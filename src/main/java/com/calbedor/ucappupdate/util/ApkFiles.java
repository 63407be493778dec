/*
 * Gives the fixed path of the downloaded APK inside the app's external Downloads folder, creating
 * that folder if needed.
 */
package com.calbedor.ucappupdate.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ApkFiles {
    public static File getApkFile(Context context) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "escapp.apk");
        // Returns null only when the parent folder is missing and mkdirs fails. The file itself
        // need not exist yet.
        if (file.isDirectory() || file.getParentFile() == null || file.getParentFile().isDirectory() || file.getParentFile().mkdirs()) {
            return file;
        } else {
            return null;
        }
    }
}
