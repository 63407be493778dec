package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

/**
 * How a picture is decoded: at its own size, or bounded by a width and height; and the bitmap
 * format (RGB_565 takes half the memory of ARGB_8888).
 */
public class AHResizeOptions {
    private final boolean originalSize;
    private final int width;
    private final int height;
    private final Bitmap.Config config;

    public AHResizeOptions(boolean originalSize, Bitmap.Config config) {
        this.originalSize = originalSize;
        this.width = 0;
        this.height = 0;
        this.config = config;
    }

    public AHResizeOptions(int width, int height, Bitmap.Config config) {
        this.originalSize = false;
        this.width = width;
        this.height = height;
        this.config = config;
    }

    public boolean isOriginalSize() {
        return originalSize;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap.Config getConfig() {
        return config;
    }
}
