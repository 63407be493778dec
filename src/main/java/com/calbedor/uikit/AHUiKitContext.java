/*
 * A lazily created process-wide singleton that holds the Application and sets up two image-loading
 * libraries, Universal Image Loader and Fresco, each with memory and disk cache limits.
 * initImageLoaderTools stores the Application and then initializes both libraries; the Fresco disk
 * cache configs read that stored Application. getConfigureCaches builds the Fresco pipeline config
 * once and returns the same object afterwards. The class also keeps a toast corner radius in
 * pixels, converted from dp using the stored Application.
 */
package com.calbedor.uikit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.calbedor.uikit.utils.ScreenUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AHUiKitContext {
    private Application     mContext;
    // 用于存放 FrescoImage 的控件 回收时调用
    List<MemoryTrimmable> mMemoryTrimmableList = new ArrayList<MemoryTrimmable>(3);
    /**
     * 30 MB in bytes, passed to Fresco as the maximum size of the bitmap cache's eviction queue.
     */
    private static int MAX_MEM = 10 * ByteConstants.MB * 3;
    private static int getFrescoMaxMem(Context context){
        // getMemoryClass is in megabytes and is converted to bytes. Devices under 32 MB get 4 MB,
        // those under 64 MB get 6 MB, and larger ones get a quarter; for example, 256 MB yields 64
        // MB.
        int maxMemory = Math.min((((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass()) * ByteConstants.MB, Integer.MAX_VALUE);

        // 根据当前运行环境给Fresco的缓存设定一个合适的值
        if (maxMemory < 32 * ByteConstants.MB) {
            maxMemory = 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            maxMemory = 6 * ByteConstants.MB;
        } else {
            maxMemory =  maxMemory / 4;
        }
        return maxMemory;
    }
    private int getFrescoMaxCacheEntries(){
        // Maximum entry count for the bitmap memory cache: 384 from API 21 on, 192 below.
        return Build.VERSION.SDK_INT >= 21
                ? 384
                : 192;
    }

    private ImageLoaderConfiguration getImageLoaderConfig(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "/autohomemain/img");
        // When no directory is returned, a path under external storage is used instead.
        if (cacheDir == null) {
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .getPath() + "/autohomemain/img";
            cacheDir = new File(sdcardPath);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        StorageUtils.getOwnCacheDirectory(
                context,
                Environment.getDataDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "cacheDir");

        // Stays null if the LruDiskCache constructor throws IOException, and the caller checks for
        // that.
        ImageLoaderConfiguration config = null;
        try {
            // Five loader threads on the shared AsyncTask pool, a weak-reference memory cache, a
            // 50 MB LRU disk cache with MD5-named files, and first-in first-out task order.
            config = new ImageLoaderConfiguration.Builder(
                    context).threadPoolSize(5)
                    .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(
                            new LruDiskCache(cacheDir,
                                    new Md5FileNameGenerator(),
                                    50 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .defaultDisplayImageOptions(options)
                    .writeDebugLogs()
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    private static AHUiKitContext instance ;

    /**
     * Creates the instance on the first call, re-checking inside the class lock so concurrent
     * first calls build only one.
     */
    public static AHUiKitContext getInstance(){
        if(instance == null){
            synchronized (AHUiKitContext.class){
                if(instance == null){
                    instance = new AHUiKitContext();
                }
            }
        }
        return instance;
    }

    private ImagePipelineConfig mImagePipelineConfig = null;

    /**
     * Synchronized so only one config is ever built; later calls return it and ignore their
     * context argument.
     */
    public synchronized ImagePipelineConfig getConfigureCaches(Context context) {
        if(mImagePipelineConfig != null) {
            Log.e("fresco_single_config","init`ed");
            return mImagePipelineConfig;
        }
        Log.v("fresco_single_config","init");
        // Arguments in order: total cache bytes, maximum entries, eviction queue bytes, eviction
        // queue entries and the largest single entry, with the last two unlimited.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                getFrescoMaxMem(context),
                getFrescoMaxCacheEntries(),
                MAX_MEM,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE
        );
        // The supplier returns the same fixed limits on every call, so they are computed once per
        // config.
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        builder.setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams);
        // Registering for memory trimming 注册到可用内存变低时的回收监听
        builder.setMemoryTrimmableRegistry(new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(
                    MemoryTrimmable trimmable) {
                // 把Image 图片的 trimmable 的添加进mMemoryTrimmableList
                mMemoryTrimmableList.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(
                    MemoryTrimmable trimmable) {
                // 把 trimmable 从 mMemoryTrimmableList 中删除
                mMemoryTrimmableList.remove(trimmable);
            }
        });
        builder.setDownsampleEnabled(true);
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving decoded
        // bitmap memory at the cost of alpha.
        builder.setBitmapsConfig(Bitmap.Config.RGB_565)
                .setResizeAndRotateEnabledForNetwork(true);
        // The main cache keeps the library's default size, while small images get their own
        // directory capped at 100 MB.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(mContext)
                .setBaseDirectoryName("image_cache")
                .build();

        DiskCacheConfig smallerCacheConfig = DiskCacheConfig.newBuilder(mContext)
                .setBaseDirectoryName("image_cache"+"_small")
                .setMaxCacheSize(10 * ByteConstants.MB * 10)
                .build();

        builder.setMainDiskCacheConfig(diskCacheConfig);
        builder.setSmallImageDiskCacheConfig(smallerCacheConfig);
        mImagePipelineConfig = builder.build();
        return mImagePipelineConfig;
    }

    public Application getContext() {
        return mContext;
    }


    private int mToastBgRadius = 0;

    public int getToastBgRadius() {
        return mToastBgRadius;
    }


    public void initImageLoaderTools(Application context){
        // A null Application is ignored and leaves the libraries uninitialized.
        if(context == null){
            return;
        }
        mContext = context;
        if (getImageLoaderConfig(mContext) != null) {
            ImageLoader.getInstance().init(getImageLoaderConfig(mContext));
            ImageLoader.getInstance().isInited();
        }
        // The second getConfigureCaches call returns the config cached by the first, so Fresco
        // gets the same object that was checked.
        if (getConfigureCaches(mContext) != null) {
            Fresco.initialize(mContext, getConfigureCaches(mContext));
        }
    }
    
    /**
     * Also resets the toast radius to 16 dp in pixels, overwriting any earlier setToastBgRadius
     * value.
     */
    public void setContext(Application context) {
        if(context == null){
            return;
        }
        mContext = context;
        mToastBgRadius = ScreenUtils.dpToPxInt(mContext, 16.0F);
    }

    public void setToastBgRadius(int radius) {
        // The radius is taken as dp and converted, so it is ignored until setContext or
        // initImageLoaderTools has stored an Application.
        if(mContext == null){
            return;
        }
        mToastBgRadius = ScreenUtils.dpToPxInt(mContext, radius);
    }
}
