package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.concurrent.CancellationException;

/**
 * Loads pictures into bitmaps (no view) through Universal Image Loader, the loader the app's image
 * views use, decoded as the resize options say.
 */
public class AHPictureHelper {
    private static final AHPictureHelper INSTANCE = new AHPictureHelper();

    public static AHPictureHelper getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(String url, BitmapLoadListener listener) {
        loadBitmap(url, null, listener);
    }

    public void loadBitmap(String url, AHResizeOptions resizeOptions, BitmapLoadListener listener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
        ImageSize size = null;
        if (resizeOptions != null) {
            if (resizeOptions.getConfig() != null) {
                builder.bitmapConfig(resizeOptions.getConfig());
            }
            if (!resizeOptions.isOriginalSize() && resizeOptions.getWidth() > 0 && resizeOptions.getHeight() > 0) {
                size = new ImageSize(resizeOptions.getWidth(), resizeOptions.getHeight());
            }
        }
        ImageLoader.getInstance().loadImage(url, size, builder.build(), adapt(listener));
    }

    static ImageLoadingListener adapt(final BitmapLoadListener listener) {
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onStart(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Throwable cause = failReason != null ? failReason.getCause() : null;
                listener.onFailure(imageUri, cause != null ? cause
                        : new IllegalStateException(failReason != null ? String.valueOf(failReason.getType()) : "failed"));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onSuccess(imageUri, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onFailure(imageUri, new CancellationException("cancelled"));
            }
        };
    }
}
