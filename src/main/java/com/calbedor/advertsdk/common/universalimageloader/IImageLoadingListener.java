package com.calbedor.advertsdk.common.universalimageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Progress of one ad image load.
 */
public interface IImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
