package com.calbedor.ahkit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Image helpers: the loaders of {@link com.calbedor.ahkit.util.ImageLoader}, a bitmap fetch and JPEG bytes. */
public class ImageUtil extends com.calbedor.ahkit.util.ImageLoader {

    /** Receives the fetched bitmap on the main thread; null when it could not be fetched. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Fetches the image at url off the main thread and hands it to callback on the main thread. */
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBitmap(result);
                        }
                    }
                });
            }
        }, "ImageUtil.loadBitmap").start();
    }

    /** The bitmap as JPEG bytes (quality 100); recycles the bitmap when asked. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
