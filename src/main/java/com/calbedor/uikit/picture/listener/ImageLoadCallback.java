package com.calbedor.uikit.picture.listener;

import android.graphics.Bitmap;

/** How one picture load went; position names the item that asked for it. */
public interface ImageLoadCallback {
    void onStarted(int position);

    void onSuccess(int position, String url, Bitmap bitmap);

    void onFailed(int position, String reason);
}
