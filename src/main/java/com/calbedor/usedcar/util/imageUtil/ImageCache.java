package com.calbedor.usedcar.util.imageUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A memory cache of bitmap drawables keyed by string. One cache per name is kept in a retained,
 * view-less fragment of the FragmentManager it was asked from, so it outlives configuration
 * changes of that activity.
 */
public class ImageCache {

    private static final String TAG = "ImageCache";

    private final LruCache<String, BitmapDrawable> mMemoryCache;

    private ImageCache(ImageCacheParams cacheParams) {
        mMemoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key,
                                        BitmapDrawable oldValue, BitmapDrawable newValue) {
                if (oldValue instanceof RecyclingBitmapDrawable) {
                    ((RecyclingBitmapDrawable) oldValue).setIsCached(false);
                }
            }

            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Size in kilobytes, at least 1 so that every entry counts.
                int size = value.getBitmap() == null ? 0 : value.getBitmap().getByteCount() / 1024;
                return size == 0 ? 1 : size;
            }
        };
    }

    /**
     * Returns the cache of this name held by the fragment manager's retained fragment, making and
     * keeping a new one when there is none yet.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
        String tag = TAG + ":" + cacheParams.name;
        RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(tag);
        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            fragmentManager.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
        }
        ImageCache imageCache = retainFragment.mImageCache;
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            retainFragment.mImageCache = imageCache;
        }
        return imageCache;
    }

    public void addBitmapToCache(String key, BitmapDrawable value) {
        if (value instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) value).setIsCached(true);
        }
        mMemoryCache.put(key, value);
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /** Drops every entry. */
    public void clearCache() {
        mMemoryCache.evictAll();
    }

    /** The cache's name and memory budget. */
    public static class ImageCacheParams {
        private final String name;
        private final int memoryClassMb;
        /** Budget in kilobytes; 5 MB until setMemCacheSizePercent is called. */
        private int memCacheSize = 5 * 1024;

        public ImageCacheParams(Context context, String dirName) {
            this.name = dirName;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            this.memoryClassMb = am.getMemoryClass();
        }

        /** Sets the budget to this fraction of the app's memory class. */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.max(1, Math.round(percent * memoryClassMb * 1024));
        }
    }

    /** The view-less fragment that keeps the cache across configuration changes. */
    public static class RetainFragment extends Fragment {
        private ImageCache mImageCache;

        public RetainFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
