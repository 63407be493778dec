package com.calbedor.uikit.floating.config;

import android.graphics.Bitmap;

/** Where the floating ball sits (screen pixels), its size and the picture it shows. */
public class FloatingBallConfig {
    private int x;
    private int y;
    private int width;
    private int height;
    private Bitmap thumbnail;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
