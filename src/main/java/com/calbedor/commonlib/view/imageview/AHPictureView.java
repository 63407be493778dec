package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An image view that shows a picture by URL or URI through Universal Image Loader: the display
 * options' placeholder (in its scale type) while it loads, then the picture in the options' scale
 * type, faded in; decoded no larger than the size asked and in the bitmap format set.
 */
public class AHPictureView extends AppCompatImageView {
    private AHDisplayOptions mDisplayOptions;
    private Bitmap.Config mBitmapConfig;
    private boolean mLocalFileDiskCacheEnabled;

    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        mDisplayOptions = options;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
    }

    /** Local files are read from the disk every time unless this is on (then cached like downloads). */
    public void setLocalFileDiskCacheEnabled(boolean enabled) {
        mLocalFileDiskCacheEnabled = enabled;
    }

    public void setPictureURI(Uri uri) {
        setPictureURI(uri, 0, 0, false, null);
    }

    public void setPictureUrl(String url, int width, int height) {
        show(url, width, height, null);
    }

    /**
     * Shows the picture at uri decoded within width x height (0 = the view's size); when
     * keepPrevious is true the old picture stays until the new one is ready (no placeholder).
     */
    public void setPictureURI(Uri uri, int width, int height, boolean keepPrevious, BitmapLoadListener listener) {
        show(uri != null ? uri.toString() : null, width, height, listener, keepPrevious);
    }

    private void show(String url, int width, int height, BitmapLoadListener listener) {
        show(url, width, height, listener, false);
    }

    private void show(String url, int width, int height, final BitmapLoadListener listener, boolean keepPrevious) {
        final AHDisplayOptions options = mDisplayOptions;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(url == null || !url.startsWith("file://") || mLocalFileDiskCacheEnabled)
                .resetViewBeforeLoading(!keepPrevious);
        if (mBitmapConfig != null) {
            builder.bitmapConfig(mBitmapConfig);
        }
        int fade = options != null ? options.getFadeDuration() : 300;
        builder.displayer(fade > 0 ? new FadeInBitmapDisplayer(fade) : new SimpleBitmapDisplayer());
        if (options != null && options.getPlaceholderResId() != 0) {
            builder.showImageForEmptyUri(options.getPlaceholderResId()).showImageOnFail(options.getPlaceholderResId());
            if (!keepPrevious) {
                builder.showImageOnLoading(options.getPlaceholderResId());
            }
        }
        if (options != null && options.getPlaceholderScaleType() != null && !keepPrevious) {
            setScaleType(options.getPlaceholderScaleType());
        }
        final ImageLoadingListener inner = AHPictureHelper.adapt(listener);
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(this), builder.build(), size,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (inner != null) {
                            inner.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (inner != null) {
                            inner.onLoadingFailed(imageUri, view, failReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (options != null && options.getActualScaleType() != null) {
                            setScaleType(options.getActualScaleType());
                        }
                        if (inner != null) {
                            inner.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (inner != null) {
                            inner.onLoadingCancelled(imageUri, view);
                        }
                    }
                }, null);
    }
}
