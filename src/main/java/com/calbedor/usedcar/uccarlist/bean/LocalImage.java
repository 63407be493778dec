/*
 * Serializable holder for one image: its local path, original and thumbnail URLs, selection flag,
 * an int state and an in-memory thumbnail bitmap.
 */
package com.calbedor.usedcar.uccarlist.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LocalImage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imgPath;
    public String originalUrl;
    public String thumbUrl;
    public boolean isSelected;
    public String nativeImgUrl;
    public int state;
    public Bitmap thumb;
    public String original_id;
}
