/*
 * Builds storage path strings for the app. getRootPath maps a root-type string to a base
 * directory: the internal cache dir, the external cache dir, or an app-named folder under external
 * storage. The two external choices fall back to the internal cache dir when SystemUtil reports no
 * SD card. getFilePath and getUserFilePath append a file-type segment, the latter under
 * "user/<userId>", and return null whenever the root resolves to null. Only strings are built; no
 * directory is created here.
 */
package com.melrilio.atclibrary.file;

import android.os.Environment;

import com.melrilio.atclibrary.provider.ContextProvider;
import com.melrilio.atclibrary.utils.SystemUtil;

import java.io.File;

public class FilePathUtil {

    private static final String DIR_USER = "user";

    public static String getRootDataPath() {
        if (ContextProvider.getContext().getCacheDir() != null) {
            return ContextProvider.getContext().getCacheDir().getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String getSDCardCachePath() {
        if (SystemUtil.hasSDCard()) {
            File file = ContextProvider.getContext()
                    .getExternalCacheDir();
            // getExternalCacheDir can return null even when a card is reported, so this branch
            // also falls back to the internal cache path.
            if (file != null) {
                return file.getAbsolutePath();
            } else {
                return getRootDataPath();
            }
        } else {
            return getRootDataPath();
        }
    }

    public static String getSDCardAppPath() {
        if (SystemUtil.hasSDCard()) {
            // The app name from SystemUtil becomes the folder directly under the external storage
            // root, for example <external root>/<app name>.
            return Environment
                    .getExternalStorageDirectory() + File.separator + SystemUtil.getAppName();
        } else {
            return getRootDataPath();
        }
    }

    public static String getSDCardAppPath(String dir) {
        if (SystemUtil.hasSDCard()) {
            return Environment.getExternalStorageDirectory() + File.separator + dir;
        } else {
            return getRootDataPath();
        }
    }

    public static String getUserPath(@FileRootType String rootType) {
        String rootPath = getRootPath(rootType);
        if (rootPath != null) {
            return rootPath + File.separator + DIR_USER;
        } else {
            return null;
        }
    }

    public static String getRootPath(@FileRootType String rootType) {
        // An unknown root type falls through to null, which the callers below pass on as null; a
        // null rootType throws NullPointerException, as a switch on a null String does.
        switch (rootType) {
            case "root_data":// 内置
                return getRootDataPath();
            case "sd_data_cache":// SD优先，否则走root路径
                return getSDCardCachePath();
            case "sd_root_app":
                return getSDCardAppPath();
            default:
                break;
        }
        return null;
    }

    public static String getFilePath(@FileRootType String rootType, @FileType String fileType) {
        String rootPath = getRootPath(rootType);
        if (rootPath != null) {
            return new StringBuffer()
                    .append(rootPath)
                    .append(File.separator)
                    .append(fileType)
                    .toString();
        }
        return null;
    }

    public static String getUserFilePath(@FileRootType String rootType, @FileType String fileType,
            String userId) {
        // For root "root_data", fileType "img" and userId "42" the result is <internal
        // cache>/user/42/img; userId is appended as given, so null yields a "null" segment.
        String userPahth = getUserPath(rootType);
        if (userPahth != null) {
            return new StringBuffer()
                    .append(userPahth)
                    .append(File.separator)
                    .append(userId)
                    .append(File.separator)
                    .append(fileType)
                    .toString();
        }
        return null;
    }
}
