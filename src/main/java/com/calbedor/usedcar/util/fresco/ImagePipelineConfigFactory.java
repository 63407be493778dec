/*
 * Builds the Fresco image pipeline configuration on the first call and returns that same object
 * afterwards. The disk cache goes under the external pictures directory when storage is mounted,
 * or else the app cache directory. Bitmap memory limits come from MemoryCacheParamsSupplier. The
 * context is used only on the first call; later calls ignore it.
 */
package com.calbedor.usedcar.util.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.calbedor.usedcar.util.FileUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class ImagePipelineConfigFactory {
    /**
     * Filled on the first call and never replaced.
     */
    private static ImagePipelineConfig instance = null;

    public static final String CACHE_DIR_NAME = "fresco_cache";

    /**
     * Disk cache caps in bytes: 200 MB normally, 100 MB when the device reports low free space, 40
     * MB when very low.
     */
    public static final int MAX_DISK_CACHE_SIZE = 200 * 1024 * 1024;

    public static final int MAX_LOW_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    public static final int MAX_VERY_LOW_DISK_CACHE_SIZE = 40 * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if(null == instance){
            File cacheDir = context.getApplicationContext().getCacheDir();
            //外部存储是否已挂载
            boolean permited = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            // When mounted, the cache base moves from the internal cache dir to FileUtils' default
            // pictures directory, with CACHE_DIR_NAME as the subfolder.
            if (permited) {
                cacheDir = new File(FileUtils.getDefaultPicturesDir());
            }

            // Fresco calls this supplier's get to obtain the bitmap memory cache limits.
            MemoryCacheParamsSupplier memoryCacheParamsSupplier =
                    new MemoryCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryName(CACHE_DIR_NAME)
                    .setBaseDirectoryPath(cacheDir)
                    .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                    .setMaxCacheSizeOnLowDiskSpace(MAX_LOW_DISK_CACHE_SIZE)
                    .setMaxCacheSizeOnVeryLowDiskSpace(MAX_VERY_LOW_DISK_CACHE_SIZE)
                    .build();

            // Downsampling lets the pipeline decode large images at a reduced size instead of full
            // resolution.
            instance = ImagePipelineConfig.newBuilder(context)
                    .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
                    .setMainDiskCacheConfig(diskCacheConfig)
                    .setDownsampleEnabled(true)
                    .build();
        }
        return instance;
    }

}
