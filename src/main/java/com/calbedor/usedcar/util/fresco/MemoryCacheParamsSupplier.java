/*
 * Supplies Fresco's bitmap memory cache limits, scaled to the app's memory class from
 * ActivityManager. On Lollipop and later the eviction queue and single entries are bounded too.
 * Before Lollipop only the total size and entry count are capped.
 */
package com.calbedor.usedcar.util.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private static final int MAX_CACHE_ITEMS = 128;
    private final ActivityManager activityManager;

    private static final int MAX_CACHE_SIZE = 256;
    private static final int MAX_EVICTABLE_ITEMS = 64;

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }

    /**
     * Arguments in order: max cache bytes, max entries, eviction queue bytes, eviction queue
     * entries, max single entry bytes. Example on Lollipop+ with memory class 256: 64 MB, 128
     * entries, 32 MB queue, 64 queue entries, 32 MB per entry.
     */
    public MemoryCacheParams getMemoryCacheParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    computeMaxCacheSize(),
                    MAX_CACHE_ITEMS,
                    computeMaxCacheSize() / 2,
                    MAX_EVICTABLE_ITEMS,
                    computeMaxCacheSize() / 2);
        } else {
            // Below Lollipop the eviction queue and entry size are unbounded, so only total size
            // and 256 entries limit the cache.
            return new MemoryCacheParams(
                    computeMaxCacheSize(),
                    MAX_CACHE_SIZE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    private int computeMaxCacheSize() {
        // getMemoryClass is in megabytes and is converted to bytes here.
        final int maxMemory = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        // Tiers: under 32 MB gives 4 MB, under 64 MB gives 6 MB, otherwise a quarter. For example,
        // memory class 24 gives 4 MB, 48 gives 6 MB, and 256 gives 64 MB.
        if (maxMemory < 32 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        } else if (maxMemory < 64 * 1024 * 1024) {
            return 6 * 1024 * 1024;
        } else {
            return maxMemory / 4;
        }
    }
}
