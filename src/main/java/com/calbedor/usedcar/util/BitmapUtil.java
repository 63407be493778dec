package com.calbedor.usedcar.util;

import android.graphics.Bitmap;

/**
 * Bitmap sizing for the menu icons: the old name of BitmapUtils' scaling.
 */
public class BitmapUtil {

    /** bitmap scaled to newWidth x newHeight pixels (rounded). */
    public static Bitmap zoomImagezoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        return BitmapUtils.scaleBitmap(bitmap, (int) Math.round(newWidth), (int) Math.round(newHeight));
    }
}
