package com.calbedor.rnkitnative.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the bundle manager: reading and writing whole files, and copying a folder of
 * the app's assets to disk. Reading and writing go through ahkit's FileUtils.
 */
public class FileUtils {

    /** Reads the whole stream and closes it; null when it can't be read. */
    public static byte[] readStreamBytes(InputStream inputStream) {
        return com.calbedor.ahkit.assets.FileUtils.read(inputStream);
    }

    /** Null when the file is missing or can't be read. */
    public static byte[] readFileBytes(String filePath) {
        if (filePath == null || !new java.io.File(filePath).isFile()) {
            return null;
        }
        return com.calbedor.ahkit.assets.FileUtils.read(filePath);
    }

    /** Writes the bytes, creating parent folders; false on empty data or a write failure. */
    public static boolean writeFile(String filePath, byte[] data) {
        return com.calbedor.ahkit.assets.FileUtils.write(filePath, data);
    }

    /** Like writeFile, but returns null on success and the error description otherwise. */
    public static String writeFileMessage(String filePath, byte[] data, String callMethodName) {
        return com.calbedor.ahkit.assets.FileUtils.write(filePath, data, callMethodName);
    }

    /**
     * Copies everything under the assets folder assetsDir into dstDir, keeping the folder
     * structure. False if any file fails to copy.
     */
    public static boolean copyAssets(Context context, String assetsDir, String dstDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetsDir);
            if (names == null) {
                return false;
            }
            boolean success = true;
            for (String name : names) {
                String assetPath = assetsDir + "/" + name;
                String dstPath = dstDir + "/" + name;
                String[] children = assets.list(assetPath);
                if (children != null && children.length > 0) {
                    success &= copyAssets(context, assetPath, dstPath);
                } else {
                    success &= writeFile(dstPath, readStreamBytes(assets.open(assetPath)));
                }
            }
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
