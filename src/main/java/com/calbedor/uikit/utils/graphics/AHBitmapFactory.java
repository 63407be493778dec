/*
 * Static decode methods with the same signatures as BitmapFactory's. Each calls the platform
 * method and hands the result to a static callback before returning it. Extending BitmapFactory
 * makes the nested Options type resolve with no prefix. Because static methods are hidden rather
 * than overridden, only calls written against AHBitmapFactory are reported. Only decodeFile passes
 * its path to the callback; every other overload passes an empty string. The platform returns null
 * when the data cannot be decoded, or when opts has inJustDecodeBounds set, and in those cases the
 * callback receives null.
 */
package com.calbedor.uikit.utils.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.FileDescriptor;
import java.io.InputStream;

public class AHBitmapFactory extends BitmapFactory {
    /**
     * Null means no reporting. It is independent of the same-named fields in AHBitmap and
     * AHBitmapDrawable.
     */
    private static ILoadBitmapCallback loadBitmapCallback;

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, Options opts) {
        // With opts.inJustDecodeBounds true, only opts.outWidth and outHeight are filled and
        // bitmap is null, yet the callback is still invoked.
        Bitmap bitmap =  BitmapFactory.decodeByteArray(data, offset, length, opts);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        Bitmap bitmap =  BitmapFactory.decodeByteArray(data, offset, length);

        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
       return bitmap;
    }

    public static Bitmap decodeFile(String pathName, Options opts) {
        // pathName is forwarded as the second callback argument, so listeners can tell which file
        // was decoded.
        Bitmap bitmap =  BitmapFactory.decodeFile(pathName, opts);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap( bitmap,pathName);
        }
       return bitmap;
    }
    public static Bitmap decodeFile(String pathName) {
        Bitmap bitmap = BitmapFactory.decodeFile(pathName);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,pathName);
        }
        return bitmap;
    }



    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, Options opts) {
        // outPadding, when not null, is filled with any nine-patch padding found in the image; the
        // callback gets only the bitmap.
        Bitmap bitmap =  BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        Bitmap bitmap =  BitmapFactory.decodeFileDescriptor(fd);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
    public static Bitmap decodeResource(Resources res, int id, Options opts) {
        Bitmap bitmap =  BitmapFactory.decodeResource(res, id, opts);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
    public static Bitmap decodeResource(Resources res, int id) {
        // BitmapFactory.decodeResource reaches the platform's own decodeResourceStream, not the
        // one in this class, so this call produces a single report, not two.
        Bitmap bitmap =  BitmapFactory.decodeResource(res, id);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
       return bitmap;
    }

    public static Bitmap decodeResourceStream(Resources res, TypedValue value,
                                              InputStream is, Rect pad, Options opts) {
        // value carries the resource density, which the platform uses to scale the result, so the
        // reported bitmap can be larger or smaller than the encoded image.
        Bitmap bitmap=  BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }

    public static ILoadBitmapCallback getLoadBitmapCallback() {
        return loadBitmapCallback;
    }

    /**
     * Replaces any earlier listener for every later decode call in the process.
     */
    public static void setLoadBitmapCallback(ILoadBitmapCallback loadBitmapCallback) {
        AHBitmapFactory.loadBitmapCallback = loadBitmapCallback;
    }

    public static Bitmap decodeStream(InputStream is, Rect outPadding, Options opts) {
        // Reads from the stream's current position; the caller keeps ownership of is and must
        // close it.
        Bitmap bitmap= BitmapFactory.decodeStream(is, outPadding, opts);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
    public static Bitmap decodeStream(InputStream is) {
        Bitmap bitmap= BitmapFactory.decodeStream(is);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
       return bitmap;
    }
}
