package com.calbedor.usedcar.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * ImageLoader's in-memory picture cache, keyed by url. It holds at most an eighth of the heap;
 * the least recently used pictures leave first.
 */
public class MemoryCache {
    private final LruCache<String, Bitmap> mCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public Bitmap get(String url) {
        return mCache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
