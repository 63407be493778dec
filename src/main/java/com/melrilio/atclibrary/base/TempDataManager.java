/*
 * Passes objects between screens through an Intent without serializing them. putIntentData stores
 * the value in one process-wide in-memory cache under a fresh random UUID and puts only that UUID
 * string into the intent under the caller's key. getIntentData reads the UUID back and removes the
 * cached entry.
 */
package com.melrilio.atclibrary.base;

import android.content.Intent;

import androidx.collection.LruCache;

import java.util.UUID;

public class TempDataManager {

    private static final int MAX_SIZE = Integer.MAX_VALUE;
    private static TempDataManager sInstance;

    private LruCache<String, Object> mCacheMemery;

    private TempDataManager() {
        mCacheMemery = new LruCache<String, Object>(MAX_SIZE) {
            @Override
            protected int sizeOf(final String key, final Object value) {
                // Each entry counts as one unit, so with the Integer.MAX_VALUE limit the cache
                // evicts only after that many entries; values that are never read stay cached.
                return 1;
            }
        };
    }


    public synchronized static TempDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new TempDataManager();
        }
        return sInstance;
    }


    public void putIntentData(Intent intent, String key, Object value) {
        if (key == null) {
            return;
        }
        String tempKey = UUID.randomUUID().toString();
        intent.putExtra(key, tempKey);
        if (value != null) {
            mCacheMemery.put(tempKey, value);
        } else {
            mCacheMemery.remove(key);
        }
    }

    public <T> T getIntentData(Intent intent, String key) {
        String tempKey = intent.getStringExtra(key);
        if (tempKey == null) {
            return null;
        }
        // Removing instead of getting makes each value readable once; a second read of the same
        // intent returns null.
        T intentBean = (T) mCacheMemery.remove(tempKey);
        return intentBean;
    }


}
