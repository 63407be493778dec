package com.calbedor.commontools.android;

import android.text.TextUtils;

import java.io.File;

/** File deletion by path, folders included. */
public class FileUtils {

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return com.calbedor.ahkit.utils.FileUtil.deleteFile(new File(path));
    }
}
