package com.calbedor.wireless.secondopen.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a bitmap to a file in the given format; false when it could not be written. */
public class BitmapUtils {
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.w("BitmapUtils", "saveBitmap failed: " + path, e);
            return false;
        }
    }
}
