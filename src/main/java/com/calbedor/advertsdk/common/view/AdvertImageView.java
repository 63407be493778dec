package com.calbedor.advertsdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

/**
 * The image view ad creatives and gifs are shown in.
 */
public class AdvertImageView extends ImageView {

    public AdvertImageView(Context context) {
        super(context);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the image at url through the SDK's image loader. */
    public void setImageUrl(String url) {
        AdvertSDKConfig.getImageLoader().displayImage(url, this, null);
    }
}
