/*
 * Subclasses BitmapDrawable so that the constructors which decode an image themselves, from a file
 * path or an InputStream, report the decoded bitmap to a static callback. File-path constructors
 * pass the path and stream constructors pass an empty string. Constructors given a ready Bitmap,
 * or no image, report nothing.
 */
package com.calbedor.uikit.utils.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class AHBitmapDrawable extends BitmapDrawable {
    /**
     * Separate from the fields of AHBitmap and AHBitmapFactory, so a listener must be set here
     * too.
     */
    private static ILoadBitmapCallback loadBitmapCallback;

    public static ILoadBitmapCallback getLoadBitmapCallback() {
        return loadBitmapCallback;
    }

    public static void setLoadBitmapCallback(ILoadBitmapCallback loadBitmapCallback) {
        AHBitmapDrawable.loadBitmapCallback = loadBitmapCallback;
    }

    @Deprecated
    public AHBitmapDrawable() {

    }

    @Deprecated
    public AHBitmapDrawable(Resources res) {
        super(res);
    }

    @Deprecated
    public AHBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    /**
     * No report here: the caller already holds this bitmap, and it may have come through AHBitmap
     * or AHBitmapFactory.
     */
    public AHBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Deprecated
    public AHBitmapDrawable(String filepath) {
        super(filepath);
        if(loadBitmapCallback != null){
            // Runs after super has finished decoding; if the file could not be decoded,
            // getBitmap() returns null and the callback receives null.
            loadBitmapCallback.onLoadBitmap(getBitmap(),filepath);
        }
    }

    public AHBitmapDrawable(Resources res, String filepath) {
        super(res, filepath);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(getBitmap(),filepath);
        }
    }

    @Deprecated
    public AHBitmapDrawable(InputStream is)  {
        super(is);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(getBitmap(),"");
        }
    }

    public AHBitmapDrawable(Resources res, InputStream is)  {
        // The stream has no name, so the empty string stands in for the path.
        super(res, is);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(getBitmap(),"");
        }
    }
}
