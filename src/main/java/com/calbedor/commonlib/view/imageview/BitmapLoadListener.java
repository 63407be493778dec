package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

/** The answer of an {@link AHPictureHelper#loadBitmap} load; the start is optional to hear. */
public abstract class BitmapLoadListener {

    public void onStart(String url) {
    }

    public abstract void onSuccess(String url, Bitmap bitmap);

    public abstract void onFailure(String url, Throwable failureReason);
}
