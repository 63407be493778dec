/*
 * Provides two file-system helpers that report their outcome as a boolean instead of throwing; any
 * exception is caught and its stack trace printed.
 */
package com.melrilio.atcvideokit.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件
     *
     * @param filePath
     * @return true：删除成功 false：删除失败
     */
    public static boolean deleteFile(String filePath) {
        boolean isDelete = false;
        try {
            // A null or empty path skips deletion and returns false; a path that does not exist
            // also gives false, because delete() fails.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.delete()) {
                    isDelete = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDelete;
    }

    /**
     * 创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return true：创建文件夹成功 false：创建文件夹失败
     */
    public static boolean createDir(String dirPath) {
        boolean isCreated = false;
        if (TextUtils.isEmpty(dirPath))
            return isCreated;

        File file = new File(dirPath);
        // If anything already exists at the path this counts as success without calling mkdirs;
        // otherwise mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            try {
                isCreated = file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isCreated = true;
        }

        return isCreated;
    }
}
