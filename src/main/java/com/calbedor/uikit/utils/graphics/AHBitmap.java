/*
 * Wraps each of Android's Bitmap.createBitmap and createScaledBitmap overloads so that every
 * bitmap made through this class goes to one static callback before it is returned. The path
 * argument is always an empty string, since none of these bitmaps come from a file. When no
 * callback is set, each method only returns the platform's result unchanged. The callback field is
 * static, so one listener covers every caller of this class in the process.
 */
package com.calbedor.uikit.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 拦截Bitmap的创建，创建后通过回调通知
 */
public class AHBitmap {
    /**
     * Set only through setLoadBitmapCallback; null turns reporting off. The AHBitmapDrawable and
     * AHBitmapFactory fields are separate and must be set on their own.
     */
    private static ILoadBitmapCallback loadBitmapCallback;
    public static Bitmap createBitmap(Bitmap source){
        Bitmap bitmap=Bitmap.createBitmap(source);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }

    public static Bitmap createScaledBitmap(Bitmap src,int dstWidth, int dstHeight, boolean filter){

        // The platform returns the source bitmap itself when dstWidth and dstHeight equal its
        // current size, so in that case the callback is handed the caller's own bitmap rather than
        // a new one.
        Bitmap bitmap=Bitmap.createScaledBitmap(src,dstWidth,dstHeight,filter);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }

    public static ILoadBitmapCallback getLoadBitmapCallback() {
        return loadBitmapCallback;
    }

    /**
     * Replaces any listener set before; later calls from every thread report to the new one.
     */
    public static void setLoadBitmapCallback(ILoadBitmapCallback loadBitmapCallback) {
        AHBitmap.loadBitmapCallback = loadBitmapCallback;
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height){
        Bitmap bitmap=Bitmap.createBitmap(source, x, y, width, height);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height,
                                      Matrix m, boolean filter){
        // The matrix is applied to the x, y, width, height region of source, so the reported
        // bitmap's size can differ from width by height, for example when the matrix rotates or
        // scales.
        Bitmap bitmap=Bitmap.createBitmap( source,  x,  y,  width,  height,
                 m,  filter);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }


    public static Bitmap createBitmap(int width, int height, Bitmap.Config config){
        Bitmap bitmap=Bitmap.createBitmap(width,height,config);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }


    public static Bitmap createBitmap(int[] colors, int offset, int stride, int width, int height, Bitmap.Config config){
        // Pixels are read from colors starting at offset, moving stride entries per row; the
        // callback sees the bitmap only after it has been filled.
        Bitmap bitmap=Bitmap.createBitmap(colors,offset,stride,width,height,config);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
    public static Bitmap createBitmap(int[] colors, int width, int height, Bitmap.Config config){
        Bitmap bitmap=Bitmap.createBitmap(colors,width,height,config);
        if(loadBitmapCallback != null){
            loadBitmapCallback.onLoadBitmap(bitmap,"");
        }
        return bitmap;
    }
}
