/*
 * Loads images for ImageViews in the background and shows them when ready. Each DisplayImage
 * variant writes its settings into shared fields, shows a placeholder or progress frame, records
 * which URL the view now wants, and then either shows a bitmap from memory at once or hands a
 * PhotosLoader to a three-thread pool. The worker tries a local file first, then downloads the URL
 * to a file and decodes it, caches the result in memory, and posts a BitmapDisplayer to the view's
 * Activity UI thread. The view-to-URL map is checked before and after loading, so a view that now
 * wants another URL does not get a stale image.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.constants.UsedCarConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.httpB.HttpEntity;
import org.apache.httpB.client.HttpClient;
import org.apache.httpB.client.methods.HttpGet;
import org.apache.httpB.impl.client.DefaultHttpClient;
import org.apache.httpB.util.EntityUtils;

/**
 * 图片异步加载类
 * 
 */
public class ImageLoader {

    /**
     * Bitmaps keyed by URL. Workers fill it after a successful load, and every DisplayImage
     * variant reads it before queuing any work.
     */
    private final MemoryCache mMemoryCache = new MemoryCache();
    /**
     * Holds the latest URL asked for by each view. It is created lazily in saveCache, so
     * imageViewReused needs saveCache to have run first. Weak keys let a discarded view drop out
     * without explicit removal.
     */
    private Map<ImageView, String> mImageViews;
    private final ExecutorService mExecutorService;
    private ImageLoaderListener mImageLoaderListener;// 加载图片监听
    /**
     * Corner value read at display time, not per request. A later DisplayImage call changes it for
     * loads that are still pending.
     */
    private int mPixel;
    /**
     * When set, this frame is shown during loading instead of the placeholder, and it is hidden
     * when a load ends.
     */
    private FrameLayout mFlProgress;
    /**
     * Sample size for local-file decoding, read on worker threads. Once a sample-size overload
     * sets it, the value stays for later calls that do not pass one.
     */
    private int mOptionSampleSize;

    public ImageLoader(Context context) {
        // With a fixed pool, at most three loads run at once and further requests wait in the
        // pool's queue.
        mExecutorService = Executors.newFixedThreadPool(3);// 最大线程数为3
        FileUtils.createDir(FileUtils.getSaveFilePath());
    }

    public void setImageLoadListener(ImageLoaderListener imageLoaderLister) {
        mImageLoaderListener = imageLoaderLister;
    }

    public void setImageLoadProgress(FrameLayout flProgress) {
        mFlProgress = flProgress;
    }

    /**
     * 实现功能：显示图片，加载前显示默认图
     * 
     * @param url
     *            图片地址
     * @param imageView
     *            显示图片
     * @param isLoadOnlyFromCache
     *            是否只从缓存加载图片
     */
    public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache, int pixel) {
        // saveCache must run before the cache lookup. imageLoadEnd checks the view's URL in the
        // map, so without an entry even a memory hit would be treated as reused and not shown.
        mPixel = pixel;
        imageLoadStart(imageView, 0);
        saveCache(url, imageView);
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap != null) {
            imageLoadEnd(url, imageView, bitmap);
        }
        else if (!isLoadOnlyFromCache) {
            // On a miss with isLoadOnlyFromCache true, nothing is queued. The placeholder or
            // progress frame stays and no end callback fires.
            queuePhoto(url, imageView);
        }
    }

    /**
     * 实现功能：显示图片，可指定加载前的默认图
     * 
     * @param url
     *            图片地址
     * @param imageView
     *            显示图片
     * @param isLoadOnlyFromCache
     *            是否只从缓存加载图片
     */
    public void DisplayImageActivity(String url, ImageView imageView, boolean isLoadOnlyFromCache, int pixel,
            int defaules) {
        // Same flow with the caller's placeholder. mOptionSampleSize is left untouched, so any
        // earlier value still applies.
        mPixel = pixel;
        imageLoadStart(imageView, defaules);
        saveCache(url, imageView);
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap != null) {
            imageLoadEnd(url, imageView, bitmap);
        }
        else if (!isLoadOnlyFromCache) {
            queuePhoto(url, imageView);
        }
    }

    public void saveCache(String url, ImageView imageView) {
        if (mImageViews == null) {
            mImageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());// 使用弱引用
        }
        // Replacing the URL for a reused view is what lets pending loads for the old URL see that
        // the view has moved on.
        mImageViews.put(imageView, url);
    }

    /**
     * 实现功能：显示图片，可指定采样率
     * 
     * @param url
     *            图片地址
     * @param imageView
     *            显示图片
     * @param isLoadOnlyFromCache
     *            是否只从缓存加载图片
     */
    public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache, int pixel,
            int optionSampleSize) {
        mPixel = pixel;
        // For example, a sample size of 2 makes BitmapFactory decode local files at half width and
        // half height.
        mOptionSampleSize = optionSampleSize;
        imageLoadStart(imageView, 0);
        saveCache(url, imageView);
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap != null) {
            imageLoadEnd(url, imageView, bitmap);
        }
        else if (!isLoadOnlyFromCache) {
            queuePhoto(url, imageView);
        }
    }

    /**
     * 实现功能：显示图片，可指定采样率和默认图
     * 
     * @param url
     *            图片地址
     * @param imageView
     *            显示图片
     * @param isLoadOnlyFromCache
     *            是否只从缓存加载图片
     */
    public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache, int pixel,
            int optionSampleSize, int defaultImage) {
        mPixel = pixel;
        mOptionSampleSize = optionSampleSize;
        // A defaultImage of 0 falls back to R.drawable.home_default in initImageView.
        imageLoadStart(imageView, defaultImage);
        saveCache(url, imageView);
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap != null) {
            imageLoadEnd(url, imageView, bitmap);
        }
        else if (!isLoadOnlyFromCache) {
            queuePhoto(url, imageView);
        }
    }

    public void imageLoadStart(ImageView imageView, int defaultImage) {
        // The progress frame and the placeholder are alternatives. With a frame set, the view
        // keeps whatever image it already shows.
        if (mFlProgress != null) {
            mFlProgress.setVisibility(View.VISIBLE);
        }
        else {
            initImageView(imageView, defaultImage);
        }
        if (mImageLoaderListener != null) {
            mImageLoaderListener.imageLoadStart();
        }
    }

    private void imageLoadEnd(String url, ImageView imageView, Bitmap bitmap) {
        // Called on the caller's thread for a memory hit, or on the UI thread from
        // BitmapDisplayer. The end callback and frame hiding happen even when the bitmap is null
        // or the view was reused.
        setImageView(url, imageView, mPixel, bitmap);
        if (mImageLoaderListener != null) {
            mImageLoaderListener.imageLoadEnd();
        }
        if (mFlProgress != null) {
            mFlProgress.setVisibility(View.GONE);
        }
    }

    private void initImageView(ImageView imageView, int defaultImage) {
        // 0 means no placeholder was given.
        if (defaultImage == 0) {
            imageView.setImageResource(R.drawable.home_default);
        }
        else {
            imageView.setImageResource(defaultImage);
        }
    }

    private void setImageView(String url, ImageView imageView, int pixel, Bitmap bitmap) {
        // Nothing is set if the view now wants another URL. A null bitmap leaves the placeholder
        // in place.
        if (!imageViewReused(imageView, url)) {
            if (bitmap != null) {
                Bitmap bitmaps = null;
                // A pixel value of zero or below shows the bitmap as decoded.
                if (pixel > 0) {
                    bitmaps = CommonUtil.getRoundedCornerBitmap(bitmap, pixel);
                }
                else {
                    bitmaps = bitmap;
                }
                LogUtil.d(ImageLoader.class, "ImageLoader ： url----------------" + url);
                imageView.setImageBitmap(bitmaps);
            }
        }
    }

    /**
     * 判断此imageview 控件是否被重复使用： 返回true的话，停止处理该view上的图片设定动作和图片加载线程的发起动作，直接返回 返回false，继续处理该view上的图片设定动作和图片加载线程的发起动作
     */
    public boolean imageViewReused(ImageView imageView, String url) {
        // For example, a view mapped to "a.jpg" and checked against "b.jpg" gives true. A missing
        // entry also counts as reused.
        String tag = mImageViews.get(imageView);
        return tag == null || !tag.equals(url);
    }

    /**
     * 实现功能：根据参数发起线程池处理。
     * 
     * @param url
     *            图片url
     * @param imageView
     *            显示图片的控件对象
     */
    private void queuePhoto(String url, ImageView imageView) {
        // Each request gets its own task. Two misses for the same URL therefore download and
        // decode separately.
        ImageToLoad p = new ImageToLoad(url, imageView);
        PhotosLoader pl = new PhotosLoader(p);
        mExecutorService.submit(pl);
    }

    /**
     * 实现功能：下载图片
     * 
     * @param url
     *            图片url
     * @return 下载完成的图片对象
     * @throws IOException
     */
    public Bitmap getServerBitmap(String url) throws IOException {
        // A null or empty URL returns null without touching disk or network.
        if (url == null || url.length() == 0) {

            return null;
        }
        // This is the same file getLocalBitmap resolves for plain URLs, so a later load finds the
        // image on disk.
        File f = FileUtils.getFile(url);
        try {
            // 下载图片
            OutputStream os = new FileOutputStream(f);
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet getRequest = new HttpGet(url);
                // A fixed Referer header is sent with every request.
                getRequest.setHeader("Referer", "http://www.usedcars.example");
                // Network errors are caught here, so the file is still closed and decoded
                // afterwards. If nothing was written, decoding yields null.
                HttpEntity entity = httpClient.execute(getRequest).getEntity();
                if (entity != null) {
                    try {
                        // The whole body is buffered in memory and written in one call. The
                        // finally block releases the entity even if the write fails.
                        byte[] b = EntityUtils.toByteArray(entity);
                        os.write(b, 0, b.length);
                        os.flush();
                    }
                    finally {
                        EntityUtils.consume(entity);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            os.close();
            // decodeServerFile ignores mOptionSampleSize. A fresh download is decoded at full
            // size, while later reads of the same file through getLocalBitmap use the sample size.
            Bitmap bitmap = decodeServerFile(f);
            return bitmap;
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 实现功能：将图片转换成Bitmap对象
     * 
     * @param f
     *            图片的本地文件
     * @return 解码后的图片对象，失败时返回null
     */
    private Bitmap decodeLocalFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Values of zero or below keep BitmapFactory's default of 1.
            if (mOptionSampleSize > 0) {
                opts.inSampleSize = mOptionSampleSize;
            }
            opts.inJustDecodeBounds = false;
            FileInputStream fis = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(fis, null, opts);
            }
            finally {
                // The stream is closed in finally, even when decoding throws.
                fis.close();
            }
        }
        catch (IOException e) {
            LogUtil.e(ImageLoader.class, e.getMessage());
        }
        return b;
    }

    private Bitmap decodeServerFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            FileInputStream fis = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(fis, null, opts);
            }
            finally {
                fis.close();
            }
        }
        catch (IOException e) {
            LogUtil.e(ImageLoader.class, e.getMessage());
        }
        return b;
    }

    /**
     * 实现功能：获取本地图片对象
     * 
     * @param url
     *            图片的本地文件
     * @return 图片对象
     */
    public Bitmap getLocalBitmap(String url) {
        if (url != null) {
            File f;
            // Branch order matters. A string containing "--www" is treated as a name under
            // CACHE_IAMGE_DIR, even if it also contains "local". One containing "local" is used as
            // a path as is. Anything else is mapped by FileUtils.getFile.
            if (url.contains("--www")) {
                url = UsedCarConstants.CACHE_IAMGE_DIR + "/" + url;
                f = new File(url);
            }
            else if (url.contains("local")) {
                f = new File(url);
            }
            else {
                f = FileUtils.getFile(url);
            }
            // A missing file or a failed decode returns null, which makes the worker fall back to
            // downloading.
            if (f.exists() && f != null) {
                Bitmap bitmap = decodeLocalFile(f);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * 实现功能：将一个内容输出流转换成文件
     * 
     * @param is
     *            java.io.InputStream
     * @param os
     *            java.io.OutputStream
     */
    private static void copyStream(InputStream is, OutputStream os) {
        // Copies in 1024-byte chunks until read returns -1. Errors are logged, not rethrown, and
        // neither stream is closed here.
        try {
            final int bufferSize = 1024;
            byte[] bytes = new byte[bufferSize];
            for (;;) {
                int count = is.read(bytes, 0, bufferSize);
                if (count == -1) {
                    break;
                }
                os.write(bytes, 0, count);
            }
        }
        catch (Exception ex) {
            LogUtil.e(ImageLoader.class, ex.getMessage());
        }
    }

    /**
     * 实现功能：图片加载开始与结束的回调
     * 
     * 
     */
    public interface ImageLoaderListener {

        /**
         * Fired from imageLoadStart on the thread that called DisplayImage.
         */
        public void imageLoadStart();

        /**
         * Fired from imageLoadEnd, either for a memory hit or on the UI thread once a worker
         * finishes.
         */
        public void imageLoadEnd();
    }

    /**
     * 实现功能：待加载图片的信息
     * 
     * 
     */
    private class ImageToLoad {

        public String url;
        public ImageView imageView;

        /**
         * 实现功能：构造函数
         * 
         * @param url
         *            图片url
         * @param imageView
         *            使用该位图的显示的控件
         */
        public ImageToLoad(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }
    }

    /**
     * 实现功能：使用线程的具体处理类
     * 
     * 
     */
    private class PhotosLoader implements Runnable {

        /**
         * Request captured at queue time. Its URL is compared with the map to detect reuse.
         */
        final ImageToLoad loadImage;
        private Bitmap bitmap;

        /**
         * 实现功能：构造函数
         * 
         * @param photoToLoad
         *            待加载图片的信息
         */
        private PhotosLoader(ImageToLoad photoToLoad) {
            loadImage = photoToLoad;
        }

        /**
         * 实现功能：使用线程调度和线程加载图片
         */
        @Override
        public void run() {
            // 控件已被复用时不再加载
            if (imageViewReused(loadImage.imageView, loadImage.url)) {
                return;
            }
            // The local file is tried first. The network is used only when that yields null.
            bitmap = getLocalBitmap(loadImage.url);
            try {
                if (bitmap == null) {// sd卡上的图片也没有访问过
                    bitmap = getServerBitmap(loadImage.url);
                }
                // Second check after the slow file or network work. A result for a reused view is
                // neither cached in memory nor displayed, though the downloaded file stays on
                // disk.
                if (imageViewReused(loadImage.imageView, loadImage.url)) {
                    return;
                }
                if (bitmap != null) {
                    // Only non-null bitmaps enter the memory cache, so failed loads are retried on
                    // the next request.
                    mMemoryCache.put(loadImage.url, bitmap);
                }
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
            // A null bitmap is still posted, so the end callback fires and the progress frame is
            // hidden.
            BitmapDisplayer bd = new BitmapDisplayer(bitmap, loadImage);// 在UI线程中执行这个对象
            // The view's context must be an Activity, because the image is set on that Activity's
            // UI thread.
            Activity a = (Activity) loadImage.imageView.getContext();
            a.runOnUiThread(bd);
        }
    }

    /**
     * 实现功能：图片加载并显示处理类
     * 
     * 
     */
    private class BitmapDisplayer implements Runnable {

        ImageToLoad loadImage;
        Bitmap mBitmap;

        /**
         * 实现功能：构造函数
         * 
         * @param b
         *            位图对象
         * @param photoToLoad
         *            待加载图片的信息
         */
        public BitmapDisplayer(Bitmap b, ImageToLoad photoToLoad) {
            mBitmap = b;
            loadImage = photoToLoad;
        }

        /**
         * 实现功能：ImageView和bitmap关联
         */
        @Override
        public void run() {
            // setImageView re-checks reuse here on the UI thread, which catches a view reassigned
            // after the worker's last check.
            imageLoadEnd(loadImage.url, loadImage.imageView, mBitmap);
        }
    }

}
