/*
 * Adapts the ImageLoader interface to AHPictureHelper. load hands the path and the stored resize
 * options to loadBitmap, then forwards its start, success and failure events to the callback, each
 * tagged with the page position captured when load was called. The resize options come from the
 * constructor and are read on every load.
 */
package com.calbedor.uikit.picture.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.uikit.picture.listener.ImageLoadCallback;
import com.calbedor.uikit.picture.listener.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AHImageLoader implements ImageLoader {
    private AHResizeOptions resizeOptions;

    @Override
    public void load(Context context, final int position, ImageView imageView, String imagePath, final ImageLoadCallback loadCallback) {
        // Without a callback no load is started at all, since its results would have nowhere to
        // go.
        if (loadCallback == null) return;
        AHPictureHelper.getInstance().loadBitmap(imagePath, resizeOptions, new BitmapLoadListener() {
            @Override
            public void onFailure(String url, Throwable failuredReason) {
                // The failure is passed on as the throwable's toString text, not as the throwable
                // itself.
                loadCallback.onFailed(position,failuredReason.toString());
            }

            @Override
            public void onStart(String url) {
                loadCallback.onStarted(position);
            }

            @Override
            public void onSuccess(String url, Bitmap loadedImage) {
                loadCallback.onSuccess(position,url,loadedImage);
            }
        });
    }

    public AHImageLoader(AHResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
    }

    @Deprecated
    public AHImageLoader(DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
    }

    private DisplayImageOptions displayImageOptions;//功能已废弃，保留

}
