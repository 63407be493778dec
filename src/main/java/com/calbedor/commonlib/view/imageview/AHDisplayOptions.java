package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.widget.ImageView;

/**
 * How an {@link AHPictureView} shows its picture: the scale type of the picture, a placeholder
 * (with its own scale type) while it loads, and the fade-in time (0 shows it at once).
 */
public class AHDisplayOptions {
    private final Resources resources;
    private final ImageView.ScaleType actualScaleType;
    private int placeholderResId;
    private ImageView.ScaleType placeholderScaleType;
    private int fadeDuration = 300;

    private AHDisplayOptions(Resources resources, ImageView.ScaleType actualScaleType) {
        this.resources = resources;
        this.actualScaleType = actualScaleType;
    }

    public static AHDisplayOptions newInstance(Resources resources) {
        return new AHDisplayOptions(resources, ImageView.ScaleType.CENTER_CROP);
    }

    public static AHDisplayOptions newInstance(Resources resources, ImageView.ScaleType actualScaleType) {
        return new AHDisplayOptions(resources, actualScaleType);
    }

    public AHDisplayOptions setPlaceholderImage(int resId, ImageView.ScaleType scaleType) {
        placeholderResId = resId;
        placeholderScaleType = scaleType;
        return this;
    }

    public AHDisplayOptions setFadeDuration(int durationMs) {
        fadeDuration = durationMs;
        return this;
    }

    public Resources getResources() {
        return resources;
    }

    public ImageView.ScaleType getActualScaleType() {
        return actualScaleType;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }
}
