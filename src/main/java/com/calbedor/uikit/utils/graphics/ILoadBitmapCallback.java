package com.calbedor.uikit.utils.graphics;

import android.graphics.Bitmap;

/** Told of each bitmap the kit loads, with the file it came from ("" when not from a file). */
public interface ILoadBitmapCallback {
    void onLoadBitmap(Bitmap bitmap, String filePath);
}
