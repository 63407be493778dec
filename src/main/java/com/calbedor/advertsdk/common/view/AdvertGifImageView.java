package com.calbedor.advertsdk.common.view;

import android.content.Context;
import android.util.AttributeSet;

/** The image view GIF creatives play in (a GifDrawable set by GifCommonUtil or the gif manager). */
public class AdvertGifImageView extends AdvertImageView {

    public AdvertGifImageView(Context context) {
        super(context);
    }

    public AdvertGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
