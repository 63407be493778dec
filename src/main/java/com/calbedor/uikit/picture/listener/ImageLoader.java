package com.calbedor.uikit.picture.listener;

import android.content.Context;
import android.widget.ImageView;

/** Loads the picture at imagePath for the item at position and reports to the callback. */
public interface ImageLoader {
    void load(Context context, int position, ImageView imageView, String imagePath, ImageLoadCallback loadCallback);
}
