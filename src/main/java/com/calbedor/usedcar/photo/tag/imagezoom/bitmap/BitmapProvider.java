package com.calbedor.usedcar.photo.tag.imagezoom.bitmap;

import android.graphics.Bitmap;

/** A drawable that can hand out the bitmap it draws (ImageZoomDrawable). */
public interface BitmapProvider {
    Bitmap getBitmap();
}
