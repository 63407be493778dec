package com.calbedor.ahkit.utils;

import android.content.Context;
import android.widget.ImageView;

/** The image loading helpers under the name ImageLoadUtils; the work is in {@link com.calbedor.ahkit.util.ImageLoader}. */
public class ImageLoadUtils extends com.calbedor.ahkit.util.ImageLoader {

    public static void display(Context context, String url, int placeholder, ImageView imageView) {
        loadImageWithPlaceholder(context, url, placeholder, imageView);
    }

    /** Loads the image with corners of radiusPx pixels. */
    public static void loadRoundImage(Context context, String url, int radiusPx, int placeholder, ImageView imageView) {
        loadRoundedImageWithPlaceholders(context, url, radiusPx, placeholder, imageView);
    }
}
