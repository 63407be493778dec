package com.calbedor.ucappupdate.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.calbedor.ahkit.util.PermissionChecker;

import java.io.File;

public class ApkFiles {
    public static File getApkFile(Context context) {
        if (context == null) {
            return null;
        }
        File file;
        if (PermissionChecker.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "escapp.apk");
        } else {
            String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            file = new File(sdCardPath + "/" + "usedcar/files" + File.separator, "escapp.apk");
        }
        if (file.isDirectory() || file.getParentFile() == null || file.getParentFile().isDirectory() || file.getParentFile().mkdirs()) {
            return file;
        } else {
            return null;
        }
    }
}
